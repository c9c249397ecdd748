/*
 * Shows the confirmation screen for one booking and moves the user on to the booking screen once
 * the booking's status means confirmation no longer applies. The booking is identified by an id in
 * the fragment's parameters bundle and is looked up from BookingListController on every access.
 * Once the view exists, the fragment asks for a vehicle name and a loyalty balance, draws the rows
 * with updateView and starts a handler that requests the booking status every two minutes.
 * EventBus handlers set flags such as isCapVehicleName before calling updateView, which reads
 * them. Status events go through showBooking, which plays a success animation or navigates at
 * once.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingConfirmationBinding
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.AnalyticsController.ACTION
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.TrackingController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.isLowMemoryDevice
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.icon

import java.util.concurrent.TimeUnit

import kotlin.time.Duration.Companion.milliseconds

import org.greenrobot.eventbus.Subscribe

/**
 * Reacts to its own clicks and to EventBus events. Most handlers go through the nullable booking
 * property, so they do nothing once the view binding has been cleared.
 */
class BookingConfirmationFragment : BaseFragment<BookingConfirmationBinding>(), View.OnClickListener,
        AnalyticsScreenReporter {

    companion object {
        const val FRAGMENT_TAG = "BookingConfirmationFragment"

        private const val BOOKING_ID = "BOOKING_ID"
        private const val SHOW_NEW = "SHOW_NEW"
        private const val ASAP_BOOKING = "ASAP_BOOKING"
        private const val FROM_BOOKING_LIST = "FROM_BOOKING_LIST"

        /**
         * True only when a fragment with FRAGMENT_TAG is found and its bookingId equals the given
         * id. A missing fragment, or one showing another booking, gives false.
         */
        fun isOnBackStack(bookingId: Int) =
                (PresentationController.findFragmentByTag(FRAGMENT_TAG) as BookingConfirmationFragment?)
                        ?.takeIf { it.bookingId == bookingId } != null

        /**
         * The four flags are stored in the arguments bundle and read back through parameters, so
         * they are available again when the fragment is recreated.
         */
        fun show(bookingId: Int, showNew: Boolean, asapBooking: Boolean, fromBookingList: Boolean) {
            // With addToBackStack false, going back is not left to the back stack;
            // onBackKeyPressed and showBookingScreen choose where to go explicitly.
            PresentationController.show(
                    BookingConfirmationFragment(),
                    FRAGMENT_TAG,
                    Bundle().apply {
                        putInt(BOOKING_ID, bookingId)
                        putBoolean(SHOW_NEW, showNew)
                        putBoolean(ASAP_BOOKING, asapBooking)
                        putBoolean(FROM_BOOKING_LIST, fromBookingList)
                    },
                    addToBackStack = false
            )
        }
    }

    /**
     * Set by the first call to driverFoundAnimations, so the success animation and its navigation
     * run at most once per fragment instance.
     */
    private var closeAnimationStarted = false
    /**
     * Journey length in the units the calendar code treats as minutes, taken from the
     * confirmed-route response. It stays null until that response arrives.
     */
    private var mSelectedJourneyDuration: Long? = null
    /**
     * Drives the periodic status poll. It is a nested class, not an inner class, so it keeps no
     * reference to this fragment and carries the booking id in each message instead.
     */
    private val mHandler = BookingConfirmationHandler()
    /**
     * Read once in onCreate and later used to show or hide the new-booking button.
     */
    private var showNew = false
    /**
     * When true, updateView leaves the vehicle text alone so that the name from VehicleController
     * is not overwritten with vehicleSpecification.name.
     */
    private var isCapVehicleName = false
    /**
     * Set by the loyalty transaction responses before updateView is called.
     */
    private var useLoyaltyBalance = false

    override val flowName = { AnalyticsController.FLOW.TRACKING }
    override val screenName = { BookingConfirmationScreenName }
    override val className = FRAGMENT_TAG

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    /**
     * Defaults to 0 if the bundle has no BOOKING_ID entry, because getInt returns 0 for a missing
     * key.
     */
    private val bookingId: Int
        get() = parameters.getInt(BOOKING_ID)

    /**
     * Returns null while there is no view binding, which makes every handler that starts with
     * booking?. or booking ?: return a no-op once the view is gone.
     */
    private val booking: BookingContent?
        get() = if (_binding != null) BookingListController.getBooking(bookingId) else null

    @SuppressLint("HandlerLeak")
    class BookingConfirmationHandler : Handler(Looper.getMainLooper()) {
        /**
         * PROCESS_BOOKING_STATUS is the only message code this handler acts on. Messages with any
         * other what value are dropped.
         */
        companion object {
            const val PROCESS_BOOKING_STATUS = 28
            /**
             * Used both as the delay before the first check and as the gap between later checks.
             */
            const val PROCESS_BOOKING_STATUS_REFRESH_INTERVAL = 120000      // 2 minutes

            /**
             * The bundle key that carries the booking id inside each poll message.
             */
            const val TRACKING_BOOKING_ID = "TRACKING_BOOKING_ID"
        }

        /**
         * Overrides dispatchMessage rather than handleMessage, so callbacks and the handler's own
         * handleMessage are never consulted for messages sent here.
         */
        override fun dispatchMessage(msg: Message) {
            when (msg.what) {
                PROCESS_BOOKING_STATUS -> {
                    // Reads the id from the message bundle because the handler has no access to
                    // the fragment.
                    val bookingId = msg.data.getInt(TRACKING_BOOKING_ID)
                    BookingListController.sendCheckBookingStatus(bookingId)
                    // Clears any pending poll before rescheduling, so only one poll message is
                    // ever queued.
                    removeMessages(PROCESS_BOOKING_STATUS)
                    // Message.obtain(msg) copies the message, keeping its what, target and bundle.
                    // The original is recycled after dispatch. The poll repeats every 120000 ms
                    // until onDestroyView removes it.
                    sendMessageDelayed(Message.obtain(msg), PROCESS_BOOKING_STATUS_REFRESH_INTERVAL.toLong())
                }
            }
        }
    }

    /**
     * Show the booking confirmation screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order below matters: the two request methods hide their text and show a loader
        // before updateView fills the rows, and the poll starts only after the first draw.
        super.onViewCreated(view, savedInstanceState)

        // Called directly with the default null event so that the current inset is applied without
        // waiting for an EVENT_INSETS.
        handleEventInset()
        updateCapVehicleName()
        updateLoyaltyBalance()
        updateView()
        // The first status check arrives after the full two-minute interval, not immediately.
        processBookingStatus()

        binding.newBookingBtn.isVisible = showNew

        // Switches the action bar to the close navigation mode, hides the map and shows the
        // navigation button while this screen is up.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)
    }

    @Subscribe
    fun handle(event: EVENT_GET_GOOGLE_ROUTE_RESPONSE) {
        // Only confirmed-route responses count. This screen requests one in updateView whenever
        // the booking has a destination.
        if (event.routeType.isConfirmed) {
            // The result is used later as minutes. The division is integer division and truncates:
            // 1559 gives 25, which becomes a 25-minute end offset in the calendar event.
            mSelectedJourneyDuration = (event.duration / 60)
        }
    }

    /**
     * The default null parameter lets onViewCreated call this as a plain method while EventBus
     * delivers real events.
     */
    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        // Events can arrive with no view, so the binding is checked first.
        if (_binding != null) {
            // Only top padding is applied, and only when insets are known. Otherwise the existing
            // padding is kept.
            if (PresentationController.hasInsets) {
                binding.confirmPickupScreen.setPadding(0, PresentationController.topInset, 0, 0)
            }
        }
    }

    override fun onBackKeyPressed() {
        // A hidden or detached fragment ignores the back key.
        if (!isVisible) return

        // Returns to the booking list if that is where the screen was opened from. Otherwise it
        // unwinds to the home fragment.
        if (parameters.getBoolean(FROM_BOOKING_LIST))
            BookingListFragment.show()
        else
            PresentationController.popToHomeFragment()
    }

    override fun onClick(v: View?) {
        // If the booking can't be found, for example after the binding is cleared, every click is
        // ignored.
        val booking = booking ?: return
        // Views are matched by identity against the binding, so only the listeners set in
        // updateView can reach a branch.
        if (v === binding.cancelAction) {
            logAction(ACTION.CANCEL)
            PresentationController.showCancelBookingDialog(booking)

        } else if (v === binding.callTaxiBtn) {
            logAction(ACTION.PHONE)
            PresentationController.callBooking(booking)

        } else if (v === binding.newBookingBtn) {
            // A new booking only happens after the user confirms the dialog. Dismissing it leaves
            // this screen as it is.
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                    title = R.string.are_you_sure_dialog_title,
                    message = R.string.are_you_sure_dialog_message,
                    style = CustomMessageDialogFragment.DialogStyle.TWO_ICON,
                    theme = CustomMessageDialogFragment.DialogTheme.DARK,
                    confirmListener = {
                        logAction("NewBooking")
                        PresentationController.popToHomeFragment()
                    })

        } else if (v === binding.readyButton) {
            // The release is sent by id. Its response, EVENT_RELEASE_BOOKING_RESPONSE, shows the
            // released dialog handled below.
            logAction("Ready")
            TrackingController.sendBookingReleaseRequest(bookingId)
        } else if (v is TextView) {
            // The calendar event begins at utcPickupDate. If a journey duration is known, the end
            // time adds that many minutes: a 25-minute duration adds 1,500,000 ms. Without a
            // duration, the end time is left for the calendar app to choose.
            if (v == binding.calendarLink) {
                try {
                    logAction("AddToCalendar")

                    // Use an ACTION_INSERT intent to create a calendar event with the preset details set.
                    val intent = Intent(Intent.ACTION_INSERT)
                            .setData(Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, booking.utcPickupDate?.timeInMillis)
                            .putExtra(
                                    Events.TITLE,
                                    getString(
                                            R.string.calendar_title,
                                            getString(R.string.premium_app_name))
                            )
                            .putExtra(
                                    Events.DESCRIPTION,
                                    getString(
                                            R.string.calendar_description,
                                            booking.fromAddress?.addressFirstLine, booking.toAddress?.addressFirstLine)
                            )
                            .putExtra(
                                    Events.EVENT_LOCATION,
                                    booking.fromAddress?.addressLines
                            )

                    // Only pass the end time for the intent if the duration is valid.
                    if (mSelectedJourneyDuration != null) intent.putExtra(
                            CalendarContract.EXTRA_EVENT_END_TIME,
                            booking.utcPickupDate?.timeInMillis?.plus(TimeUnit.MINUTES.toMillis(mSelectedJourneyDuration!!))
                    )

                    // There is no guarantee that a calendar application will be installed on the device. If this is the case then
                    // an exception will be thrown here. It is caught and the user informed that their calendar is not accessible.
                    startActivity(intent)

                } catch (e: Exception) {
                    // Any exception while building or starting the intent is recorded before the
                    // user sees the error toast.
                    CrashlyticsController.recordException(e)

                    /* Show toast to tell the user that there was a problem adding the journey to their calendar. */
                    EVENT_UI_SHOW_TOAST(
                            R.string.add_to_cal_err,
                            R.string.add_to_call_err_msg,
                            R.color.red,
                            EVENT_UI_SHOW_TOAST.SHORT
                    )
                }
            }
        }
    }

    /**
     * showNew is read here so the flag is already set when onViewCreated sets the button's
     * visibility.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showNew = parameters.getBoolean(SHOW_NEW)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // The view is inflated without being attached. The fragment framework adds the root to the
        // container.
        _binding = BookingConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Clearing the poll here stops the handler from sending status checks for a view that no
     * longer exists.
     */
    override fun onDestroyView() {
        // Stops the status poll; onViewCreated schedules it again if the view is recreated.
        mHandler.removeMessages(BookingConfirmationHandler.PROCESS_BOOKING_STATUS)
        super.onDestroyView()
    }

    /**
     * Buttons slide in from the bottom and the title, reference and scroll content slide in from
     * the top. Both entering groups wait 350 ms and take 350 ms. Exit groups start at once and
     * accelerate out.
     */
    override fun setupAnimations() {
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.callTaxiBtn)
                addTarget(R.id.cancel)
                addTarget(R.id.newBookingBtn)

                startDelay = 350.milliseconds.inWholeMilliseconds
                duration = 350.milliseconds.inWholeMilliseconds
                interpolator = DecelerateInterpolator()
            })

            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.txtConfirmTitleText)
                addTarget(R.id.bookingRef)
                addTarget(R.id.bookingRefValue)
                addTarget(R.id.scrollView)

                startDelay = 350.milliseconds.inWholeMilliseconds
                duration = 350.milliseconds.inWholeMilliseconds
                interpolator = DecelerateInterpolator()
            })
        }
        // reenterTransition points to the same TransitionSet object as enterTransition, so targets
        // added to one are added to both.
        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.callTaxiBtn)
                addTarget(R.id.cancel)
                addTarget(R.id.newBookingBtn)

                duration = 350.milliseconds.inWholeMilliseconds
                interpolator = AccelerateInterpolator()
            })

            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.txtConfirmTitleText)
                addTarget(R.id.bookingRef)
                addTarget(R.id.bookingRefValue)
                addTarget(R.id.scrollView)

                duration = 350.milliseconds.inWholeMilliseconds
                interpolator = AccelerateInterpolator()
            })
        }
        // returnTransition shares the exitTransition object in the same way.
        returnTransition = exitTransition


        // Index 1 is the top Slide in each set, so the ASAP description moves with the title
        // group. This depends on the order in which the transitions were added above.
        if (parameters.getBoolean(ASAP_BOOKING, false)) {
            (enterTransition as TransitionSet).getTransitionAt(1)?.addTarget(R.id.confirmAsapDescription)
            (exitTransition as TransitionSet).getTransitionAt(1)?.addTarget(R.id.confirmAsapDescription)
        }
    }

    /**
     * Plays the driver-found sequence once: fade in, play the success animation, then navigate.
     */
    private fun driverFoundAnimations(booking: BookingContent) {
        if (closeAnimationStarted) return

        closeAnimationStarted = true

        // Clearing these means the slide-out transitions are not set on this fragment when
        // showBookingScreen pops it after the animation.
        exitTransition = null
        returnTransition = null

        // Fade the success animation in over 250ms.
        ObjectAnimator.ofFloat(binding.successAnimation, View.ALPHA, 0f, 1f).apply {
            // The view fades from fully transparent to opaque over 250 ms.
            duration = 250.milliseconds.inWholeMilliseconds
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    // Visibility is turned on when the fade starts, so the view is shown from
                    // alpha 0 rather than appearing at full opacity.
                    binding.successAnimation.isVisible = true
                    // Removes the close navigation from the action bar while the success sequence
                    // plays.
                    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
                }
            })
        }.start()

        // Navigation waits for the success animation to finish, then a further 100 ms before
        // showBookingScreen runs.
        binding.successAnimation.addAnimatorListener(object : com.ralvirex.premiumapp3.utils.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                com.ralvirex.premiumapp3.utils.Timer.schedule(100L) {
                    showBookingScreen(booking)
                }
            }
        })
        binding.successAnimation.playAnimation()
    }

    /**
     * Can run from a timer after the animation, so it must cope with the user having left already.
     */
    internal fun showBookingScreen(booking: BookingContent) {
        // If the user has already left this screen, for example during the success animation, no
        // navigation happens. (Not isResumed: a fragment shown in the same frame as another screen
        // stays STARTED, its enter transition dropped by the transition manager.)
        if (!isVisible) return

        // Pops every fragment first, then shows the booking screen. The FROM_BOOKING_LIST flag is
        // passed on, so the next screen knows where the flow began.
        PresentationController.apply {
            popAllFragments()
            showBookingScreen(booking, parameters.getBoolean(FROM_BOOKING_LIST))
        }
    }

    /**
     * Any change to payment methods redraws the payment and cost rows from the booking's current
     * data.
     */
    @Subscribe
    fun handle(eventPaymentMethodsUpdated: EVENT_PAYMENT_METHODS_UPDATED) {
        updateView()
    }

    /**
     * This event is published to show that a booking has been cancelled.
     */
    @Subscribe
    fun handle(event: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        // After a cancellation, a booking that can still be found is shown on the booking screen.
        // If it is null, for example with no view, the back-key path runs instead, and that path
        // returns early when the fragment is not visible.
        booking?.also {
            showBookingScreen(it)

        } ?: onBackKeyPressed()
    }

    /**
     * This event is published when a booking has been released.
     */
    @Subscribe
    fun handle(event: EVENT_RELEASE_BOOKING_RESPONSE) {
        // Only shows a dialog. The screen stays as it is and the status poll continues.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = R.string.booking_details_released,
                message = R.string.booking_details_released_message,
                style = CustomMessageDialogFragment.DialogStyle.ONE_ICON,
                theme = CustomMessageDialogFragment.DialogTheme.DARK
        )
    }

    /**
     * This event is published as a result of booking status updates from the server.
     */
    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // Messages for other bookings are ignored. For this booking, TrackingController decides
        // whether the confirmation screen still applies: if not, the user is moved on, otherwise
        // the rows are redrawn.
        booking?.takeIf { it.bookingId == event.event.bookingId }?.also {
            if (!TrackingController.showBookingConfirmation(it)) {
                showBooking(it)
            } else updateView()
        }
    }

    /**
     * Two outcomes: an active booking that TrackingController wants tracked may play the success
     * animation, and every other case goes straight to the booking screen.
     */
    private fun showBooking(booking: BookingContent) {
        if (TrackingController.showBookingTracking(booking) && booking.isActive) {
            // The animation is skipped when system animations are off or the device counts as low
            // memory. The navigation is the same either way.
            if (AnimationUtility.areSystemAnimationsEnabled() && !requireContext().isLowMemoryDevice()) {
                driverFoundAnimations(booking)
            } else {
                showBookingScreen(booking)
            }
        } else {
            // setShouldHideToast(false) is called only on the non-tracking path, just before
            // navigating.
            setShouldHideToast(false)
            showBookingScreen(booking)
        }
    }

    // Schedules a periodic check of the booking status.
    private fun processBookingStatus() {
        // The message is bound to mHandler, so it is delivered to
        // BookingConfirmationHandler.dispatchMessage.
        val msg = Message.obtain(mHandler, BookingConfirmationHandler.PROCESS_BOOKING_STATUS)
        val b = Bundle()
        // The id is placed in the bundle so the handler can send the check without touching the
        // fragment.
        b.putInt(BookingConfirmationHandler.TRACKING_BOOKING_ID, bookingId)
        msg.data = b
        // Removing earlier poll messages means a second call restarts the two-minute timer instead
        // of queuing a second poll.
        mHandler.removeMessages(BookingConfirmationHandler.PROCESS_BOOKING_STATUS)
        mHandler.sendMessageDelayed(msg, BookingConfirmationHandler.PROCESS_BOOKING_STATUS_REFRESH_INTERVAL.toLong())
    }

    /**
     * Responses to the periodic status check. They follow the same decision as
     * EVENT_UI_USER_EVENT_MESSAGE.
     */
    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        // The id filter drops responses for any other booking.
        booking?.takeIf { it.bookingId == event.bookingId }?.also {
            // If the current screen being shown to the user is not the correct screen relative
            // to the booking status then show the correct screen, otherwise refresh this one.
            if (!TrackingController.showBookingConfirmation(it)) {
                showBooking(it)
            } else updateView()
        }
    }

    /**
     * Only travel-account bookings ask VehicleController for a name. Those bookings are expected
     * to have a payment method, because of the !!.
     */
    private fun updateCapVehicleName() {
        booking?.takeIf { it.isTravelAccount }?.also {
            VehicleController.getCapVehicleSpecifications(it.paymentMethod!!.paymentMethodId)

            // The vehicle text is hidden behind a loader until one of the two specification events
            // fades it back in.
            binding.vehicleDetail.text.isVisible = false
            binding.vehicleDetail.bookingDetailLoader.isVisible = true
        }
    }

    @Subscribe
    fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS) {
        val booking = booking ?: return
        // The name is looked up by payment method id and vehicle specification id. A null or blank
        // name leaves isCapVehicleName unchanged, and the text then falls back to
        // vehicleSpecification.name in updateView when the flag is false.
        VehicleController.getCapSpecificationFromId(
                booking.paymentMethod!!.paymentMethodId,
                booking.vehicleSpecification.id
        )?.name?.takeIf { it.isNotBlank() }
                ?.let {
                    // The flag is set before updateView so the redraw keeps this name.
                    isCapVehicleName = true
                    binding.vehicleDetail.text.text = it
                }

        updateView()
        // Swaps the loader for the text now that its content is final.
        AnimationUtility.fadeOutInViews(binding.vehicleDetail.bookingDetailLoader, binding.vehicleDetail.text)
    }

    @Subscribe
    fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR) {
        // Clearing the flag makes updateView show vehicleSpecification.name.
        isCapVehicleName = false

        updateView()
        // The loader is replaced by the text even on error, so the row never stays in its loading
        // state.
        AnimationUtility.fadeOutInViews(binding.vehicleDetail.bookingDetailLoader, binding.vehicleDetail.text)
    }

    private fun updateLoyaltyBalance() {
        // Asks for loyalty transactions only when the booking has loyalty, is not fixed price and
        // the price-type label is not shown.
        booking?.takeIf { it.hasLoyalty && !it.isFixedPrice && !SettingsController.shouldShowPriceTypeLabel() }?.also {
            LoyaltyController.getLoyaltyCardTransactions()

            // The cost text stays hidden behind a loader until one of the loyalty transaction
            // events arrives.
            binding.costDetail.text.isVisible = false
            binding.costDetail.bookingDetailLoader.isVisible = true
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        // The flag is set before the redraw, then the loader is faded out and the cost text faded
        // in.
        useLoyaltyBalance = true
        updateView()
        AnimationUtility.fadeOutInViews(binding.costDetail.bookingDetailLoader, binding.costDetail.text)
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR) {
        // On error the flag is cleared and the cost row is still revealed, so it does not stay in
        // its loading state.
        useLoyaltyBalance = false
        updateView()
        AnimationUtility.fadeOutInViews(binding.costDetail.bookingDetailLoader, binding.costDetail.text)
    }

    /**
     * Redraws every row from the current booking. It runs on view creation and after several
     * events, so each step overwrites its views rather than building on them. A missing booking
     * leaves the views unchanged.
     */
    private fun updateView() {
        booking?.also { booking ->
            val asapBooking = parameters.getBoolean(ASAP_BOOKING, false)
            // Every redraw of a booking with a destination sends a new confirmed-route request.
            // Its response sets mSelectedJourneyDuration.
            if (booking.hasDestination()) {
                TrackingController.sendGetConfirmedRoute(
                        booking.fromAddressLatLng,
                        booking.via1AddressLatLng,
                        booking.via2AddressLatLng,
                        booking.toAddressLatLng
                )
            }

            // The new-booking button and its icon take their colours from the secondary colour
            // settings on every draw.
            binding.newBookingBtn.apply {
                setCardBackgroundColor(SettingsController.secondaryColourStateList)
                isSelected = true
                binding.newBookingIcon.icon?.colorInt = SettingsController.secondaryContrastColour
            }

            // OR-ing the underline flag sets it without clearing other paint flags, and repeated
            // calls keep it set.
            binding.calendarLink.paintFlags = binding.calendarLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Listeners are set inside this block, so the buttons respond only after a draw with a
            // booking present.
            binding.calendarLink.setOnClickListener(this)
            binding.cancelAction.setOnClickListener(this)
            binding.newBookingBtn.setOnClickListener(this)
            binding.callTaxiBtn.setOnClickListener(this)
            binding.readyButton.setOnClickListener(this)

            val pickupDate = booking.pickupDate
            val vehicleSpecification = booking.vehicleSpecification

            binding.vehicleDetail.icon.icon?.icon(RalvirexIcons.Icon.aci_vehicle)
            // Vehicle text from the specification is used only while no name from
            // VehicleController has been accepted.
            if (!isCapVehicleName) {
                binding.vehicleDetail.text.text = vehicleSpecification.name
            }

            // The deferred warning shows the pre-authorised price in the title and the configured
            // warning text in the message.
            if (booking.showDeferredWarning) {
                binding.bookingConfirmationDeferredLayout.visibility = View.VISIBLE
                binding.bookingConfirmationDeferredTitle.text = getString(R.string.warning_Text_Title, booking.formattedPreAuthPrice)
                binding.bookingConfirmationDeferredMessage.text = SettingsController.deferredWarningText
            }

            // The pay-at-end notice is shown for pay-at-end bookings and hidden otherwise.
            binding.bookingConfirmationPayAtEndLayout.visibility = if (booking.isPayAtEnd) View.VISIBLE else View.GONE

            val paymentType = booking.paymentMethod?.paymentType
            when (paymentType) {
                // Google Pay swaps the generic icon view for its own icon view. Other types keep
                // the generic view and change its icon.
                PaymentMethod.PaymentType.GOOGLE_PAY -> {
                    binding.paymentDetail.icon.visibility = View.GONE
                    binding.paymentDetail.googlePayIcon.visibility = View.VISIBLE
                }
                PaymentMethod.PaymentType.CREDIT_CARD -> {
                    // A card with a cardType gets the icon for that card type. Without one, it
                    // gets the generic icon for its payment type.
                    binding.paymentDetail.icon.icon?.icon(
                            booking.cardType?.toInt()?.let { PaymentUtility.getCreditCardIcon(it) }
                                    ?: let { PaymentUtility.getPaymentMethodIcon(paymentType) })
                }
                else -> {
                    binding.paymentDetail.icon.icon?.icon(PaymentUtility.getPaymentMethodIcon(paymentType))
                }
            }

            // The text comes from getDescription, which uses the same payment type.
            binding.paymentDetail.text.text = getDescription(paymentType, booking)

            binding.costDetail.icon.icon?.icon(RalvirexIcons.Icon.aci_tag)
            // The quotes pair is used twice below: second is the fallback fare text, and first is
            // the struck-through amount in the promo row.
            val quotes = SettingsController.getQuotes(booking.isFixedPrice, booking.currency, booking.displayPrice!!)
            // A completed price, when present, is formatted in the booking currency. Otherwise
            // quotes.second is used, and either value has the fare string appended after a space.
            binding.costDetail.text.text = (booking.displayPrice?.completedPrice?.toDouble()?.let {
                PaymentUtility.getFormattedPrice(booking.currency, it)
            }
                    ?: quotes.second) + " " + getString(R.string.fare)
            // The label text is chosen from the fixed-price flag, but the label is only visible
            // when the price-type setting allows it.
            binding.costDetail.bookingDetailLabel.text = getString(if (booking.isFixedPrice) R.string.booking_price_fixed else R.string.booking_price_estimated)

            binding.costDetail.bookingDetailLabel.isVisible = SettingsController.shouldShowPriceTypeLabel()
            // Whether the quote is shown depends on the payment method. It also gates both promo
            // variants below.
            val showQuote = SettingsController.showBookingQuote(booking.paymentMethod)
            binding.costDetail.root.isVisible = showQuote

            // Three cases: an original price with loyalty and a visible quote gets the gift icon
            // in the loyalty colour with a reward gradient; an original price with a visible quote
            // but no loyalty gets the promo icon; anything else hides the promo row.
            if (booking.displayPrice!!.originalPrice != null && booking.hasLoyalty && showQuote) {
                binding.promoDetail.text.text = quotes.first
                binding.promoDetail.icon.icon?.icon(RalvirexIcons.Icon.aci_gift)
                binding.promoDetail.icon.icon?.colorInt = SettingsController.loyaltyColour
                binding.promoDetail.text.paintFlags = binding.promoDetail.text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // The gradient radius is the card's corner radius plus the outer-radius dimension,
                // so the background extends past the card edge by that amount.
                binding.bookingConfirmationGradientBackground.background = ImageController.getRewardsGradientDrawable(binding.bookingConfirmationCard.radius + resources.getDimensionPixelSize(R.dimen.rewards_card_gradient_outer_radius))
                binding.bookingConfirmationGradientBackground.visibility = View.VISIBLE
                binding.promoDetail.root.visibility = View.VISIBLE
            } else if (booking.displayPrice!!.originalPrice != null && showQuote) {
                binding.promoDetail.text.text = quotes.first
                binding.promoDetail.icon.icon?.icon(RalvirexIcons.Icon.aci_promo)
                // The strike-through flag is OR'd in, so it stays set however many times the row
                // is redrawn.
                binding.promoDetail.text.paintFlags = binding.promoDetail.text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.promoDetail.root.visibility = View.VISIBLE
            } else {
                binding.promoDetail.root.visibility = View.GONE
            }

            // Set hard-coded strings and set their visibilities.
            // Pickup address.
            binding.pickupBox.title.setText(R.string.pickup_title)
            // The address rows reuse an editable layout. Every editing control is hidden so they
            // only display text.
            binding.pickupBox.txtAddress.text = booking.fromAddress?.addressLines
            binding.pickupBox.txtAddress.setBackgroundDrawable(null)
            binding.pickupBox.txtAddress.isVisible = true
            binding.pickupBox.editAddress.isVisible = false
            binding.pickupBox.moveIcon.isVisible = false
            binding.pickupBox.moveDiv.isVisible = false
            binding.pickupBox.removeViaIcon.isVisible = false
            binding.pickupBox.addViaIcon.isVisible = false
            binding.pickupBox.selected.isVisible = false

            // Via 1 address.
            binding.via1Box.title.setText(R.string.via_title)
            binding.via1Box.txtAddress.isVisible = true
            binding.via1Box.txtAddress.setBackgroundDrawable(null)
            binding.via1Box.editAddress.isVisible = false
            binding.via1Box.moveIcon.isVisible = false
            binding.via1Box.moveDiv.isVisible = false
            binding.via1Box.removeViaIcon.isVisible = false
            binding.via1Box.addViaIcon.isVisible = false
            binding.via1Box.selected.isVisible = false
            // Without a first via, its whole row is hidden. With one, its address lines are shown.
            if (booking.hasVia1()) {
                binding.via1Box.txtAddress.text = booking.via1Address?.addressLines
            } else {
                binding.via1Box.root.isVisible = false
            }

            // Via 2 address.
            binding.via2Box.title.setText(R.string.via_title)
            binding.via2Box.txtAddress.isVisible = true
            binding.via2Box.txtAddress.setBackgroundDrawable(null)
            binding.via2Box.editAddress.isVisible = false
            binding.via2Box.moveIcon.isVisible = false
            binding.via2Box.moveDiv.isVisible = false
            binding.via2Box.removeViaIcon.isVisible = false
            binding.via2Box.addViaIcon.isVisible = false
            binding.via2Box.selected.isVisible = false
            // The second via follows the same rule as the first.
            if (booking.hasVia2()) {
                binding.via2Box.txtAddress.text = booking.via2Address?.addressLines
            } else {
                binding.via2Box.root.isVisible = false
            }

            // 'Dropoff' address.
            binding.destinationBox.title.setText(R.string.dropoff_title)
            binding.destinationBox.txtAddress.isVisible = true
            binding.destinationBox.txtAddress.setBackgroundDrawable(null)
            binding.destinationBox.editAddress.isVisible = false
            binding.destinationBox.moveIcon.isVisible = false
            binding.destinationBox.moveDiv.isVisible = false
            binding.destinationBox.removeViaIcon.isVisible = false
            binding.destinationBox.addViaIcon.isVisible = false
            binding.destinationBox.selected.isVisible = false
            // A booking without a destination shows the as-directed string instead of an address.
            if (booking.hasDestination()) {
                binding.destinationBox.txtAddress.text = booking.toAddress?.addressLines
            } else {
                binding.destinationBox.txtAddress.setText(R.string.booking_list_screen_as_directed)
            }

            // While authorisation is pending, the reference and its label are hidden. Otherwise
            // the short reference is trimmed and placed into the ref_value string.
            if (booking.isPendingAuthorisation) {
                binding.bookingRef.visibility = View.GONE
                binding.bookingRefValue.visibility = View.GONE
            } else {
                binding.bookingRefValue.text = getString(R.string.ref_value, booking.authorizationReferenceShort.trim())
            }

            // The vendor row appears for multi-company or Igo bookings. The Igo logo inside it is
            // shown only for Igo.
            if (booking.isMultiCompany || booking.isIgo) {
                binding.txtVendor.text = booking.vendorName
                binding.layoutVendor.visibility = View.VISIBLE
                binding.igoLogo.visibility = if (booking.isIgo) View.VISIBLE else View.GONE
            } else {
                binding.layoutVendor.visibility = View.GONE
            }

            // Pickup message.
            if (booking.pickupMessage.isNullOrEmpty().not()) {
                // The label is shown only when it has text. The card itself needs only a non-empty
                // pickup message.
                if (booking.pickupMessageLabel.isNullOrEmpty().not()) {
                    binding.instructionsLabel.visibility = View.VISIBLE
                    binding.instructionsLabel.text = booking.pickupMessageLabel
                }

                // The ready button and the instructions card share the primary colour, with text
                // in its contrast colour.
                binding.readyButton.setCardBackgroundColor(SettingsController.primaryColour)
                binding.instructionsCard.setCardBackgroundColor(SettingsController.primaryColour)
                binding.instructionsCard.visibility = View.VISIBLE

                binding.instructionsLabel.setTextColor(SettingsController.primaryContrastColour)
                binding.instructionsTitle.setTextColor(SettingsController.primaryContrastColour)
                binding.instructionsDescription.setTextColor(SettingsController.primaryContrastColour)

                binding.instructionsDescription.text = booking.pickupMessage
                // The ready button, which sends a release request, is shown only for flight
                // bookings that have a pickup message.
                if (booking.isFlight) {
                    binding.readyButton.visibility = View.VISIBLE
                }
            }

            binding.destinationBox.dottedLine.isVisible = false
            binding.destinationBox.div.isVisible = false
            // ASAP bookings get the ASAP title and description and hide the calendar link and the
            // date and time rows. A travel-account booking still pending authorisation gets the
            // will-find-driver description instead.
            if (asapBooking) {
                binding.txtConfirmTitleText.setText(R.string.confirm_asap_screen_title_new)
                binding.confirmAsapDescription.text = getString(
                        if (booking.isTravelAccount && booking.isPendingAuthorisation)
                            R.string.confirm_screen_asap_will_find_driver
                        else R.string.confirm_asap_screen_description
                )
                binding.confirmAsapDescription.isVisible = true
                binding.asapDetail.isVisible = true
                binding.calendarLink.isVisible = false
                binding.timeDetail.root.isVisible = false
                binding.dateDetail.root.isVisible = false
            }

            // Date and time text is set even when the ASAP branch has hidden these rows. A null
            // pickupDate leaves both texts null.
            binding.dateDetail.icon.icon?.icon(RalvirexIcons.Icon.aci_calendar)
            binding.dateDetail.text.text = pickupDate?.bookingDateFormat()
            binding.timeDetail.icon.icon?.icon(RalvirexIcons.Icon.aci_time)
            binding.timeDetail.text.text = pickupDate?.bookingTimeFormat()
        }
    }

    /**
     * Builds the payment row's text from the payment type. A null or unlisted type falls to the
     * pay-in-taxi title.
     */
    private fun getDescription(paymentType: PaymentType?, booking: BookingContent): String? {
        return when (paymentType) {
            PaymentType.CREDIT_CARD -> {
                // Without a last-four value the generic card text is used. Otherwise the last
                // four, formatted by PaymentUtility, fills the booking_card string.
                when (booking.cardLastFour) {
                    null -> getString(R.string.booking_screen_card)
                    else -> getString(R.string.booking_card, PaymentUtility.getCreditCardLastFour(booking.cardLastFour))
                }
            }
            // The three account types all show the booking's paymentAccount, which may be null.
            PaymentType.PURSE_ACCOUNT,
            PaymentType.PERSONAL_ACCOUNT,
            PaymentType.TRAVEL_ACCOUNT -> booking.paymentAccount
            PaymentType.PAYPAL -> getString(R.string.paypal_title)
            PaymentType.APPLE_PAY -> getString(R.string.apple_pay_title)
            PaymentType.GOOGLE_PAY -> getString(R.string.google_pay_title)
            else -> getString(R.string.pay_in_taxi_title)
        }
    }
}
