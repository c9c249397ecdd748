/*
 * Shows the progress of placing a booking by turning each PlaceBookingController state into one
 * screen layout: a looping starting animation with a status line, a bottom sheet and cancel
 * button, a WebView holding a 3-D Secure page, or an error dialog. State changes arrive through
 * the EVENT_PLACE_BOOKING_STATE subscription and again on every resume. handleState sends each one
 * to a single show method, then logs the screen under the name that method stored in
 * screenNameDisplay. The show methods share the fadeAnimation field, the currentURL of the loaded
 * page and the cancel-text handler, and each animator listener checks _binding before touching
 * views. Leaving goes through popBackStack or popToHomeFragment, which clear the placing and
 * payment state first, while success plays the finishing animations and then passes the booking id
 * to PresentationController.showPlaceBookingResult.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator

import androidx.activity.result.contract.ActivityResultContracts
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PlaceBookingScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_STATE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PlaceBookingController.BookingState
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.isLowMemoryDevice
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.talrono.judokit.android.model.isCardPaymentWidget

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own global layout listener, added in onViewCreated and removed in onDestroyView, and
 * as click listener only for the cancel button.
 */
class PlaceBookingFragment : BaseFragment<PlaceBookingScreenBinding>(), ViewTreeObserver.OnGlobalLayoutListener,
  View.OnClickListener, AnalyticsScreenReporter {

  /**
   * URL last loaded into the WebView; loadThreeDSecurePage reloads only when the controller's URL
   * differs from it, and page-load states for a different URL ask for a reload instead of being
   * shown.
   */
  private var currentURL: String? = null
  /**
   * The single alpha animator running on webLayout; showLoadingLayout and showWebLayout cancel it
   * before starting their own, so the last call decides the final state.
   */
  private var fadeAnimation: ObjectAnimator? = null
  /**
   * Flipped on each tick of cancelTextRunnable; because it starts true, the first tick flips it to
   * false and shows the "sorry" text first.
   */
  private var showDontWorryText = true
  /**
   * Read lazily by screenName, so the name logged is whatever the last show method stored; it
   * stays empty until a state that sets it is handled.
   */
  private var screenNameDisplay = ""

  /**
   * These seven tags label the dialogs this screen opens, and onDestroyView passes all seven to
   * EVENT_UI_HIDE_MESSAGE_DIALOG so none is left on screen after the view goes.
   */
  private val failedTransactionStatusTag = "FailedTransactionStatus"
  private val unsureTransactionStatusTag = "UnsureTransactionStatus"
  private val cantBookAtmTag = "CantBookAtm"
  private val bookingCancelled = "BookingCancelled"
  private val incorrectPassword = "IncorrectPassword"
  private val duplicateBookingTag = "DuplicateBooking"
  private val updateTimeWaitingTag = "UpdateTimeWaiting"

  /**
   * A lambda rather than a value, so the flow is read each time analytics asks for it.
   */
  override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.PROCESSING_BOOKING }
  /**
   * Evaluated at logging time, so it reports the current screenNameDisplay rather than the value
   * at construction.
   */
  override val screenName: () -> String = { screenNameDisplay }

  /**
   * Web client installed on the 3-D Secure WebView in onViewCreated; loadThreeDSecurePage starts
   * its timeout after each new load.
   */
  private val mClient = PaymentController.PaymentWebClient()

  /**
   * Removes any pending tick before scheduling the next, so only one tick is ever queued; with the
   * 5000 ms delay the texts swap every five seconds.
   */
  private fun cancelTextUpdate() {
    cancelTextHandler.removeCallbacks(cancelTextRunnable)
    cancelTextHandler.postDelayed(cancelTextRunnable, 5000)
  }

  /**
   * Bound to the main looper so the runnable changes views on the UI thread.
   */
  private val cancelTextHandler = Handler(Looper.getMainLooper())

  // Alternates the waiting texts while the booking can still be cancelled
  private val cancelTextRunnable = Runnable {
    // The runnable reschedules itself only while the fragment is visible and the state is still
    // TimeToCancel, so the cycle stops by itself once either ends; showTimeToCancel restarts it.
    if (isVisible) {
      val controller = PlaceBookingController
      if (controller.getState() == BookingState.TimeToCancel) {
        // Travel accounts with a booking awaiting authorisation get the "still waiting approval"
        // wording; all other cases get the plain apology.
        val s = getString(if (controller.isTravelAccount && controller.isBookingPendingAuthorisation) R.string.sorry_about_this_still_waiting_approval else R.string.sorry_about_this)
        val ss = SpannableString(s)
        // The resource is expected to contain a newline: bold runs from that newline to the end,
        // so the first line stays regular.
        ss.setSpan(StyleSpan(Typeface.BOLD), s.indexOf('\n'), s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val s2 = getString(if (controller.isTravelAccount && controller.isBookingPendingAuthorisation) R.string.dont_worry_will_find_driver_thumb else R.string.dont_worry)
        val ss2 = SpannableString(s2)
        ss2.setSpan(StyleSpan(Typeface.BOLD), s2.indexOf('\n'), s2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Toggling before setText makes successive ticks alternate, e.g. false shows the apology
        // and the next tick, true, shows the reassurance.
        showDontWorryText = !showDontWorryText
        binding.loadingText.setText(if (showDontWorryText) ss2 else ss)
        cancelTextUpdate()
      }
    }
  }

  /**
   * Builds the no-cars dialog text from the controller's average ETA. The ETA is raised to at
   * least 1, so 0 or a negative value gives the one-minute wording; 4 gives the x-minutes string
   * formatted with 4. Part one and the ETA are joined by a space, and the continuation follows
   * with no added space.
   */
  private fun getETAInMinutesMessage(): String {

    val etaInMinutes = PlaceBookingController.getAverageETA().coerceAtLeast(1)
    val messageLine1Part1 = getString(R.string.nocarsavailable_screen_The_average_waiting)
    val etaString = if (etaInMinutes == 1) {
      getString(R.string.nocarsavailable_screen_one_minute)
    } else {
      getString(R.string.nocarsavailable_screen_x_minutes, etaInMinutes)
    }
    val messageLine1Part2 = getString(R.string.nocarsavailable_screen_continue)

    return "$messageLine1Part1 $etaString$messageLine1Part2"

  }

  /**
   * Both the class name and the fragment tag resolve to FRAGMENT_TAG.
   */
  override val className: String
    get() = FRAGMENT_TAG

  override val fragmentTag: String
    get() = FRAGMENT_TAG

  /**
   * Uses EventBus's default thread mode, so it runs on the posting thread; it leaves the screen
   * only when the fragment is resumed.
   */
  @Subscribe
  fun handle(event: EVENT_BOOKING_CANCELLATION_RESPONSE) {
    if (isResumed) {
      popBackStack()
    }
  }

  /**
   * The null default lets onViewCreated call it directly. Only the top inset is applied, and only
   * when the view exists and PresentationController reports insets.
   */
  @Subscribe
  fun handleEventInset(event: EVENT_INSETS? = null) {
    if (_binding != null) {
      if (PresentationController.hasInsets) {
        binding.webLayout.setPadding(0, PresentationController.topInset, 0, 0)
      }
    }
  }

  /**
   * The event's contents are ignored: the state is always read from PlaceBookingController, so
   * onResume can call this with null. States not listed fall to the empty branch and are only
   * logged.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun handleState(event: EVENT_PLACE_BOOKING_STATE?) {

    when (PlaceBookingController.getState()) {
      BookingState.Searching -> showSearching()
      BookingState.CantBookAtm -> showCantBookAtm()
      BookingState.DuplicateBooking -> showDuplicateBooking()
      BookingState.IncorrectPassword -> showIncorrectPassword()
      BookingState.UpdateTimeWaiting -> showUpdateTimeWaiting()
      BookingState.TimeoutTransactionStatus -> showUnsureTransactionStatus()
      BookingState.FailedTransaction -> showFailedTransactionStatus()
      BookingState.ThreeDSecurePage -> loadThreeDSecurePage()
      BookingState.PageLoadStarted -> showPageLoadStarted()
      BookingState.PageLoadFinished -> showPageLoadFinished()
      // Both bank and PayPal status checks share one waiting display.
      BookingState.CheckingTransactionStatus, BookingState.CheckingPayPalTransactionStatus -> showCheckingTransactionStatus()
      // A placed booking and one being confirmed look the same here.
      BookingState.BookingPlaced, BookingState.ConfirmingBooking -> showConfirmingBooking()
      BookingState.HoldTight -> showHoldTight()
      BookingState.TimeToCancel -> showTimeToCancel()
      BookingState.FoundDriver -> showFoundDriver()
      // BookingStopped returns to the booking screen when a booking remains, while NoBooking
      // always returns home.
      BookingState.BookingStopped -> popBackStack()
      BookingState.BookingCancelled -> showBookingCancelled()
      BookingState.NoBooking -> popToHomeFragment()
      BookingState.AppInitiatedPurchase -> showPaymentInApp()
      BookingState.AppInitiatedPurchaseInProgress -> showCheckingTransactionStatus()
      else -> {
      }
    }
    // Logged after the show method so the screen name it set is the one reported.
    AnalyticsController.logScreen(this)
  }

  /**
   * Back acts only while the loaded 3-D Secure page is showing; in every other state this method
   * does nothing.
   */
  override fun onBackKeyPressed() {
    if (isVisible && PlaceBookingController.getState() == BookingState.PageLoadFinished) {
      popBackStack()
    }
  }

  /**
   * Clicks that arrive after the view is gone are ignored; the cancel dialog is given the
   * controller's current booking.
   */
  override fun onClick(v: View?) {
    if (_binding != null) {
      if (v == binding.placeBookingScreenCancelBtn) {
        logAction(AnalyticsController.ACTION.CANCEL)
        PresentationController.showCancelBookingDialog(PlaceBookingController.getBooking())
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = PlaceBookingScreenBinding.inflate(inflater, container, false)
    return binding.root
  }

  /**
   * Detaches the layout listener and hides every dialog this screen tags, so neither outlives the
   * view.
   */
  override fun onDestroyView() {
    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
    EVENT_UI_HIDE_MESSAGE_DIALOG(
      failedTransactionStatusTag, unsureTransactionStatusTag, cantBookAtmTag, duplicateBookingTag, updateTimeWaitingTag, bookingCancelled, incorrectPassword
    )
    super.onDestroyView()
  }

  /**
   * Runs on every layout pass: reports the WebView height, then width, to the controller and sets
   * the map padding to zero.
   */
  override fun onGlobalLayout() {
    if (_binding != null && isVisible) {
      PlaceBookingController.setBrowserSize(binding.wv3DSecurePage.height, binding.wv3DSecurePage.width);
      EVENT_UI_UPDATE_MAP_PADDING(0, 0, 0, 0)
    }
  }

  /**
   * Re-applies the controller's current state, so coming back to the screen shows the right layout
   * even if no new state event arrives.
   */
  override fun onResume() {
    super.onResume()
    handleState(null)
  }

  /**
   * Configures the WebView with JavaScript on and pinch zoom enabled while the on-screen zoom
   * buttons stay hidden; loadingText gets fade in and out animations for its text changes.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    handleEventInset()

    binding.wv3DSecurePage.webViewClient = mClient
    val webSettings = binding.wv3DSecurePage.settings
    webSettings.javaScriptEnabled = true
    webSettings.builtInZoomControls = true
    webSettings.setSupportZoom(true)
    webSettings.loadWithOverviewMode = true
    webSettings.builtInZoomControls = true
    webSettings.displayZoomControls = false

    binding.placeBookingScreenCancelBtn.setOnClickListener(this)
    binding.loadingText.inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
    binding.loadingText.outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)

    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
    EVENT_SHOW_MAP(isAlongTop = true)

    // Added last, once the views and WebView are set up, since the first layout pass reads the
    // WebView size.
    binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
  }

  /**
   * Clears placing, payment and travel-program state, then goes to the booking screen if
   * BookingController still has a booking, otherwise home. Unlike popToHomeFragment, the
   * destination depends on that check.
   */
  fun popBackStack() {
    PlaceBookingController.clear()
    PaymentController.clear()
    BookingController.clearTravelProgram()
    if (BookingController.hasBooking()) {
      PresentationController.popToBookingFragment()
    } else {
      PresentationController.popToHomeFragment()
    }
  }

  /**
   * Same clearing as popBackStack, but the destination is always home.
   */
  fun popToHomeFragment() {
    PlaceBookingController.clear()
    PaymentController.clear()
    BookingController.clearTravelProgram()
    PresentationController.popToHomeFragment()
  }

  /**
   * Entering, the bottom sheet slides up from the bottom and the loading layout fades in, both 350
   * ms after a 350 ms delay and decelerating; re-entering uses the same set. Leaving, both run 350
   * ms with no delay and accelerate, and returning uses the same exit set.
   */
  override fun setupAnimations() {
    // Show animations.
    val enterTransition: TransitionSet = TransitionSet()
    val slide: Transition = Slide(Gravity.BOTTOM)
    slide.addTarget(R.id.bottomSheet)
    slide.setStartDelay(350L)
    slide.setDuration(350L)
    slide.interpolator = DecelerateInterpolator()
    enterTransition.addTransition(slide)

    // Fade the loading layout.
    val fade: Transition = Fade()
    fade.addTarget(R.id.loadingLayout)
    fade.setStartDelay(350L)
    fade.setDuration(350L)
    fade.interpolator = DecelerateInterpolator()
    enterTransition.addTransition(fade)
    setEnterTransition(enterTransition)
    setReenterTransition(enterTransition)

    // Exit animations.
    val exitTransition: TransitionSet = TransitionSet()
    val slideBottomSheet: Transition = createSlide(Gravity.BOTTOM, R.id.bottomSheet, 350L)
    slideBottomSheet.setInterpolator(AccelerateInterpolator())
    exitTransition.addTransition(slideBottomSheet)
    val fadeLoadingLayout: Transition = Fade()
    fadeLoadingLayout.addTarget(R.id.loadingLayout)
    fadeLoadingLayout.setDuration(350L)
    fadeLoadingLayout.interpolator = AccelerateInterpolator()
    exitTransition.addTransition(fadeLoadingLayout)
    setExitTransition(exitTransition)
    setReturnTransition(exitTransition)
  }

  /**
   * Registered as a field initializer so the launcher exists before the fragment starts, as the
   * Activity Result API needs; any result is passed to PaymentController.onGooglePayResult.
   */
  private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    PaymentController.onGooglePayResult(it)
  }

  /**
   * Slides the sheet down by its own height and makes it INVISIBLE at the end, keeping its size
   * for the slide back in. The deferred warning is hidden at once, whatever the sheet's
   * visibility.
   */
  private fun hideBottomSheet() {

    if (binding.bottomSheet.visibility == View.VISIBLE) {
      val animateOut = ObjectAnimator.ofFloat(binding.bottomSheet, View.TRANSLATION_Y, binding.bottomSheet.height.toFloat())
      animateOut.addListener(object : AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
          if (_binding != null) {
            binding.bottomSheet.visibility = View.INVISIBLE
          }
        }
      })
      animateOut.start()
    }

    binding.placeBookingScreenDeferredLayout.visibility = View.GONE
  }

  /**
   * Fades from 1 to 0 and ends INVISIBLE; does nothing if the button is already hidden.
   */
  private fun hideCancelBtn() {
    if (binding.placeBookingScreenCancelBtn.visibility == View.VISIBLE) {
      val alpha = ObjectAnimator.ofFloat(binding.placeBookingScreenCancelBtn, View.ALPHA, 1f, 0f)
      alpha.addListener(object : AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
          if (_binding != null) {
            binding.placeBookingScreenCancelBtn.visibility = View.INVISIBLE
          }
        }
      })
      alpha.start()
    }
  }

  /**
   * Fades from the current alpha to 0 and ends GONE; skipped when the animation view is not
   * visible.
   */
  private fun hideLoading() {
    if (binding.startingAnimation.visibility == View.VISIBLE) {
      val alpha = ObjectAnimator.ofFloat(binding.startingAnimation, View.ALPHA, 0f)
      alpha.addListener(object : AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
          if (_binding != null) {
            binding.startingAnimation.visibility = View.VISIBLE
          }
        }

        override fun onAnimationEnd(animation: Animator) {
          if (_binding != null) {
            binding.startingAnimation.visibility = View.GONE
          }
        }
      })
      alpha.start()
    }
  }

  /**
   * Three separate animators shrink and fade the progress view together; visibility is not
   * changed, so it stays in the layout at zero scale.
   */
  private fun hideProgressBar() {
    ObjectAnimator.ofFloat(binding.progress, View.SCALE_Y, 1f, 0f).start()
    ObjectAnimator.ofFloat(binding.progress, View.SCALE_X, 1f, 0f).start()
    ObjectAnimator.ofFloat(binding.progress, View.ALPHA, 1f, 0f).start()
  }

  /**
   * threeDPageData must be non-null here. A changed URL is sent by POST when form data exist and
   * by GET otherwise, and only then is the client timeout started. The WebView stays hidden until
   * PageLoadFinished.
   */
  private fun loadThreeDSecurePage() {
    screenNameDisplay = THREE_D_SECURE_WEB
    val paData = PaymentController.threeDPageData
    val url = paData!!.url
    if (url != currentURL) {
      currentURL = url // store URL if it's changed
      val data = paData.data
      if (data != null) {
        binding.wv3DSecurePage.postUrl(url, data)
      } else {
        binding.wv3DSecurePage.loadUrl(url)
      }
      mClient.startTimeout()
    }
    showLoadingPage()
  }

  /**
   * Limits playback to frames 0..75 so the waiting part loops; the range is set only when it
   * differs. showFoundDriver later raises the maximum to END_FRAME.
   */
  private fun setLooping() {
    val minFrame = binding.startingAnimation.minFrame
    val maxFrame = binding.startingAnimation.maxFrame
    if (minFrame != LOOP_MIN_FRAME.toFloat() || maxFrame != LOOP_MAX_FRAME.toFloat()) {
      binding.startingAnimation.setMinAndMaxFrame(LOOP_MIN_FRAME, LOOP_MAX_FRAME)
    }
  }

  /**
   * Follows the same steps as the other failure states: show the loading side, stop the animation,
   * sheet and cancel button, then show one dialog whose button and back both call popBackStack.
   */
  private fun showBookingCancelled() {
    showLoadingLayout()
    hideLoading()
    hideBottomSheet()
    hideCancelBtn()
    EVENT_UI_SHOW_MESSAGE_DIALOG(getString(R.string.booking_screen_booking_cancelled_title),
      getString(R.string.booking_screen_booking_cancelled_message),
      getString(R.string.booking_screen_dialog_close),
      "",
      CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
      CustomMessageDialogFragment.DialogTheme.RED,
      confirmListener = { popBackStack() },
      backListener = { popBackStack() },
      tag = bookingCancelled
                                  )
  }

  /**
   * Clears every booking-related controller, then puts the cached GPS pickup back into
   * BookingController so a new booking starts from it, and opens the result screen.
   */
  private fun showBookingResult(bookingId: Int, bookingConfirmation: Boolean, bookingAsap: Boolean) {
    PlaceBookingController.clear()
    PaymentController.clear()
    BookingController.clear()
    WalletController.clear()
    LoyaltyController.clear()
    val pickup = AddressController.getCachedGPSPickup()
    if (pickup != null) {
      BookingController.setPickup(pickup)
    }
    PresentationController.showPlaceBookingResult(bookingId, bookingConfirmation, bookingAsap)
  }

  /**
   * Slides the sheet back to translation 0 and makes it visible when the slide starts. When the
   * controller asks for the deferred warning, its title is formatted with the pre-auth price.
   */
  private fun showBottomSheet() {
    if (binding.bottomSheet.visibility != View.VISIBLE) {
      val animateIn = ObjectAnimator.ofFloat(binding.bottomSheet, View.TRANSLATION_Y, 0f)
      animateIn.addListener(object : AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
          if (_binding != null) {
            binding.bottomSheet.visibility = View.VISIBLE
          }
        }
      })
      animateIn.start()
    }
    val controller = PlaceBookingController
    if (controller.showDeferredWarning) {
      binding.placeBookingScreenDeferredLayout.visibility = View.VISIBLE
      binding.placeBookingScreenDeferredTitle.text = getString(R.string.warning_Text_Title, controller.getFormattedPreAuthPrice())
      binding.placeBookingScreenDeferredMessage.text = SettingsController.deferredWarningText
    }
  }

  /**
   * Sets VISIBLE at start so the fade from 0 to 1 can be seen; skipped if already visible.
   */
  private fun showCancelBtn() {
    if (binding.placeBookingScreenCancelBtn.visibility != View.VISIBLE) {
      val alpha = ObjectAnimator.ofFloat(binding.placeBookingScreenCancelBtn, View.ALPHA, 0f, 1f)
      alpha.addListener(object : AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
          if (_binding != null) {
            binding.placeBookingScreenCancelBtn.visibility = View.VISIBLE
          }
        }
      })
      alpha.start()
    }
  }

  /**
   * Shows the controller's error text, or the no-cars message when there is none.
   */
  private fun showCantBookAtm() {
    showLoadingLayout()
    hideLoading()
    hideBottomSheet()
    hideCancelBtn()
    EVENT_UI_SHOW_MESSAGE_DIALOG(getString(R.string.booking_screen_error_dialog_title),
      PlaceBookingController.getError() ?: getString(R.string.nocarsavailable_screen_no_cars_available), getString(R.string.booking_screen_dialog_close),
      "",
      CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
      CustomMessageDialogFragment.DialogTheme.RED,
      confirmListener = { popBackStack() },
      backListener = { popBackStack() },
      tag = cantBookAtmTag
                                           )
  }

  /**
   * The whole line is bold, with no newline split, and the bar has no navigation while the bank is
   * checked.
   */
  private fun showCheckingTransactionStatus() {
    val s = getString(R.string.hold_on_checking_bank)
    val ss = SpannableString(s)
    ss.setSpan(StyleSpan(Typeface.BOLD), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    binding.loadingText.setText(ss)

    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
    setLooping()
    showLoadingLayout()
    showLoading()
    showBottomSheet()
  }

  /**
   * Same waiting layout as searching, under the Confirming screen name.
   */
  private fun showConfirmingBooking() {
    screenNameDisplay = CONFIRMING
    val s = getString(R.string.hold_on_confirming_booking)
    val ss = SpannableString(s)
    ss.setSpan(StyleSpan(Typeface.BOLD), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    binding.loadingText.setText(ss)
    setLooping()
    showLoadingLayout()
    showLoading()
    showBottomSheet()
  }

  /**
   * Yes turns duplicate detection off before placing again, so the retry is not stopped as a
   * duplicate once more. No goes home and posts BookingListFragment.show to the main looper so it
   * runs after the pop; back only pops.
   */
  private fun showDuplicateBooking() {
    showLoadingLayout()
    hideLoading()
    hideBottomSheet()
    hideCancelBtn()
    EVENT_UI_SHOW_MESSAGE_DIALOG(getString(R.string.nocarsavailable_screen_duplicate_title),
      getString(R.string.nocarsavailable_screen_duplicate),
      getString(R.string.nocarsavailable_screen_duplicate_yes),
      getString(R.string.nocarsavailable_screen_duplicate_no),
      CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
      CustomMessageDialogFragment.DialogTheme.BLUE,
      confirmListener = {
        PlaceBookingController.detectDuplicateBookings = false
        PlaceBookingController.placeBooking()
      },
      cancelListener = {
        popToHomeFragment()
        Handler(Looper.getMainLooper()).post {
          BookingListFragment.show()
        }
      },
      backListener = { popBackStack() },
      tag = duplicateBookingTag
                                  )
  }

  /**
   * Stops the WebView first so a 3-D Secure page cannot keep loading behind the dialog.
   */
  private fun showFailedTransactionStatus() {
    binding.wv3DSecurePage.stopLoading()
    showLoadingLayout()
    hideLoading()
    hideBottomSheet()
    hideCancelBtn()
    EVENT_UI_SHOW_MESSAGE_DIALOG(
      R.string.payment_failed_title,
      R.string.payment_failed_message,
      R.string.payment_failed_close,
      R.string.empty,
      CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
      CustomMessageDialogFragment.DialogTheme.RED,
      confirmListener = { popBackStack() },
      backListener = { popBackStack() },
      tag = failedTransactionStatusTag
    )
  }

  /**
   * Raises the max frame to END_FRAME so playback runs past the loop into the ending. For normal
   * bookings, once the run passes fraction 0.29 the text switches to "driver found" and the cancel
   * button and progress are hidden, once per listener through driverFoundShown. Confirmation
   * bookings switch text at once. Finishing waits for the next repeat, which fires because
   * showLoading set infinite repeats.
   */
  private fun showFoundDriver() {
    val bookingConfirmation = PlaceBookingController.isBookingConfirmation
    binding.startingAnimation.setMaxFrame(END_FRAME)
    var driverFoundShown = false
    binding.startingAnimation.addAnimatorUpdateListener { animation ->
      if (_binding != null) {
        if (!driverFoundShown && !bookingConfirmation && animation.animatedFraction > 0.29f) {
          driverFoundShown = true
          getString(R.string.driver_found).let {
            binding.loadingText.setText(SpannableString(it).apply { setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) })
          }

          hideCancelBtn()
          hideProgressBar()
        }
      }
    }
    if (bookingConfirmation) {
      val s = getString(R.string.confirmed_booking)
      val ss = SpannableString(s)
      ss.setSpan(StyleSpan(Typeface.BOLD), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      binding.loadingText.setText(ss)
      hideCancelBtn()
      hideProgressBar()
    }

    // With system animations off or on a low-memory device, the result opens at once with no
    // further layout changes.
    if (!AnimationUtility.areSystemAnimationsEnabled() || isLowMemoryDevice(requireContext())) {
      // Skip everything.
      showBooking()
      return
    }

    showLoadingLayout()
    showLoading()
    showBottomSheet()

    // The first repeat after the end frame ends the starting animation; repeats while the fragment
    // is not visible are ignored.
    binding.startingAnimation.addAnimatorListener(object : AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {
        if (!isVisible) {
          return
        }
        startingAnimationComplete(bookingConfirmation)
      }
    })
  }

  /**
   * Bold runs from the first newline to the end; travel accounts awaiting authorisation get the
   * "will find driver" wording.
   */
  private fun showHoldTight() {
    val controller = PlaceBookingController
    val s = getString(if (controller.isTravelAccount && controller.isBookingPendingAuthorisation) R.string.dont_worry_will_find_driver else R.string.finding_a_driver)
    val ss = SpannableString(s)
    ss.setSpan(StyleSpan(Typeface.BOLD), s.indexOf('\n'), s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    binding.loadingText.setText(ss)
    setLooping()
    showLoadingLayout()
    showLoading()
    showBottomSheet()
  }

  /**
   * The incorrect-password dialog uses the same single-button pattern as the other failures.
   */
  private fun showIncorrectPassword() {
    showLoadingLayout()
    hideLoading()
    hideBottomSheet()
    hideCancelBtn()
    EVENT_UI_SHOW_MESSAGE_DIALOG(getString(R.string.invalid_password),
      getString(R.string.invalid_password_message),
      getString(R.string.booking_screen_dialog_close),
      "",
      CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
      CustomMessageDialogFragment.DialogTheme.RED,
      confirmListener = { popBackStack() },
      backListener = { popBackStack() },
      tag = incorrectPassword
                                  )
  }

  /**
   * Starts playback only when not already running, with endless repeats, then fades the view to
   * full alpha when it is not visible.
   */
  private fun showLoading() {
    if (!binding.startingAnimation.isAnimating) {
      binding.startingAnimation.repeatCount = ValueAnimator.INFINITE
      binding.startingAnimation.playAnimation()
    }
    if (binding.startingAnimation.visibility != View.VISIBLE) {
      val alpha = ObjectAnimator.ofFloat(binding.startingAnimation, View.ALPHA, 1f)
      alpha.addListener(object : AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
          if (_binding != null) {
            binding.startingAnimation.visibility = View.VISIBLE
          }
        }

        override fun onAnimationEnd(animation: Animator) {
          if (_binding != null) {
            binding.startingAnimation.visibility = View.VISIBLE
          }
        }
      })
      alpha.start()
    }
  }

  /**
   * Fades webLayout out and leaves it INVISIBLE, making the loading layout visible as the fade
   * starts. Cancelling the previous fade first runs that animator's end callback, so its
   * visibility changes come before this fade's start callback.
   */
  private fun showLoadingLayout() {
    if (fadeAnimation != null) {
      fadeAnimation!!.cancel()
    }
    fadeAnimation = ObjectAnimator.ofFloat(binding.webLayout, View.ALPHA, 0f)
    fadeAnimation!!.addListener(object : AnimatorListener {
      override fun onAnimationStart(animation: Animator) {
        if (_binding != null) {
          binding.webLayout.visibility = View.VISIBLE
          binding.loadingLayout.visibility = View.VISIBLE
        }
      }

      override fun onAnimationEnd(animation: Animator) {
        if (_binding != null) {
          binding.webLayout.visibility = View.INVISIBLE
        }
      }
    })
    fadeAnimation!!.start()
  }

  /**
   * Hides the WebView while a page loads and shows a bold loading line over the sheet.
   */
  private fun showLoadingPage() {
    val s = getString(R.string.loading_ellipsis)
    val ss = SpannableString(s)
    ss.setSpan(StyleSpan(Typeface.BOLD), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    binding.loadingText.setText(ss)
    binding.wv3DSecurePage.visibility = View.INVISIBLE
    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
    showLoadingLayout()
    showBottomSheet()
  }

  /**
   * If the controller now holds a different URL than the one loaded, it asks for a reload instead
   * of showing a stale page; otherwise it reveals the WebView, turns on back navigation and hides
   * the sheet.
   */
  private fun showPageLoadFinished() {
    if (PaymentController.threeDPageData!!.url != currentURL) {
      PaymentController.reloadThreeDSecurePage()
    } else {
      binding.wv3DSecurePage.visibility = View.VISIBLE
      EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
      showWebLayout()
      hideBottomSheet()
    }
  }

  /**
   * The same URL check as on finish; for the current page it shows the loading view under the
   * Loading name.
   */
  private fun showPageLoadStarted() {
    if (PaymentController.threeDPageData!!.url != currentURL) {
      PaymentController.reloadThreeDSecurePage()
    } else {
      screenNameDisplay = LOADING
      showLoadingPage()
    }
  }

  /**
   * Screen name is JUDO_SDK for a card payment widget and GOOGLE_PAY otherwise, including when the
   * purchase or widget type is null; the result returns through resultLauncher.
   */
  private fun showPaymentInApp() {
    if (_binding != null) {
      val paymentWidgetType = PaymentController.getJudoPurchase()?.paymentWidgetType
      screenNameDisplay = if (paymentWidgetType != null && paymentWidgetType.isCardPaymentWidget()) {
        JUDO_SDK
      } else {
        GOOGLE_PAY
      }
      PaymentController.takeJudoPayment(requireActivity(), resultLauncher)
    }
  }

  /**
   * Sets the same text as the SEARCHING constant, then shows the looping wait layout.
   */
  private fun showSearching() {
    screenNameDisplay = "Searching"
    val s = getString(R.string.ride_requested_new)
    val ss = SpannableString(s)
    ss.setSpan(StyleSpan(Typeface.BOLD), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    binding.loadingText.setText(ss)
    setLooping()
    showLoadingLayout()
    showLoading()
    showBottomSheet()
  }

  /**
   * Removes any queued tick and runs one right away, so the alternating texts start now and then
   * change every five seconds; this is the only state that shows the cancel button.
   */
  private fun showTimeToCancel() {
    cancelTextHandler.removeCallbacks(cancelTextRunnable)
    cancelTextHandler.post(cancelTextRunnable)

    setLooping()
    showLoadingLayout()
    showLoading()
    showBottomSheet()
    showCancelBtn()
  }

  /**
   * Confirm leaves the screen first and then calls the booking vendor; back only leaves.
   */
  private fun showUnsureTransactionStatus() {
    binding.wv3DSecurePage.stopLoading()
    showLoadingLayout()
    hideLoading()
    hideBottomSheet()
    hideCancelBtn()
    EVENT_UI_SHOW_MESSAGE_DIALOG(
      R.string.booking_unsure_connection_title,
      R.string.booking_unsure_connection_message,
      R.string.booking_unsure_connection_call,
      R.string.empty,
      CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
      CustomMessageDialogFragment.DialogTheme.RED,
      confirmListener = {
        popBackStack()
        PresentationController.callBookingVendor(null)
      },
      backListener = { popBackStack() },
      tag = unsureTransactionStatusTag
    )
  }

  /**
   * Yes sets forceNonSpecific before placing the booking again; No and back both leave.
   */
  private fun showUpdateTimeWaiting() {
    showLoadingLayout()
    hideLoading()
    hideBottomSheet()
    hideCancelBtn()

    EVENT_UI_SHOW_MESSAGE_DIALOG(getString(R.string.nocarsavailable_screen_we_are_sorry),
      getETAInMinutesMessage(),
      getString(R.string.nocarsavailable_screen_yes),
      getString(R.string.nocarsavailable_screen_no),
      CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
      CustomMessageDialogFragment.DialogTheme.BLUE,
      confirmListener = {
        PlaceBookingController.forceNonSpecific = true
        PlaceBookingController.placeBooking()
      },
      cancelListener = { popBackStack() },
      backListener = { popBackStack() },
      tag = updateTimeWaitingTag
                                  )
  }

  /**
   * Fades webLayout to full alpha, keeping the loading layout visible until the fade ends and then
   * removing it with GONE.
   */
  private fun showWebLayout() {
    if (fadeAnimation != null) {
      fadeAnimation!!.cancel()
    }
    fadeAnimation = ObjectAnimator.ofFloat(binding.webLayout, View.ALPHA, 1f)
    fadeAnimation!!.addListener(object : AnimatorListener {
      override fun onAnimationStart(animation: Animator) {
        if (_binding != null) {
          binding.webLayout.visibility = View.VISIBLE
          binding.loadingLayout.visibility = View.VISIBLE
        }
      }

      override fun onAnimationEnd(animation: Animator) {
        if (_binding != null) {
          binding.loadingLayout.visibility = View.GONE
        }
      }
    })
    fadeAnimation!!.start()
  }

  /**
   * Opens the result only while the controller is still placing and the fragment is visible, so a
   * late timer after leaving does nothing; the booking must then be non-null.
   */
  fun showBooking() {
    val controller = PlaceBookingController
    if (controller.isPlacingBooking && isVisible) {
      val booking = controller.getBooking()!!
      showBookingResult(booking.bookingId, controller.isBookingConfirmation, controller.isBookingAsap)
    }
  }

  /**
   * Checks the animation setting again because it can be called without showFoundDriver's check.
   * Confirmations open the result 100 ms after the starting animation is cancelled; otherwise the
   * success car animation plays first and the 100 ms wait starts when it ends.
   */
  internal fun startingAnimationComplete(bookingConfirmation: Boolean) {
    if (!AnimationUtility.areSystemAnimationsEnabled() || isLowMemoryDevice(requireContext())) {
      showBooking()
      return
    }
    binding.startingAnimation.cancelAnimation()
    if (bookingConfirmation) {
      Timer.schedule(100) { showBooking() }
    } else {
      binding.successCarAnimation.apply {
        visibility = View.VISIBLE
        addAnimatorListener(object : AnimatorListener {
          override fun onAnimationEnd(animation: Animator) {
            Timer.schedule(100) { showBooking() }
          }
        })
        playAnimation()
      }
    }
  }

  companion object {
    const val FRAGMENT_TAG = "PlaceBookingFragment"

    /**
     * Runs one tick of the cancel-text runnable synchronously, without the handler.
     */
    @JvmStatic fun runPostedAction(fragment: PlaceBookingFragment) = fragment.cancelTextRunnable.run()

    /**
     * Frame bounds: the loop covers 0..75, and END_FRAME extends playback for the found-driver
     * ending.
     */
    private const val LOOP_MIN_FRAME = 0
    private const val LOOP_MAX_FRAME = 75
    private const val END_FRAME = 100

    /**
     * Screen names reported through screenNameDisplay.
     */
    private const val CONFIRMING = "Confirming"
    private const val SEARCHING = "Searching"
    private const val LOADING = "Loading"
    private const val THREE_D_SECURE_WEB = "3DSWeb"
    private const val JUDO_SDK = "JudoSDK"
    private const val GOOGLE_PAY = "GooglePay"

    /**
     * Opens a new instance through PresentationController under FRAGMENT_TAG.
     */
    fun show() {
      PresentationController.show(PlaceBookingFragment(), FRAGMENT_TAG)
    }
  }
}
