/*
 * Hosts the app's single activity: it inflates the main layout, runs the startup reveal animation,
 * sets up the navigation button and status bar, and switches screens to match the UI state held by
 * ServiceController. Control is mostly driven by events. onStart registers with Bus and sends a UI
 * state request, and the EVENT_UI_STATE_RESPONSE handler passes the result to stateReady or
 * stateNotReady. Both compare the new state with the last one handled, so screens change only on a
 * transition. A booking id carried by a launch or new intent is first checked through
 * BookingListController, and the ready screen waits until that check's response or error event
 * arrives. Fields that must survive recreation are saved in onSaveInstanceState and restored in
 * onCreate only when the service layer still exists.
 */
package com.ralvirex.premiumapp3.ui.activities

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.MainActivityBinding
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK
import com.ralvirex.premiumapp3.events.EVENT_CURRENT_LOCATION_READY
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_READY
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_FOOTER
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AppUpdateController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.EventController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LoadingController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.NetworkChangeController
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.ui.controls.NoInternetSnackBar
import com.ralvirex.premiumapp3.ui.fragments.AppNotEnabledFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdateFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment
import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.material.snackbar.Snackbar

import org.greenrobot.eventbus.Subscribe

class MainActivity : AppCompatActivity() {

	companion object {
		//region Private Constants

		private const val SHOW_NAVIGATION_FAB = "SHOW_NAVIGATION_FAB"
		/**
		 * Bundle keys written in onSaveInstanceState and read back in onCreate.
		 */
		private const val ACTION_BAR_TITLE = "ACTION_BAR_TITLE"
		private const val STATE = "STATE"

		private const val NOTIFICATION_BOOKING_ID = "NOTIFICATION_BOOKING_ID"
		private const val NOTIFICATION_SHOW_RATING = "NOTIFICATION_SHOW_RATING"
		private const val NOTIFICATION_LOADING = "NOTIFICATION_LOADING"

		/**
		 * A negative attribute id in a drawable state set means that state must be off, so each
		 * array turns on at most one of arrow and close for the navigation button icon.
		 */
		private val STATE_HAMBURGER = intArrayOf(-R.attr.state_arrow, -R.attr.state_close)
		private val STATE_BACK_ARROW = intArrayOf(R.attr.state_arrow, -R.attr.state_close)
		private val STATE_CLOSE = intArrayOf(-R.attr.state_arrow, R.attr.state_close)

		//endregion Private Constants
	}

	//region Fields

	private var _binding: MainActivityBinding? = null
	/**
	 * Created in onCreate with an indefinite duration, shown while disconnected, and set to null
	 * in onDestroy.
	 */
	private var noInternetSnackBar: NoInternetSnackBar? = null

	/**
	 * Intent still to be checked for a booking id. It is set from the launch intent on a fresh
	 * start or from onNewIntent, and the next hasNotificationDetails call takes it and sets it to
	 * null.
	 */
	private var notificationIntent: Intent? = null
	/**
	 * Booking id from a notification intent, kept until stateReady has used it and saved across
	 * recreation.
	 */
	private var notificationBookingId: Int? = null
	private var notificationShowRating = false
	/**
	 * True while the status check for notificationBookingId is outstanding. It holds back
	 * stateReady until the response or error event clears it.
	 */
	private var notificationLoading = false

	/**
	 * Last UI state this activity acted on. Because it starts as STARTING, the first response
	 * carrying any other state counts as a change.
	 */
	private var state = UIState.STARTING

	//endregion Fields

	//region Properties

	internal val binding: MainActivityBinding
		get() = _binding!!

	/**
	 * Set by the map and current location ready events. When both are true, showMap can run at
	 * once instead of waiting for the 3.5 s fallback.
	 */
	private var mapFragmentLoaded = false
	private var currentLocationFragmentLoaded = false

	/**
	 * Visibility requested by EVENT_SHOW_NAVIGATION_FAB. It only applies when the current title is
	 * not of the none kind.
	 */
	private var isShowNavFab = true
	/**
	 * Last title event received. Its kind selects the button icon and the drawer lock, and decides
	 * whether back is intercepted.
	 */
	private var actionBarTitle: EVENT_SET_ACTION_BAR_TITLE? = null

	/**
	 * Starts disabled, so the default back behaviour applies. While setBackState keeps it enabled,
	 * back presses go to PresentationController instead.
	 */
	private val onBackPressedCallback = object : OnBackPressedCallback(false) {
		override fun handleOnBackPressed() {
			PresentationController.onBackPressed()
		}
	}

	/**
	 * Top system bar inset in pixels. On API 30+ it ignores bar visibility, so the value does not
	 * change while bars are hidden. On API 23–29 it uses the stable top inset. It is 0 below API
	 * 23 or while the root view has no window insets yet.
	 */
	private val insets: Int
		get() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				val rootWindowInsets = binding.root.rootWindowInsets ?: return 0
				val insetsIgnoringVisibility = rootWindowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()) ?: return 0
				return insetsIgnoringVisibility.top
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				val rootWindowInsets = binding.root.rootWindowInsets ?: return 0
				return rootWindowInsets.stableInsetTop
			}
			return 0
		}

	//endregion Properties

	//region Methods

	private fun hasNotificationDetails(): Boolean {
		// The intent is taken and cleared first, so one notification is handled once even if UI
		// state responses repeat.
		val intent = notificationIntent
		notificationIntent = null
		var bookingId: Int? = null

		if (intent != null) {
			// The typed getSerializableExtra only exists from API 33; older versions use the
			// untyped call with a cast.
			bookingId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				intent.getSerializableExtra("booking_id", Int::class.javaObjectType)
			} else {
				intent.getSerializableExtra("booking_id") as Int?
			}
		}
		// Only an intent carrying booking_id starts a check. Example: action event_rate_booking
		// with booking_id 42 sets notificationBookingId to 42, notificationShowRating to true and
		// notificationLoading to true, so this call returns false.
		if (intent != null && bookingId != null) {
			notificationBookingId = bookingId
			notificationLoading = true
			notificationShowRating = "event_rate_booking" == intent.action
			// With the extras removed, a later read of the same Intent object, such as the launch
			// intent on a clear-state recreation, finds no booking id.
			intent.removeExtra("booking_id")
			intent.removeExtra("event_type")
			intent.removeExtra("event_rate_booking")
			BookingListController.sendCheckBookingStatus(notificationBookingId!!)
		}

		// Also returns false when a check restored from saved state is still pending.
		return !notificationLoading
	}

	/**
	 * Opens one screen using a fixed priority. First a notification booking that needs payment,
	 * then any payment-required booking, then a booking being placed. Next comes the notification
	 * booking, but only when there is no active booking or it is the active one. After that the
	 * active booking, then a single current booking, then the list when there are several;
	 * otherwise nothing opens. Example: a notification for booking 7 while booking 9 is active
	 * shows booking 9.
	 */
	private fun openBookingFragment(placingBooking: BookingContent?,
	                                activeBooking: BookingContent?,
	                                currentBookings: List<BookingContent>,
	                                notificationBooking: BookingContent?,
	                                paymentRequired: BookingContent?,
	                                showRating: Boolean) {
		val activeBookingId = activeBooking?.bookingId
		val notificationBookingId = notificationBooking?.bookingId

		if (notificationBooking != null && notificationBooking.bookingStatus == BookingStatus.PaymentRequired) {
			PresentationController.openNotificationPaymentRequired(notificationBooking)
		} else if (paymentRequired != null) {
			PresentationController.openNotificationPaymentRequired(paymentRequired)
		} else if (placingBooking != null) {
			PresentationController.showBookingScreen(placingBooking)
		} else if (notificationBooking != null && (activeBooking == null || activeBookingId == notificationBookingId)) {
			PresentationController.openNotificationBooking(notificationBooking, showRating)
		} else if (activeBooking != null) {
			PresentationController.showBookingScreen(activeBooking)
		} else if (currentBookings.size == 1) {
			PresentationController.showBookingScreen(currentBookings[0])
		} else if (currentBookings.isNotEmpty()) {
			BookingListFragment.show()
		}
	}

	/**
	 * On API 23+ only the icon appearance changes, with false giving light icons. Below API 23
	 * this method and setStatusBarLight set the same translucent black colour.
	 */
	internal fun setStatusBarDark() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
		} else {
			window.statusBarColor = ContextCompat.getColor(this, R.color.black_transparent80)
		}
	}

	internal fun setStatusBarLight() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
		} else {
			window.statusBarColor = ContextCompat.getColor(this, R.color.black_transparent80)
		}
	}

	/**
	 * Recomputes status bar style, back handling, button icon and drawer lock from
	 * ServiceController.state, actionBarTitle and isShowNavFab. It runs on back stack changes, on
	 * title and button visibility events, and after each state response.
	 */
	private fun setActionBarState() {
		val uiState = ServiceController.state
		// The bar goes dark in night mode, in UPDATE_GOOGLE, or in READY while the start drawer is
		// open.
		if (SettingsController.isNightMode || uiState == UIState.UPDATE_GOOGLE || (binding.drawerLayout.isDrawerOpen(GravityCompat.START) && uiState == UIState.READY)) {
			setStatusBarDark()
		} else {
			setStatusBarLight()
		}

		setBackState()

		// The button and drawer are set up only when the state allows the button and a title has
		// arrived. Otherwise the code falls through, hiding the button and locking the drawer
		// closed.
		if (uiState.showFab()) {
			val actionBarState = actionBarTitle
			if (actionBarState != null) {
				binding.navigationFab.setImageState(
					when {
						actionBarState.isBurger -> STATE_HAMBURGER
						actionBarState.isClose -> STATE_CLOSE
						else -> STATE_BACK_ARROW
					}, true)

				// Only a burger title lets the drawer open; every other title locks it closed.
				if (actionBarState.isBurger) {
					PresentationController.drawerUnlockOpen()
				} else {
					PresentationController.drawerLockClosed()
				}

				// A none title hides the button whatever isShowNavFab says.
				if (actionBarState.isNone) {
					binding.navigationFab.hide()
				} else {
					if (actionBarState.elevated) {
						binding.navigationFab.elevate()
					} else {
						binding.navigationFab.flat()
					}
					if (isShowNavFab) {
						binding.navigationFab.show()
					} else {
						binding.navigationFab.hide()
					}
				}
				return
			}
		}
		binding.navigationFab.hide()
		binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
	}

	private fun setBackState() {
		// Back is intercepted only while the state allows the button, the title is back or close,
		// and nothing is loading. The progress show and dismiss events call this again so the flag
		// follows loading.
		onBackPressedCallback.isEnabled = ServiceController.state.showFab() && (actionBarTitle?.isBack == true || actionBarTitle?.isClose == true) && !LoadingController.isLoading()
	}

	/**
	 * Reveals the map beneath the startup screen. The mapShown flag makes repeat calls return
	 * early, and _binding checks inside the callbacks stop work after onDestroy. After a 250 ms
	 * delay the reveal value runs from 0 to 1 over 500 ms. The footer is shown as the animation
	 * starts and the load-up screen is removed when it ends.
	 */
	private fun showMap() {
		if (_binding == null || PresentationController.mapShown) {
			return
		}
		PresentationController.mapShown = true

		val alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
		alphaAnimator.addUpdateListener {
			if (_binding == null) {
				return@addUpdateListener
			}
			binding.loadUpScreen.root.setRevealValue(it.animatedValue as Float)
		}
		alphaAnimator.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animation: Animator) {
				if (_binding == null) {
					return
				}
				PresentationController.showFooter = true
				EVENT_SHOW_FOOTER()
			}

			override fun onAnimationEnd(animation: Animator) {}
			override fun onAnimationCancel(animation: Animator) {}
			override fun onAnimationRepeat(animation: Animator) {}
		})
		alphaAnimator.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animation: Animator) {}
			override fun onAnimationEnd(animation: Animator) {
				if (_binding == null) {
					return
				}
				binding.loadUpScreen.root.visibility = View.GONE
			}

			override fun onAnimationCancel(animation: Animator) {}
			override fun onAnimationRepeat(animation: Animator) {}
		})
		alphaAnimator.duration = 500
		alphaAnimator.startDelay = 250
		alphaAnimator.start()
	}

	/**
	 * Resets the load-up screen to fully covering (reveal 0) and marks the map as not shown, so
	 * showMap can run again. If both fragments are ready, the reveal starts now; otherwise it
	 * starts after 3.5 s. A ready event may start it sooner, and mapShown then makes the other
	 * call a no-op.
	 */
	private fun startStartupAnimation() {
		binding.loadUpScreen.logo.setImageBitmap(ImageController.getStartupLogoBitmap())
		binding.loadUpScreen.slogan.setText(SettingsController.appTagLine)
		binding.loadUpScreen.root.setRevealValue(0.0f)
		binding.loadUpScreen.container.visibility = View.VISIBLE
		binding.loadUpScreen.root.visibility = View.VISIBLE
		binding.drawerLayout.visibility = View.VISIBLE
		PresentationController.mapShown = false
		PresentationController.showFooter = false
		LocationController.startLocationUpdates()
		if (mapFragmentLoaded && currentLocationFragmentLoaded) {
			showMap()
		} else {
			binding.root.postDelayed({ showMap() }, 3500)
		}
		EventController.onReadyToDisplayEvents()
	}

	private fun stateReady(uiState: UIState) {
		if (hasNotificationDetails()) {
			val notificationBooking = if (notificationBookingId != null) BookingListController.getBooking(notificationBookingId!!) else null

			val placingBooking = BookingListController.getPlacingBooking()
			val activeBooking = BookingListController.getAsapUpcomingBooking()
			val currentBookings = BookingListController.getCurrentBookings()
			val paymentRequired = BookingListController.getPaymentRequiredBooking()

			// First READY after another state: starts the ready-state services, shows the current
			// location screen and picks a booking screen.
			if (state != uiState) {
				state = uiState
				startStartupAnimation()
				VehicleController.startTimer()
				AddressController.sendGetRecentAddresses()
				AddressController.sendGetFavouritesRequest()
				CurrentLocationFragment.show()
				openBookingFragment(placingBooking, activeBooking, currentBookings, notificationBooking, paymentRequired, notificationShowRating)
			} else if (notificationBooking == null || placingBooking != null || paymentRequired != null) {
				// No changes
			} else {
				// A repeated READY with a notification booking and no placing or payment-required
				// booking. Booking flow state is cleared, the app returns home, and the
				// notification booking opens.
				BookingController.clear()
				PlaceBookingController.clear()
				PaymentController.clear()
				PresentationController.popToHomeFragment()
				PresentationController.openNotificationBooking(notificationBooking, notificationShowRating)
			}
			// Reset so that later READY responses do not reopen the same notification.
			notificationBookingId = null
			notificationShowRating = false
			setActionBarState()
		}
	}

	private fun stateNotReady(uiState: UIState) {
		// Fragments are popped and the matching screen is shown only on a state change. The drawer
		// is made visible and location updates stop on every not-ready response.
		if (state != uiState) {
			state = uiState
			PresentationController.popAllFragments()
			when (uiState) {
				UIState.UPDATE_GOOGLE -> PresentationController.showGoogleDialog()
				UIState.APP_NOT_ENABLED -> AppNotEnabledFragment.show()
				UIState.UPDATE_REQUIRED -> VersionUpdateFragment.show()
				UIState.REGISTRATION_OR_LOGIN -> LandingPageFragment.show()
				UIState.TERMS_UPDATE -> PresentationController.showTermsUpdateDialogFragment()
				else -> {}
			}
		}
		// In these states the load-up screen is removed without the reveal animation.
		binding.loadUpScreen.root.visibility = View.GONE
		binding.drawerLayout.visibility = View.VISIBLE
		setActionBarState()
		LocationController.stopLocationUpdates()
	}

	//endregion Methods

	//region Lifecycle

	override fun onCreate(savedInstanceState: Bundle?) {
		CrashlyticsController.log("onCreate: MainActivity")
		// Clear state when the service layer was not created in this process or nothing was saved.
		// The bundle is emptied before super.onCreate, so no saved fragment state is restored.
		val isClearState = !ServiceController.isCreated || savedInstanceState == null

		if (isClearState) {
			savedInstanceState?.clear()

			ServiceController.create()
			SettingsController.sendGetAppPreferences()
		}

		super.onCreate(savedInstanceState)

		SettingsController.onUiModeChanged()
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

		PresentationController.activity = this
		PermissionsController.setActivity(this)

		_binding = MainActivityBinding.inflate(layoutInflater)

		setContentView(binding.root)

		noInternetSnackBar = NoInternetSnackBar.make(binding.coordinatorLayout, Snackbar.LENGTH_INDEFINITE)

		// Saved fields are used only when the service layer survived, which keeps them consistent
		// with its state.
		if (savedInstanceState != null && !isClearState) {
			isShowNavFab = savedInstanceState.getBoolean(SHOW_NAVIGATION_FAB)
			actionBarTitle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				(savedInstanceState.getSerializable(ACTION_BAR_TITLE, EVENT_SET_ACTION_BAR_TITLE::class.java))
			} else {
				savedInstanceState.getSerializable(ACTION_BAR_TITLE) as EVENT_SET_ACTION_BAR_TITLE?
			}
			notificationBookingId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				savedInstanceState.getSerializable(NOTIFICATION_BOOKING_ID, Int::class.javaObjectType)
			} else {
				savedInstanceState.getSerializable(NOTIFICATION_BOOKING_ID) as Int?
			}
			notificationShowRating = savedInstanceState.getBoolean(NOTIFICATION_SHOW_RATING)
			notificationLoading = savedInstanceState.getBoolean(NOTIFICATION_LOADING)

			state = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				savedInstanceState.getSerializable(STATE, UIState::class.java)
			} else {
				savedInstanceState.getSerializable(STATE) as UIState?
			}) ?: UIState.STARTING
			// A restored READY state shows the main layout straight away; any other state keeps it
			// hidden until a UI state response arrives.
			if (state == UIState.READY) {
				binding.loadUpScreen.root.visibility = View.GONE
				binding.drawerLayout.visibility = View.VISIBLE
			} else {
				binding.drawerLayout.visibility = View.GONE
			}
		} else {
			// Fresh start: drops any fragments and queues the launch intent for the notification
			// check.
			PresentationController.popAllFragments()
			notificationIntent = intent
		}
		PresentationController.showMap()
		PresentationController.createLoadingScreen()
		binding.navigationFab.hide()
		binding.drawerLayout.setScrimColor(Color.TRANSPARENT)
		// For a burger title the button opens the drawer. Otherwise it acts as back, and only
		// while back handling is enabled.
		binding.navigationFab.setOnClickListener {
			val actionBarTitle = actionBarTitle
			if (actionBarTitle != null) {
				if (actionBarTitle.isBurger) {
					PresentationController.drawerOpen()
					return@setOnClickListener
				}
			}
			if (onBackPressedCallback.isEnabled) {
				PresentationController.onBackPressed()
			}
		}
		supportFragmentManager.addOnBackStackChangedListener { setActionBarState() }
		binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
			// oldState filters repeated callbacks. The bar turns light only when the drawer is
			// idle and closed and night mode is off.
			private var oldState = 0
			override fun onDrawerStateChanged(newState: Int) {
				if (newState != oldState) {
					if (!SettingsController.isNightMode && newState != DrawerLayout.STATE_DRAGGING && newState != DrawerLayout.STATE_SETTLING && !binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
						setStatusBarLight()
					} else {
						setStatusBarDark()
					}
				}
				oldState = newState
			}
		})
		// The inset is read from the insets property, not from windowInsets. It pads the toast,
		// shifts the button down and is announced through EVENT_INSETS. The insets are returned
		// unchanged, so they keep passing down the view tree.
		ViewCompat.setOnApplyWindowInsetsListener(binding.coordinatorLayout) { _, windowInsets ->
			PresentationController.topInset = insets
			binding.toast.setPadding(0, PresentationController.topInset, 0, 0)
			binding.navigationFab.translationY = PresentationController.topInset.toFloat()
			EVENT_INSETS()
			windowInsets
		}

		// A pre-draw listener that returns false cancels the draw, so frames are held back while
		// ServiceController.state is STARTING.
		binding.root.viewTreeObserver.addOnPreDrawListener { ServiceController.state != UIState.STARTING }

		// Tied to this activity's lifecycle, so the callback is removed when the activity is
		// destroyed.
		onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
	}

	override fun onStart() {
		CrashlyticsController.log("onStart: MainActivity")
		super.onStart()

		// Subscribed from onStart to onStop, so bus events sent while stopped are not handled by
		// this activity.
		Bus.registerSubscriber(this)

		PresentationController.setDrawer(binding.drawerLayout)

		(getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()

		// Location updates resume only in READY, matching the other places that start them.
		ServiceController.startRunning()
		// onStop stopped the location updates; back in the ready state they start again here.
		if (state == UIState.READY) LocationController.startLocationUpdates()
		NetworkChangeController.start()
		EventController.startEventsCycle()

		// Each start requests the state again, and the response decides which screen is shown.
		ServiceController.sendUIStateRequest()
	}

	override fun onResume() {
		CrashlyticsController.log("onResume: MainActivity")
		super.onResume()
		AppUpdateController.checkForUpdate()
	}

	override fun onNewIntent(intent: Intent) {
		CrashlyticsController.log("onNewIntent: MainActivity")
		super.onNewIntent(intent)
		// The new intent is checked for a booking id on the next READY response.
		notificationIntent = intent
		ServiceController.sendUIStateRequest()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		CrashlyticsController.log("onActivityResult: MainActivity")
		super.onActivityResult(requestCode, resultCode, data)

		PresentationController.onActivityResult(requestCode)
		AppUpdateController.onActivityResult(requestCode, resultCode)
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)

		PermissionsController.onRequestPermissionsResult(requestCode, grantResults)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Uses the same keys onCreate reads. The Int and enum values are stored as Serializable,
		// and null values are allowed.
		outState.putBoolean(SHOW_NAVIGATION_FAB, isShowNavFab)
		outState.putSerializable(ACTION_BAR_TITLE, actionBarTitle)
		outState.putSerializable(NOTIFICATION_BOOKING_ID, notificationBookingId)
		outState.putBoolean(NOTIFICATION_SHOW_RATING, notificationShowRating)
		outState.putBoolean(NOTIFICATION_LOADING, notificationLoading)
		outState.putSerializable(STATE, state)
		super.onSaveInstanceState(outState)
	}

	override fun onPause() {
		CrashlyticsController.log("onPause: MainActivity")
		super.onPause()
	}

	override fun onStop() {
		CrashlyticsController.log("onStop: MainActivity")
		// Undoes what onStart started, before unregistering from the bus.
		ServiceController.stopRunning()
		NetworkChangeController.stop()
		LocationController.stopLocationUpdates()
		EventController.stopEventProcessing()

		Bus.unregisterSubscriber(this)

		super.onStop()
	}

	override fun onDestroy() {
		CrashlyticsController.log("onDestroy: MainActivity")

		PermissionsController.onDestroy()
		PresentationController.onDestroy()

		// Booking, placing and payment state is cleared only when the activity is finishing, not
		// when it is recreated.
		if (isFinishing) {
			PlaceBookingController.clear()
			PaymentController.clear()
			BookingController.clear()
		}

		super.onDestroy()

		noInternetSnackBar = null

		// Cleared last. The binding getter throws after this, which is why showMap's callbacks
		// check _binding.
		_binding = null
	}

	//endregion Lifecycle

	//region Event Bus

	@Subscribe
	fun handle(event: EVENT_PROGRESS_VIEW_SHOW) {
		setBackState()
	}

	@Subscribe
	fun handle(event: EVENT_PROGRESS_VIEW_DISMISS) {
		setBackState()
	}

	@Subscribe
	fun handle(event: EVENT_UI_STATE_RESPONSE) {
		// Responses are acted on only while ServiceController reports that it is running.
		if (ServiceController.isRunning) {
			val uiState = ServiceController.state
			CrashlyticsController.log("State: $uiState")

			if (uiState == UIState.READY) {
				stateReady(uiState)
			} else {
				stateNotReady(uiState)
			}
		}
	}

	@Subscribe
	fun handle(event: EVENT_MAP_READY) {
		// The map is revealed only once the location fragment is also ready and the main layout is
		// visible. Otherwise startStartupAnimation's check or delayed call handles it.
		mapFragmentLoaded = true
		if (binding.drawerLayout.visibility == View.VISIBLE && currentLocationFragmentLoaded) {
			showMap()
		}
	}

	@Subscribe
	fun handle(event: EVENT_CURRENT_LOCATION_READY) {
		currentLocationFragmentLoaded = true
		if (binding.drawerLayout.visibility == View.VISIBLE && mapFragmentLoaded) {
			showMap()
		}
	}

	@Subscribe
	fun handle(event: EVENT_SHOW_NAVIGATION_FAB) {
		isShowNavFab = event.isShow
		setActionBarState()
	}

	@Subscribe
	fun handle(event: EVENT_CONNECTIVITY_CHECK) {
		// No connectivity snackbar is shown during startup. After that it is shown when
		// disconnected and dismissed when connected, each only if it is not already in that state.
		if (ServiceController.state.isStarting) {
			return
		}
		if (!NetworkChangeController.isConnected) {
			if (!noInternetSnackBar!!.isShownOrQueued) {
				noInternetSnackBar!!.show()
			}
		} else {
			if (noInternetSnackBar!!.isShownOrQueued) {
				noInternetSnackBar!!.dismiss()
			}
		}
	}

	@Subscribe
	fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
		// Success and error both end the notification check and request the UI state again.
		// stateReady then goes ahead with whatever booking data is now available.
		if (notificationLoading) {
			notificationLoading = false
			ServiceController.sendUIStateRequest()
		}
	}

	@Subscribe
	fun handle(event: EVENT_CHECK_BOOKING_STATUS_ERROR) {
		if (notificationLoading) {
			notificationLoading = false
			ServiceController.sendUIStateRequest()
		}
	}

	@Subscribe
	fun handle(event: EVENT_UI_SHOW_TOAST) {
		// The event is passed whole to the toast view.
		binding.toast.show(event)
	}

	@Subscribe
	fun handle(event: EVENT_UI_HIDE_TOAST) {
		binding.toast.dismiss(event.isWithAnimation)
	}

	@Subscribe
	fun handle(event: EVENT_SET_ACTION_BAR_TITLE) {
		// The title is kept so later state changes and recreation can reapply it.
		actionBarTitle = event
		setActionBarState()
	}

	//endregion Event Bus
}
