/*
 * Drives the home booking screen: a map under a bottom sheet that rests collapsed as a "where to"
 * card and expands into pickup and destination fields above an address search list. The sheet
 * callback turns each slide offset into sizes, fades and offsets, and each settled state into map,
 * toolbar, analytics and transition changes. Text typed in either field goes through
 * onQueryTextChange to AddressController, and results come back as EventBus events that are passed
 * into AddressSearchAdapter. When an EVENT_ADDRESS_SET arrives, focus moves to the other field, or
 * the screen hands off to booking once both ends are set. Most state lives in the controller
 * singletons, with stageType and currentState kept here, and view access is guarded by _binding
 * checks because events and delayed posts can arrive after onDestroyView.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.animation.doOnEnd
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.databinding.CurrentLocationBinding
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_AUTOCOMPLETE_AVAILABLE
import com.ralvirex.premiumapp3.events.EVENT_CURRENT_LOCATION_READY
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_FOR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_UP_SIDE_MENU
import com.ralvirex.premiumapp3.events.EVENT_SHOW_FOOTER
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.TrackingController
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.ui.controls.HighlightView
import com.ralvirex.premiumapp3.utils.AnimationListener
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.getText
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.MapViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.icon

import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

/**
 * Implements the click and layout-change listener interfaces itself, so views register `this`
 * directly and onClick tells them apart by comparing the view against the binding's views.
 */
class CurrentLocationFragment : BaseFragment<CurrentLocationBinding>(), View.OnClickListener,
    View.OnLayoutChangeListener, AnalyticsScreenReporter {

    /**
     * Shared by both address fields and kept in this field so that setText and onDestroyView can
     * detach the same instance later.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Stored as a field of the fragment rather than of the view, so the same callback object, and
     * its cached translateY, outlives view recreation and must be removed from the behavior in
     * onDestroyView.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // Collapsed card height in pixels; with addressContainerHeight it bounds the size
        // container's height, interpolated linearly by slide offset.
        private val whereContainerHeight: Int = UiUtility.getDPToPixels(64).toInt()
        private val addressContainerHeight: Int = UiUtility.getDPToPixels(124).toInt()
        // Computed lazily on the first slide and then cached for the life of this callback, so an
        // inset change after that point does not move the top elements any further.
        private var translateY: Int? = null
        // Set on DRAGGING and cleared on each settled state, so a swipe is logged only when a user
        // drag, not a programmatic state change, ends the sheet in a new state.
        private var logSwipe: Boolean = false

        // Called by the behavior for every frame of a drag or settle, and also called by hand from
        // onFirstGlobalLayout with 0 or 1 to snap the layout to the current state before any drag
        // has happened.
        override fun onSlide(view: View, slideOffset: Float) {
            if (_binding != null) {

                // Get how to move our top of the page ui elements.
                // Get the y move for the whole bottom sheet.
                if (translateY == null) {
                    // With insets the top elements shift down by the status-bar inset plus 8dp, so
                    // they clear the system bar when the sheet is fully open; without insets they
                    // shift by only 8dp.
                    translateY = if (PresentationController.hasInsets)
                        PresentationController.topInset + UiUtility.getDPToPixels(8).toInt()
                    else
                        UiUtility.getDPToPixels(8).toInt()
                }

                // Get the faded offset.
                val fadeOffset = 1 - slideOffset
                // Stays at 0 for the first half of the slide and then runs to 1: offset 0.5 gives
                // 0, 0.75 gives 0.5 and 1 gives 1, so the search list and address fields appear
                // only in the upper half.
                val fadeBButtonsOffset = ((slideOffset - 0.5f) * 2).coerceAtLeast(0f)
                // Moves the top elements in proportion to the slide; for example, with translateY
                // = 100px and offset 0.4 they sit 40px down.
                val slidePageOffset = translateY!! * slideOffset
                // The radius shrinks from 15dp when collapsed to 0 when open; at offset 0.5 the
                // value 7.5 is truncated to 7 before conversion to pixels.
                val cornerRadius: Float = UiUtility.getDPToPixels((15 * fadeOffset).toInt())

                // Update the height of the card.
                val paramsSizeContainer = binding.sizeContainer.layoutParams
                // For example, at offset 0.5 the height is (124dp − 64dp) × 0.5 + 64dp = 94dp,
                // taken in pixels and truncated to an Int.
                paramsSizeContainer.height =
                    ((addressContainerHeight - whereContainerHeight) * slideOffset + whereContainerHeight).toInt()
                binding.sizeContainer.layoutParams = paramsSizeContainer

                // Update the alpha.
                binding.greetingContainer.alpha = fadeOffset
                // Collapsed-only content fades out as the sheet opens; the suggestions, unlike the
                // rest, are also made INVISIBLE just before the top so they stop taking touches.
                binding.whereContainer.alpha = fadeOffset
                binding.locationEnableBar.alpha = fadeOffset
                binding.enhancedPopularBar.alpha = fadeOffset
                binding.destinationRecyclerView.alpha = fadeBButtonsOffset
                binding.suggestionsContainer.alpha = fadeOffset

                // Hide the suggestions when the sheet is completely open.
                binding.suggestionsContainer.visibility =
                    if (slideOffset < 0.99) View.VISIBLE else View.INVISIBLE
                // The address fields share the delayed fade of the search list, so both are fully
                // transparent until the sheet is half open.
                binding.addressesContainer.alpha = fadeBButtonsOffset

                // Animate our views.
                binding.bottomSheetBackground.translationY = slideOffset
                // Every top element gets the same slidePageOffset so that the pill, greeting,
                // card, bars and list move together as one block.
                binding.pill.translationY = slidePageOffset
                binding.greetingContainer.translationY = slidePageOffset
                binding.addressCard.translationY = slidePageOffset

                binding.suggestionsContainer.translationY = slidePageOffset
                binding.destinationRecyclerView.translationY = slidePageOffset
                binding.enhancedPopularBar.translationY = slidePageOffset
                binding.locationEnableBar.translationY = slidePageOffset

                // Update corner radius.
                binding.bottomSheetBackground.radius = cornerRadius
                // Both bars use the same radius as the sheet background so their corners
                // straighten at the same rate as the sheet's.
                binding.enhancedPopularBar.radius = cornerRadius
                binding.locationEnableBar.radius = cornerRadius
            }
        }

        // Handles only the DRAGGING, EXPANDED and COLLAPSED states and ignores the rest, so
        // settling and hidden states cause no UI change here.
        override fun onStateChanged(view: View, newState: Int) {
            if (_binding != null) {
                when (newState) {
                    // Work done at drag start shows the map, hides the keyboard, resets the title
                    // and stops pickup from following GPS while the user is in control of the
                    // sheet.
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        // User is swiping the bottom sheet.
                        // This is to log a swipe if the user swipes and closes the search screen.
                        logSwipe = true
                        EVENT_SHOW_MAP(true, true, false)
                        binding.deliveryLink.visibility =
                            if (SettingsController.hasBookingPointURL()) View.VISIBLE else View.GONE
                        hideKeyboard(binding)
                        EVENT_SET_ACTION_BAR_TITLE()
                        AddressController.setPickupFromGPS(false)
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // The currentState check keeps a drag that springs back to the same state
                        // from being logged as a swipe open.
                        if (logSwipe && currentState != newState) {
                            logAction(AnalyticsController.ACTION.SWIPE_OPEN)
                        }
                        logSwipe = false
                        // currentState is updated before logScreen because screenName reads it, so
                        // the expanded screen is reported as "ExpandedHome".
                        currentState = newState
                        AnalyticsController.logScreen(this@CurrentLocationFragment)
                        EVENT_SHOW_MAP(false, true, false)

                        // Switches the fragment's transitions to the expanded set, so a navigation
                        // away from the open sheet animates the address card, pin and list rather
                        // than the footer.
                        expandedTransitions()

                        binding.whereContainer.isClickable = false

                        EVENT_SET_ACTION_BAR_TITLE(false)

                        AddressController.setPickupFromGPS(false)
                        showViaHighlightUI()
                    }
                    // Collapsing resets the sheet to its idle form: it cancels any pending query,
                    // makes destination the active stage, restores the collapsed transitions and
                    // refills the fields from BookingController through clearBottomSheet.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        if (logSwipe && currentState != newState) {
                            logAction(AnalyticsController.ACTION.SWIPE_BACK)
                        }
                        logSwipe = false
                        currentState = newState
                        AnalyticsController.logScreen(this@CurrentLocationFragment)
                        EVENT_SHOW_MAP(true, true, false)
                        setupAnimations()

                        binding.deliveryLink.visibility =
                            if (SettingsController.hasBookingPointURL()) View.VISIBLE else View.GONE

                        binding.whereContainer.isClickable = true
                        AddressController.cancelQueryAddressText()
                        highlightAddress(BookingContent.StageType.DROP_OFF)

                        // GPS tracking for pickup resumes only when there is no pickup or the
                        // pickup was itself taken from GPS, so a pickup the user chose is kept as
                        // it is.
                        if (!BookingController.hasPickup() || BookingController.pickup!!.isGPS) {
                            AddressController.setPickupFromGPS(true)
                        }

                        // The burger title is set only when the fragment is visible, so a collapse
                        // that happens while another screen is on top does not change that
                        // screen's toolbar.
                        if (isVisible)
                            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BURGER)

                        clearBottomSheet()
                    }
                }
            }
        }
    }

    /**
     * Main-thread handler for the delayed footer steps and the coalesced footerHeightCallback;
     * changeFooterHeight removes any pending callback before it posts, so a burst of requests
     * becomes one pass.
     */
    private val footerHeight = Handler(Looper.getMainLooper())
    /**
     * Both highlight views are built in onViewCreated against this view hierarchy and cleared in
     * onDestroyView.
     */
    private var basketHighlightView: HighlightView? = null
    private var viaHighlightView: HighlightView? = null
    /**
     * Non-null only between onViewCreated and onDestroyView; the many `!!` uses assume they are
     * called inside that window.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>? = null

    /**
     * The field whose search and map-pin actions are active; it is set only through
     * highlightAddress and restored from saved state, and DROP_OFF is the default.
     */
    private var stageType: BookingContent.StageType? = BookingContent.StageType.DROP_OFF
    /**
     * Last peek height the footer animation aimed at, with −1 meaning none yet; it keeps
     * footerHeightCallback from restarting an animation toward the same target.
     */
    internal var oldPeak = -1
    /**
     * Last settled sheet state, either COLLAPSED or EXPANDED; it is used for screenName, for swipe
     * logging and for saved state.
     */
    private var currentState: Int = BottomSheetBehavior.STATE_COLLAPSED

    /**
     * Only restored from saved state, where onSaveInstanceState recorded BookingController's
     * pickup/destination presence; onResume compares it with the current booking to decide which
     * field to highlight.
     */
    private var hadPickup: Boolean = false
    private var hadDestination: Boolean = false

    /**
     * Filled in handleShowFooter and read by showRatingDialog to decide whether the rating dialog
     * is offered.
     */
    private var completedBooking: BookingContent? = null

    /**
     * Becomes true 250ms after the footer is first shown; footerHeightCallback does nothing until
     * then, and onResume uses it to show the footer only once.
     */
    private var shownFooter: Boolean = false

    private var addressAdapter: AddressSearchAdapter? = null

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING }
    /**
     * Re-evaluated each time it is read, so the name reported depends on the sheet state at the
     * moment of logging.
     */
    override val screenName: () -> String = {
        when (currentState) {
            BottomSheetBehavior.STATE_EXPANDED -> "ExpandedHome"
            else -> "Home"
        }
    }

    override val className: String = "CurrentLocationFragment"

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    /**
     * A back press on an expanded or settling sheet collapses it; when the sheet is already
     * collapsed only the BACK action is logged here.
     */
    override fun onBackKeyPressed() {
        if (isVisible) {
            logAction(AnalyticsController.ACTION.BACK)
            hideKeyboard(binding)
            // Setting the state to COLLAPSED also fires onStateChanged, which repeats part of this
            // work once the sheet settles; the steps here make the map and toolbar change at once.
            if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_COLLAPSED) {
                binding.deliveryLink.visibility =
                    if (SettingsController.hasBookingPointURL()) View.VISIBLE else View.GONE
                bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                EVENT_SHOW_MAP(true, true, false)
                EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BURGER)
                clearBottomSheet()
            }
        }
    }

    /**
     * Routes every click registered with `this`, matching by view identity; the checks run in
     * order, so the first matching branch handles the view.
     */
    override fun onClick(v: View?) {
        if (null != _binding) {
            // Choosing to edit pickup turns off GPS following first, so the picker does not have
            // the location overwrite the address being edited.
            if (v == binding.addPickup.editIcon) {
                logAction("EditPickup")
                hideKeyboard(binding)
                AddressController.setPickupFromGPS(false)
                StageLocationPickerFragment.show(BookingContent.StageType.PICKUP, FRAGMENT_TAG, true)
            } else if (v == binding.addDestination.editIcon) {
                logAction("EditDestination")
                hideKeyboard(binding)
                StageLocationPickerFragment.show(BookingContent.StageType.DROP_OFF, FRAGMENT_TAG, true)
            } else if (v == binding.locationPinLayout) {
                // The map pin opens the picker for whichever stage highlightAddress last selected,
                // and only the logged action name differs between the two stages.
                if (stageType == BookingContent.StageType.PICKUP) {
                    logAction("MapSetPickup")
                } else {
                    logAction("MapSetDestination")
                }
                hideKeyboard(binding)
                AddressController.setPickupFromGPS(false)
                StageLocationPickerFragment.show(stageType, FRAGMENT_TAG)
            } else if (v == binding.addDestination.addViaIcon) {
                logAction("AddVia")
                hideKeyboard(binding)
                AddressController.setPickupFromGPS(false)
                with(BookingController) {
                    AddViaFragment.show(pickup, via1, via2, destination)
                }
            } else if (v == binding.locationEnableBtn || v == binding.locationEnable) {
                logAction("EnableLocation")
                PermissionsController.checkModulePermission(PermissionsController.Modules.Location, true)
            } else if (v == binding.whereContainer) {
                logAction("WhereAreWeGoing")
                highlightAddress(BookingContent.StageType.DROP_OFF)
                EVENT_SET_ACTION_BAR_TITLE()
                bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            } else if (v == binding.myLocationIcon) {
                // Recentres on the current position and turns centre-on-me back on, so the
                // my-location button hides on the next updateMyLocationUI.
                logAction("CentreOnMe")
                LocationController.apply {
                    isCentreOnMe = true
                    EVENT_MOVE_MAP_POSITION(currentLatLng)
                }
            } else if (v == binding.latestBookingButton) {
                logAction("ActiveBooking")
                hideKeyboard(binding)

                // The background card is shown only when there is more than one active booking, as
                // set in updateBookingNotificationUI, so one booking opens its own screen and
                // several open the list.
                if (binding.backgroundBookingCard.visibility == View.GONE) {
                    PresentationController.showBookingScreen(BookingListController.getLatestActiveBooking())
                } else {
                    BookingListFragment.show()
                }
            } else if (v == binding.deliveryLinkIcon) {
                logAction("Basket")
                PresentationController.showDeliveryScreen()
            }
        }
    }

    /**
     * Only inflates; all wiring is done in onViewCreated, once the binding exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CurrentLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Listeners held by long-lived objects are detached before _binding is cleared, since the
     * root's tree observer, the edit texts and the behavior would otherwise keep calling into a
     * destroyed view.
     */
    override fun onDestroyView() {
        AddressController.cancelQueryAddressText()
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(firstGlobalLayoutListener)
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(setOnMapGlobalLayoutListener)
        binding.addDestination.editAddress.removeTextChangedListener(textWatcher)
        binding.addPickup.editAddress.removeTextChangedListener(textWatcher)
        // After this point _binding is null, which is the condition every event handler and
        // delayed runnable checks before it touches views.
        _binding = null
        textWatcher = null
        basketHighlightView = null
        viaHighlightView = null
        if (null != bottomSheetBehavior) {
            bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        }
        addressAdapter = null
        bottomSheetBehavior = null
        super.onDestroyView()

    }

    /**
     * Keeps the card behind the latest-booking button exactly as wide as the button; the params
     * are reassigned only when the width differs, which avoids a relayout loop.
     */
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (_binding != null) {
            val backgroundBookingLayoutParams =
                binding.backgroundBookingCard.layoutParams
            if (backgroundBookingLayoutParams.width != right - left) {
                backgroundBookingLayoutParams.width = right - left
                binding.backgroundBookingCard.layoutParams =
                    backgroundBookingLayoutParams
            }
        }
    }

    /**
     * Drives the search list for the active stage: any non-empty text puts the adapter in
     * searching mode, while remote queries start at three characters. For example, "ab" clears the
     * results and cancels any query, and "abc" queries for stageType.
     */
    internal fun onQueryTextChange(query: String) {
        addressAdapter!!.setSearching(query.isNotEmpty())
        if (query.length < 3) {
            addressAdapter!!.clearSearchResults()
            AddressController.cancelQueryAddressText()
        } else {
            AddressController.queryAddressText(query, stageType)
        }
    }

    /**
     * The order matters here: the pickup address is refreshed, the highlighted field chosen, the
     * UI updated, the jump to booking made if both ends are set, and only then are the layout
     * listeners re-armed.
     */
    override fun onResume() {
        super.onResume()

        // With no pickup, GPS following is switched on and the current position is
        // reverse-looked-up as the pickup.
        if (!BookingController.hasPickup()) {
            AddressController.apply {
                setPickupFromGPS(true)
                if (LocationController.isCentreOnMe) {
                    EVENT_MOVE_MAP_POSITION(LocationController.bestLatLng)
                }
                requestAddress(LocationController.currentLatLng, BookingContent.StageType.PICKUP, true)
            }
        } else {
            if (LocationController.isCentreOnMe) {
                EVENT_MOVE_MAP_POSITION(LocationController.bestLatLng)
            }
            // An existing GPS pickup is looked up again from the current position, since the
            // device may have moved while paused.
            if (BookingController.pickup!!.isGPS) {
                AddressController.requestAddress(LocationController.currentLatLng, BookingContent.StageType.PICKUP, true)
            }
        }

        // Destination is highlighted when the booking is cleared or when pickup has appeared since
        // the state was saved without a destination; pickup is highlighted when destination has
        // appeared without a pickup.
        if (BookingController.isCleared() ||
                (!hadPickup && BookingController.hasPickup() && !BookingController.hasDestination())) {
            highlightAddress(BookingContent.StageType.DROP_OFF)
        } else if (!hadDestination &&
            BookingController.hasDestination() &&
            !BookingController.hasPickup()) {
            highlightAddress(BookingContent.StageType.PICKUP)
        }

        // The delivery link and burger title belong to the collapsed card only; while expanded the
        // link is kept INVISIBLE so the layout stays the same size.
        if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
            binding.deliveryLink.visibility =
                if (SettingsController.hasBookingPointURL()) View.VISIBLE else View.GONE
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BURGER)
        } else {
            binding.deliveryLink.visibility = View.INVISIBLE
            EVENT_SET_ACTION_BAR_TITLE(false)
        }

        updateUI()

        // With both ends already set, this screen hands straight over to booking instead of
        // waiting for input.
        if (BookingController.hasPickup() && BookingController.hasDestination()) {
            goToBookingFragment()
        }

        EVENT_SET_UP_SIDE_MENU()

        // Layout callbacks.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(firstGlobalLayoutListener)
        // Removing before adding keeps repeated resumes from stacking duplicate global-layout
        // listeners; the first one removes itself once it has run.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(setOnMapGlobalLayoutListener)
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(firstGlobalLayoutListener)
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(setOnMapGlobalLayoutListener)

        EVENT_CURRENT_LOCATION_READY()

        // The footer is shown on first resume only if it has been requested and not yet shown;
        // later requests arrive through EVENT_SHOW_FOOTER.
        if (PresentationController.showFooter && !shownFooter) {
            handleShowFooter(null)
        }
    }

    /**
     * Records whether pickup and destination exist at save time, so that after a restore onResume
     * can tell what changed in BookingController meanwhile.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(STAGE_TYPE, stageType)
        outState.putBoolean(HAD_PICKUP, BookingController.hasPickup())
        outState.putBoolean(HAD_DESTINATION, BookingController.hasDestination())
        outState.putInt(CURRENT_STATE, currentState)
    }

    /**
     * Requests a booking-list refresh and draws the current notification data at once; the
     * refreshed list arrives later as EVENT_UI_BOOKING_LIST_UPDATED.
     */
    override fun onStart() {
        super.onStart()
        BookingListController.sendGetAppBookingList(false)
        updateBookingNotificationUI()
    }

    /**
     * Fields are restored before anything reads them, so highlightAddress(stageType) below uses
     * the saved stage and screenName uses the saved sheet state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On API 33 and above the typed getSerializable is used; earlier versions use the untyped
        // call and a nullable cast.
        if (savedInstanceState != null) {
            stageType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                savedInstanceState.getSerializable(STAGE_TYPE, BookingContent.StageType::class.java)
            else
                savedInstanceState.getSerializable(STAGE_TYPE) as BookingContent.StageType?
            hadPickup = savedInstanceState.getBoolean(HAD_PICKUP)
            hadDestination = savedInstanceState.getBoolean(HAD_DESTINATION)
            currentState = savedInstanceState.getInt(CURRENT_STATE)
        }

        // handleEventInset is called directly with no event, which its default null parameter
        // allows, so the padding is right before any inset event arrives.
        super.onViewCreated(view, savedInstanceState)

        handleEventInset()

        // SRC_IN keeps each background's shape and replaces its colour with the secondary colour,
        // so both selected boxes share the app colour.
        val selectedFilter = PorterDuffColorFilter(SettingsController.secondaryColour, PorterDuff.Mode.SRC_IN)
        val pickupBackground = binding.addPickup.selectedBox.background
        pickupBackground.colorFilter = selectedFilter
        binding.addPickup.selectedBox.background = pickupBackground
        binding.addPickup.selected.setColour(SettingsController.secondaryColour)
        val destinationBackground = binding.addDestination.selectedBox.background
        destinationBackground.colorFilter = selectedFilter
        binding.addDestination.selectedBox.background = destinationBackground
        binding.addDestination.selected.setColour(SettingsController.secondaryColour)
        binding.addPickup.moveIcon.visibility = View.GONE
        binding.addPickup.addViaIcon.visibility = View.GONE
        binding.addDestination.moveIcon.visibility = View.GONE
        binding.addDestination.dottedLine.visibility = View.GONE
        // The via button shows only when vias are allowed; even then showViaHighlightUI adds its
        // hint just once, until it is dismissed.
        binding.addDestination.addViaIcon.visibility =
            if (SettingsController.isCanAddVias) View.VISIBLE else View.GONE
        binding.addDestination.div.visibility = View.GONE
        binding.addPickup.editAddress.setHint(R.string.where_are_you)
        binding.addPickup.editAddress.setOnClickListener {
            logAction("Pickup")
        }

        binding.addDestination.editAddress.setHint(R.string.where_are_we_going)
        binding.addDestination.editAddress.setOnClickListener {
            logAction("Destination")
        }

        // The destination edit icon starts hidden in both cases; highlightAddress shows it later,
        // when pickup is the active stage and a destination exists.
        if (SettingsController.isAllowAddressEdit) {
            binding.addDestination.editIcon.visibility = View.GONE
            binding.addPickup.editIcon.visibility = View.VISIBLE
        } else {
            binding.addDestination.editIcon.visibility = View.GONE
            binding.addPickup.editIcon.visibility = View.GONE
        }

        binding.addPickup.title.setText(R.string.pickup_title)
        binding.addDestination.title.setText(R.string.dropoff_title)
        binding.addDestination.addViaIcon.setOnClickListener(this)

        binding.setOnMapCard.setCardBackgroundColor(SettingsController.secondaryColour)
        binding.setOnMapIcon.icon?.colorInt = SettingsController.secondaryContrastColour
        binding.locationPinText.setTextColor(SettingsController.secondaryColour)
        binding.bottomSheetLayout.clipChildren = false
        binding.footer.clipChildren = false
        binding.latestBookingButton.addOnLayoutChangeListener(this)
        binding.latestBookingButton.setOnClickListener(this)

        binding.deliveryLinkIcon.icon?.colorInt = SettingsController.secondaryColour

        // The adapter reads its stage from setStageType, so each callback passes
        // addressAdapter?.stageType and confirms the address for the stage that is active when
        // tapped.
        addressAdapter = AddressSearchAdapter(true, true,
            object : AddressSearchAdapter.ClickListener {
                // The logged label follows a fixed order: airport, then Home, Work and Custom
                // favourites, then recent; an entry matching none logs nothing but is still
                // confirmed.
                override fun onAddAddress(entry: AppAddress) {
                    if (entry.isAirport) {
                        logAction("Airport")
                    } else if (entry.favouriteCategory == FavouriteAddress.Category.Home) {
                        logAction("Home")
                    } else if (entry.favouriteCategory == FavouriteAddress.Category.Work) {
                        logAction("Work")
                    } else if (entry.favouriteCategory == FavouriteAddress.Category.Custom) {
                        logAction("Custom")
                    } else if (entry.isRecent) {
                        logAction("Recent")
                    }
                    // Confirmation goes to AddressController; the screen updates when the matching
                    // EVENT_ADDRESS_SET comes back, not here.
                    AddressController.handleAddressConfirm(entry, addressAdapter?.stageType)
                }

                // Any category other than Home, null included, is logged as "AddWork".
                override fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) {
                    if (favouriteCategory == FavouriteAddress.Category.Home) {
                        logAction("AddHome")
                    } else {
                        logAction("AddWork")
                    }
                    AddFavouriteAddressFragment.show(favouriteCategory, null, FRAGMENT_TAG)
                }

                override fun onShowFavouritesList() {
                    logAction("MyFavourites")
                    FavouritesListFragment.show(true, addressAdapter?.stageType, FRAGMENT_TAG)
                }

                override fun sendLookUp(autocompleteAddress: AutocompleteAddress) {
                    logAction("Autocomplete")
                    AddressController.sendGooglePlacesLookup(autocompleteAddress, addressAdapter?.stageType)
                }
            })

        // Applied after the adapter exists, because highlightAddress dereferences addressAdapter.
        highlightAddress(stageType)

        binding.destinationRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.destinationRecyclerView.adapter = addressAdapter
        // With the item animator off, search results that change on every keystroke replace the
        // list rows without animating.
        binding.destinationRecyclerView.itemAnimator = null
        // Any scroll state change hides the keyboard, so it does not cover the list while the user
        // browses results.
        binding.destinationRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                hideKeyboard(binding)
            }
        })
        binding.locationEnable.setOnClickListener(this)
        binding.locationEnableBtn.setOnClickListener(this)
        // The behavior is fetched from the sheet layout and the callback added once per view;
        // onDestroyView removes it.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetLayout)
        bottomSheetBehavior!!.addBottomSheetCallback(bottomSheetCallback)
        binding.locationPinLayout.setOnClickListener(this)
        binding.whereContainer.setOnClickListener(this)
        // Focusing a field makes it the active stage and refreshes the list. If the field still
        // shows the committed address, an empty query is sent so the list shows suggestions
        // instead of searching for that text.
        binding.addPickup.editAddress.setOnFocusChangeListener { view, hasFocus ->
            if (null != _binding && hasFocus) {
                highlightAddress(BookingContent.StageType.PICKUP)
                if (BookingController.hasPickup()) {
                    if (binding.addPickup.editAddress.text.toString() != BookingController.pickup!!.displayAddress) {
                        onQueryTextChange(binding.addPickup.editAddress.text.toString())
                    } else {
                        onQueryTextChange("")
                    }
                } else {
                    onQueryTextChange(binding.addPickup.editAddress.text.toString())
                }
            }
        }
        binding.addDestination.editAddress.setOnFocusChangeListener { view, b ->
            if (null != _binding && b) {
                highlightAddress(BookingContent.StageType.DROP_OFF)
                if (BookingController.hasDestination()) {
                    if (binding.addDestination.editAddress.text.toString() != BookingController.destination!!.displayAddress) {
                        onQueryTextChange(binding.addDestination.editAddress.text.toString())
                    } else {
                        onQueryTextChange("")
                    }
                } else {
                    onQueryTextChange(binding.addDestination.editAddress.text.toString())
                }
            }
        }

        // Both fields treat the keyboard's search key as "close the keyboard" and consume it;
        // other actions are passed on by returning false.
        binding.addPickup.editAddress.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(binding)
                true
            } else {
                false
            }
        }
        binding.addDestination.editAddress.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(binding)
                true
            } else {
                false
            }
        }
        // A single watcher serves both fields and sends every change to onQueryTextChange for
        // whichever stage is active.
        textWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onQueryTextChange(s.toString())
            }
        }
        binding.addDestination.editAddress.addTextChangedListener(textWatcher)
        binding.addPickup.editAddress.addTextChangedListener(textWatcher)
        // Set after the listeners so the keyboard offers the search action that the editor
        // listeners above handle.
        binding.addPickup.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.addDestination.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.myLocationIcon.setOnClickListener(this)

        // The delivery hint points at the delivery link inside highlightParent; tapping or
        // dismissing it marks it dismissed for good through PreferencesController.
        basketHighlightView = HighlightView.Builder(requireActivity())
            .setParentView(binding.highlightParent)
            .setContentView(LayoutInflater.from(activity).inflate(R.layout.delivery_layout, null))
            .setTargetView(binding.deliveryLink)
            .setTargetListener {
                // updateAddressUI runs again after dismissal because it keeps enhancedPopularBar
                // hidden while this hint is showing.
                PreferencesController.isDeliveryHintDismissed = true
                updateAddressUI()
                PresentationController.showDeliveryScreen()
            }
            .setDismissListener {
                // The rating dialog is held back while this hint shows, so it is offered only once
                // the hint is dismissed.
                PreferencesController.isDeliveryHintDismissed = true
                updateAddressUI()
                showRatingDialog()
            }
            .build()

        // The via hint appears below the add-via icon and is shown only by showViaHighlightUI on
        // expansion; either way of closing it stops it for good.
        viaHighlightView = HighlightView.Builder(requireActivity())
            .setParentView(binding.highlightParent)
            .setContentView(LayoutInflater.from(activity).inflate(R.layout.via_layout, null))
            .setTargetView(binding.addDestination.addViaIcon)
            .setAboveTarget(false)
            .setMinPulseSize(0.8f)
            .setTargetListener {
                PreferencesController.isViaHintDismissed = true
            }
            .setDismissListener {
                PreferencesController.isViaHintDismissed = true
            }
            .build()

        binding.deliveryLinkIcon.setOnClickListener(this)

        // The list starts in its loading state until the address data events update it.
        addressAdapter!!.startLoading()
        with(AddressController) {
            setPickupFromGPS(true)
        }
        with(LocationController) {
            isCentreOnMe = true
            EVENT_MOVE_MAP_POSITION(currentLatLng)
        }
        // Puts the map in its current-location mode and recentres on the device, with GPS
        // following on, each time the view is created.
        EVENT_MAP_CONFIG(MapViewModel.STATE.CURRENT_LOCATION)
        EVENT_SHOW_NAVIGATION_FAB(true)

        // Vehicle specification is reset whenever this screen is built, so a new trip starts from
        // the default.
        BookingController.resetVehicleSpecification()
        setUpEditAddressAction()
        // Peek starts at 0 and oldPeak at −1, so the first footerHeightCallback pass always
        // animates the peek up from zero.
        bottomSheetBehavior?.peekHeight = 0
        oldPeak = -1
    }

    /**
     * Collapsed-state transitions, also reapplied on each collapse: on entry the latest-booking
     * banner slides down from the top after 350ms; on exit it slides up while the footer slides
     * down.
     */
    override fun setupAnimations() {
        val enterSet = TransitionSet()
        enterSet.addTransition(Slide(Gravity.TOP).apply {
            setStartDelay(350)
            setDuration(350)
            addTarget(R.id.latestBookingContainer)
            setInterpolator(DecelerateInterpolator())
        })
        // Enter and reenter share one set, as do exit and return, so pushing and popping this
        // screen look the same.
        enterTransition = enterSet
        reenterTransition = enterSet

        val exitSet = TransitionSet()
        exitSet.addTransition(Slide(Gravity.TOP).apply {
            setDuration(350)
            addTarget(R.id.latestBookingContainer)
            setInterpolator(AccelerateInterpolator())
        })
        exitSet.addTransition(Slide(Gravity.BOTTOM).apply {
            setDuration(350)
            addTarget(R.id.footer)
            setInterpolator(AccelerateInterpolator())
        })
        exitTransition = exitSet
        returnTransition = exitSet
    }

    /**
     * Expanded-state transitions, set when the sheet opens, so navigation from the open sheet
     * scales and fades the address card and list and slides the map-pin button.
     */
    internal fun expandedTransitions() {
        val enterSet = TransitionSet()
        enterSet.addTransition(ScaleAndFade().apply {
            addTarget(R.id.addressCard)
            setDuration(350)
            setInterpolator(DecelerateInterpolator())
        })
        enterSet.addTransition(Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.locationPinLayout)
            setDuration(350)
            setInterpolator(DecelerateInterpolator())
        })
        enterSet.addTransition(ScaleAndFade().apply {
            addTarget(R.id.destinationRecyclerView)
            setDuration(350)
            setInterpolator(DecelerateInterpolator())
        })
        enterTransition = enterSet
        reenterTransition = enterSet

        val exitSet = TransitionSet()
        exitSet.addTransition(ScaleAndFade().apply {
            addTarget(R.id.addressCard)
            setDuration(350)
            setInterpolator(AccelerateInterpolator())
        })
        exitSet.addTransition(Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.locationPinLayout)
            setDuration(350)
            setInterpolator(AccelerateInterpolator())
        })
        exitSet.addTransition(ScaleAndFade().apply {
            addTarget(R.id.destinationRecyclerView)
            setDuration(350)
            setInterpolator(DecelerateInterpolator())
        })
        exitTransition = exitSet
        returnTransition = exitSet
    }

    /**
     * Returns the sheet content to rest by refilling both fields from BookingController, dropping
     * focus and typing state, and putting the list back into loading.
     */
    internal fun clearBottomSheet() {
        updateAddressUI()
        binding.addPickup.editAddress.clearFocus()
        binding.addDestination.editAddress.clearFocus()
        // The list returns to its loading state and waits for the next address data events.
        addressAdapter!!.startLoading()
        hideKeyboard(binding)
    }

    /**
     * A refreshed booking list only redraws the latest-booking banner.
     */
    @Subscribe
    fun handle(event: EVENT_UI_BOOKING_LIST_UPDATED) {
        updateBookingNotificationUI()
    }

    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        // Padding is only added and never reset, so when hasInsets is false the padding from the
        // layout stays.
        if (_binding != null && PresentationController.hasInsets) {
            binding.currentLocationTopFrame.setPadding(
                0,
                PresentationController.topInset,
                0, binding.currentLocationTopFrame.paddingBottom)
            // The list's bottom padding is 22dp plus the top inset, since the sheet's content is
            // pushed down by that inset when fully open.
            binding.destinationRecyclerView.setPadding(0, 0, 0,
                (UiUtility.getDPToPixels(22) + PresentationController.topInset).toInt())
        }
    }

    /**
     * Shows the footer: a looping highlight animation, the booking banner, then, after 250ms, the
     * sized footer. The basket and rating prompts follow, and the highlight fades out after
     * 3000ms; the delayed steps check _binding because they can fire after the view is gone.
     */
    @Subscribe
    fun handleShowFooter(event: EVENT_SHOW_FOOTER?) {
        if (null != _binding) {
            // The peek is reset to 0 so that footerHeightCallback animates the footer up from the
            // bottom edge.
            bottomSheetBehavior?.peekHeight = 0
            // Captured once here; showRatingDialog uses this value later, including when the
            // basket hint is dismissed.
            completedBooking = BookingListController.getLatestCompletedBooking()
            binding.loadingAnim.playAnimation()
            // Recolours one gradient stroke of the Lottie animation, addressed by its
            // layer/group/stroke key path, with colours from footerGradientColors.
            binding.loadingAnim.addValueCallback(
                KeyPath("Shape Layer 5", "Group 1", "Gradient Stroke 1"), LottieProperty.GRADIENT_COLOR,
                SimpleLottieValueCallback<Array<Int>> { footerGradientColors(it) })
            binding.loadingAnim.visibility = View.VISIBLE
            // The banner animates only if there is an active booking with a pickup date, the same
            // condition under which updateBookingNotificationUI shows the container.
            if (BookingListController.getActiveBookingCount() > 0 &&
                BookingListController.getLatestActiveBooking()!!.utcPickupDate != null) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.bookings_animation)
                animation.setAnimationListener(object : AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        updateBookingNotificationUI()
                    }
                })
                binding.latestBookingContainer.startAnimation(animation)
            }
            // shownFooter is set inside the delayed step, so footerHeightCallback, which needs it,
            // does nothing during the first 250ms.
            footerHeight.postDelayed({
                shownFooter = true
                changeFooterHeight()
            }, 250)
            // The basket hint is shown first so that showRatingDialog, which checks
            // basketHighlightView.isShowing, holds back while the hint is up.
            showBasketHighlightUI()
            showRatingDialog()
            // After 3s the highlight fades over 1s and is then set to GONE; _binding is checked
            // both before starting and at the end.
            footerHeight.postDelayed({
                if (null != _binding) {
                    ObjectAnimator.ofFloat(binding.loadingAnim, View.ALPHA, 1f, 0f).apply {
                        duration = 1000
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                if (null != _binding) {
                                    binding.loadingAnim.visibility = View.GONE
                                }
                            }
                        })
                        start()
                    }
                }
            }, 3000)
            // A full UI refresh so the footer content is current when it appears.
            updateUI()

            // Report that the screen is fully drawn.
            try {
                // Reporting full draw is wrapped because requireActivity throws if the fragment
                // has no activity; such failures are recorded instead of thrown.
                requireActivity().reportFullyDrawn()
            } catch (e: Exception) {
                CrashlyticsController.recordException(e)
            }
        }

    }

    /**
     * The single place that changes the active stage. It updates the adapter, the pin label and
     * the selected/unselected markers, and refills the other field with its committed address so
     * leftover typed text is dropped.
     */
    internal fun highlightAddress(stageType: BookingContent.StageType?) {
        this.stageType = stageType
        // Requires addressAdapter, so it must not be called before onViewCreated creates the
        // adapter or after onDestroyView clears it.
        addressAdapter!!.setStageType(stageType)
        binding.locationPinText.setText(
            if (stageType == BookingContent.StageType.PICKUP) R.string.set_pickup_on_map
            else R.string.set_destination_on_map)
        // The four markers are set with complementary checks: any stage other than PICKUP, null
        // included, selects the destination row.
        binding.addPickup.selected.visibility = if (stageType == BookingContent.StageType.PICKUP) View.VISIBLE else View.INVISIBLE
        binding.addPickup.unselected.visibility = if (stageType == BookingContent.StageType.PICKUP) View.INVISIBLE else View.VISIBLE
        binding.addDestination.selected.visibility = if (stageType == BookingContent.StageType.PICKUP) View.INVISIBLE else View.VISIBLE
        binding.addDestination.unselected.visibility = if (stageType == BookingContent.StageType.PICKUP) View.VISIBLE else View.INVISIBLE

        // Only the selected marker ripples; the other one's ripple is stopped so just one field
        // pulses at a time.
        if (stageType == BookingContent.StageType.PICKUP) {
            binding.addPickup.selected.startRippleAnimation()
            binding.addDestination.selected.stopRippleAnimation()
            if (BookingController.hasDestination()) {
                // Text is set through setText with the watcher detached, so filling in the
                // committed address does not trigger a search.
                setText(binding.addDestination.editAddress, textWatcher, BookingController.destination!!.displayAddress)
                binding.addDestination.editIcon.visibility =
                    if (SettingsController.isAllowAddressEdit) View.VISIBLE else View.GONE
            } else {
                binding.addDestination.editIcon.visibility = View.GONE
            }
        } else {
            binding.addDestination.selected.startRippleAnimation()
            binding.addPickup.selected.stopRippleAnimation()
            // No edit-icon change in this branch, so the pickup edit icon keeps the visibility set
            // in onViewCreated.
            if (BookingController.hasPickup()) {
                setText(binding.addPickup.editAddress, textWatcher, BookingController.pickup!!.displayAddress)
            }
        }
    }

    /**
     * Hands off to booking: hides the keyboard, stops pickup from following GPS so it stays fixed,
     * and lets PresentationController move on; _binding may be null here.
     */
    private fun goToBookingFragment() {
        hideKeyboard(_binding)
        AddressController.setPickupFromGPS(false)
        PresentationController.destinationSelected()
    }

    /**
     * Runs once per registration in onResume, on the first layout pass while visible, removing
     * itself so later layout passes skip it.
     */
    private fun onFirstGlobalLayout() {
        if (null != _binding && isVisible) {
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(firstGlobalLayoutListener)
            // Calls onSlide directly with 0 or 1 because the behavior sends no slide callbacks on
            // first layout; without this the views would keep their XML sizes and alpha.
            if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                binding.whereContainer.isClickable = true
                bottomSheetCallback.onSlide(binding.bottomSheetLayout, 0f)
                EVENT_SHOW_MAP(true, true)
            } else {
                binding.whereContainer.isClickable = false
                bottomSheetCallback.onSlide(binding.bottomSheetLayout, 1f)
                EVENT_SHOW_MAP(false, true)
            }
            updateLocationBarUI()
            updateRecentUI()
        }
    }

    /**
     * Stays registered on every layout pass while visible, so the set-on-map pin position follows
     * any change in the layout.
     */
    private fun onSetOnMapGlobalLayout() {
        if (null != _binding && isVisible) {
            updateSetOnMapTranslation(binding.root, binding.locationPinLayout)
        }
    }

    /**
     * Edit icons are wired separately, at the end of onViewCreated, and onClick tells them apart
     * from other views by identity.
     */
    private fun setUpEditAddressAction() {
        binding.addDestination.editIcon.setOnClickListener(this)
        binding.addPickup.editIcon.setOnClickListener(this)
    }

    /**
     * Kept as fields so the exact same listener instances can be removed in onResume and
     * onDestroyView.
     */
    private val firstGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        onFirstGlobalLayout()
    }

    private val setOnMapGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        onSetOnMapGlobalLayout()
    }

    /**
     * Sizes the footer area: sets the sheet's peek height, the top frame's bottom padding and the
     * map padding from dimensions and the popup height. It does nothing until shownFooter is set,
     * and also when the peek and padding already match their targets.
     */
    private val footerHeightCallback: Runnable = Runnable {
        if (null != _binding && isVisible && shownFooter) {
            val peekHeight = resources.getDimensionPixelSize(R.dimen.destination_screen_base_padding_two)
            val bottombarLayoutParams: RelativeLayout.LayoutParams =
                binding.bottomSheetBackground.layoutParams as RelativeLayout.LayoutParams
            // The negative margin pulls the sheet background 15dp below the bottom edge.
            bottombarLayoutParams.bottomMargin = (-UiUtility.getDPToPixels(15)).toInt()
            // The map's bottom padding is the map dimension plus the peek height and does not
            // depend on the popup; it is sent at the end of any pass that changes something.
            val bottomMargin = resources.getDimensionPixelSize(R.dimen.destination_screen_map_padding) + peekHeight
            // A visible popup adds its height minus 20dp. For example, with btn padding 40, peek
            // 60 and a 120px popup at 20dp = 40px, the padding is 40 + 60 + 80 = 180.
            val paddingBottom =
                resources.getDimensionPixelSize(R.dimen.destination_screen_btn_padding) + peekHeight + (if (binding.popupLayout.height != 0) (binding.popupLayout.height - UiUtility.getDPToPixels(20).toInt()) else 0)


            // Check we need to do something, otherwise return.
            if (bottomSheetBehavior!!.peekHeight != peekHeight ||
                binding.currentLocationTopFrame.paddingBottom != paddingBottom) {

                // Show the footer.
                binding.footer.visibility = View.VISIBLE
                // Footer and top frame are made visible here, once the sizes differ from their
                // targets.
                binding.currentLocationTopFrame.visibility = View.VISIBLE

                // When expanded, peek and padding are set in one step and only the footer fades in
                // over 250ms; the peek animation below is kept for the collapsed sheet.
                if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
                    // Fade in the footer when the sheet is expanded.
                    ValueAnimator.ofFloat(0f, 1f).apply {
                        addUpdateListener { updateFooterAlpha(it) }
                        duration = 250
                        start()
                    }
                    bottomSheetBehavior!!.peekHeight = peekHeight
                    binding.currentLocationTopFrame.setPadding(
                        0,
                        binding.currentLocationTopFrame.paddingTop,
                        0,
                        paddingBottom)
                } else {
                    // Animate the peek height to the new value.
                    if (oldPeak != peekHeight) {
                        // oldPeak is recorded before animating, so a second request for the same
                        // target during the animation starts nothing new.
                        oldPeak = peekHeight
                        // Animates from the current peek to the target; for example, from 0 to 60
                        // the padding runs from paddingBottom − 60 up to paddingBottom, so the
                        // content moves with the sheet.
                        with(ValueAnimator.ofInt(bottomSheetBehavior!!.peekHeight, peekHeight)) {
                            addUpdateListener {
                                if (null != _binding) {
                                    val animatedValue = it.animatedValue as Int
                                    val paddingTop = binding.currentLocationTopFrame.paddingTop
                                    bottomSheetBehavior!!.peekHeight = animatedValue
                                    // The top padding is read from the frame on each frame, so the
                                    // insets padding from handleEventInset is kept.
                                    binding.currentLocationTopFrame.setPadding(0, paddingTop, 0, paddingBottom - peekHeight + animatedValue)
                                }
                            }
                            // At the end another pass is posted; since oldPeak now equals the
                            // target it only sends the map padding again, or does nothing if the
                            // sizes match.
                            doOnEnd {
                                changeFooterHeight()
                            }
                            duration = 350
                            start()
                        }
                    }
                }
                // Map padding is 46dp at the top and bottomMargin at the bottom, so the camera
                // centre stays clear of the toolbar and footer.
                EVENT_UI_UPDATE_MAP_PADDING(0, UiUtility.getDPToPixels(46).toInt(), 0, bottomMargin)
            }
        }
    }

    /**
     * Collapses bursts of requests into one pass: a pending run is removed before posting, so
     * several calls in one frame measure the layout once.
     */
    private fun changeFooterHeight() {
        footerHeight.removeCallbacks(footerHeightCallback)
        footerHeight.post(footerHeightCallback)
    }

    // Region: ValueAnimator UpdateListener.
    private fun updateFooterAlpha(animation: ValueAnimator) {
        // Reads the animator's Float value, which runs 0 to 1 as set up in footerHeightCallback.
        if (null != _binding) {
            binding.footer.alpha = animation.animatedValue as Float
        }
    }

    // Region: Lottie Frame Info.
    private fun footerGradientColors(frameInfo: LottieFrameInfo<Array<Int>>): Array<Int> {
        // Builds nine gradient stops from the primary colour, each with its RGB and a fixed alpha;
        // the frame info is not used, so every frame gets the same colours.
        return with(SettingsController.primaryColour) {
            arrayOf(
                ColorUtils.setAlphaComponent(this, 0x7C),
                ColorUtils.setAlphaComponent(this, 0xAE),
                ColorUtils.setAlphaComponent(this, 0xE0),
                ColorUtils.setAlphaComponent(this, 0x8E),
                ColorUtils.setAlphaComponent(this, 0x3C),
                ColorUtils.setAlphaComponent(this, 0x5C),
                ColorUtils.setAlphaComponent(this, 0x7C),
                ColorUtils.setAlphaComponent(this, 0xAE),
                ColorUtils.setAlphaComponent(this, 0xE0))
        }
    }

    /**
     * Typed Any because a slot holds either an AppAddress or the
     * AddressSearchAdapter.GO_TO_FAVOURITES marker; setSuggestedAddresses branches on the type.
     */
    private var suggestionAddress1: Any? = null
    private var suggestionAddress2: Any? = null

    /**
     * Fills one suggestion row from the given item. Anything other than an AppAddress, null
     * included, is drawn as the "view favourites" entry.
     */
    private fun setSuggestedAddresses(
        suggestedAddress: Any?,
        binding: AddressSearchListItemBinding) {
        // Loader placeholders are swapped for the real views, since the row now has content.
        binding.iconCard.visibility = View.VISIBLE
        binding.addressTextView.visibility = View.VISIBLE
        binding.iconCardLoader.visibility = View.GONE
        binding.addressTextViewLoader.visibility = View.GONE
        binding.subAddressTextViewLoader.visibility = View.GONE
        binding.favIcon.visibility = View.GONE
        // Icon choice goes in order: favourite category, then airport, then recent, then a generic
        // point of interest; a favourite with a category outside the three draws no new icon.
        if (suggestedAddress is AppAddress) {
            with(suggestedAddress) {
                if (isFavourite) {
                    when (favouriteCategory!!) {
                        FavouriteAddress.Category.Home -> binding.icon.icon?.icon(RalvirexIcons.Icon.aci_home)
                        FavouriteAddress.Category.Work -> binding.icon.icon?.icon(RalvirexIcons.Icon.aci_work)
                        FavouriteAddress.Category.Custom -> binding.icon.icon?.icon(RalvirexIcons.Icon.aci_favourite_outline)
                        else -> {}
                    }
                } else if (isAirport) {
                    binding.icon.icon?.icon(RalvirexIcons.Icon.aci_plane)
                } else if (isRecent) {
                    binding.icon.icon?.icon(RalvirexIcons.Icon.aci_recents)
                } else {
                    binding.icon.icon?.icon(RalvirexIcons.Icon.aci_poi)
                }
                binding.icon.icon?.colorInt = SettingsController.secondaryColour

                // Favourites show their name on the first line and, beneath it, an add-address
                // prompt when empty or the full address otherwise; other addresses use their two
                // display lines.
                if (isFavourite) {
                    binding.addressTextView.text = favouriteName
                    if (isEmptyFavourite) {
                        binding.subAddressTextView.setText(R.string.favourite_add_address)
                    } else {
                        binding.subAddressTextView.text = displayFullAddress
                    }
                } else {
                    binding.addressTextView.text = displayFirstLine
                    binding.subAddressTextView.text = displaySecondLine
                }
                // The second line is hidden when it has no text, so single-line addresses stay
                // compact.
                binding.subAddressTextView.visibility =
                    if (binding.subAddressTextView.length() > 0) View.VISIBLE else View.GONE
                // Clicking logs the row's tag ("Selection1" or "Selection2") set in
                // updateRecentUI.
                binding.addressItemView.setOnClickListener {
                    binding.addressItemView.tag?.let { logAction(it as String) }
                    // An empty favourite opens the add-favourite screen for its category; any
                    // other address is confirmed as the destination, whichever stage is active.
                    if (suggestedAddress.isEmptyFavourite) {
                        AddFavouriteAddressFragment.show(suggestedAddress.favouriteCategory, null, FRAGMENT_TAG)
                    } else // Confirm this address as the destination.
                        AddressController.handleAddressConfirm(suggestedAddress, BookingContent.StageType.DROP_OFF)
                }
            }
        } else {
            // The favourites row uses the current stageType when it opens the list, unlike address
            // rows, which always confirm destination.
            binding.icon.icon?.icon(RalvirexIcons.Icon.aci_favourite)
            binding.icon.icon?.colorInt = SettingsController.secondaryColour
            binding.addressTextView.setText(R.string.favourites)
            binding.subAddressTextView.setText(R.string.view_favourite_addresses)
            binding.addressItemView.setOnClickListener {
                binding.addressItemView.tag?.let { logAction(it as String) }
                FavouritesListFragment.show(true, stageType, FRAGMENT_TAG)
            }
        }
    }

    /**
     * Builds the greeting and two suggestion rows from recent and favourite addresses, and skips
     * everything when BookingController has a booking.
     */
    private fun updateRecentUI() {
        if (!BookingController.hasBooking()) {
            with(AddressController) {
                val recentSuggestedAddresses = getRecentAddressesForLocation()
                // A Home or Work favourite that is already the pickup is not offered again; for
                // example, with a Home pickup setHome is false, so Work or the favourites entry
                // fills the slot instead.
                val setHome = !(BookingController.hasPickup() &&
                    BookingController.pickup!!.favouriteCategory == FavouriteAddress.Category.Home)
                val setWork = !(BookingController.hasPickup() &&
                    BookingController.pickup!!.favouriteCategory == FavouriteAddress.Category.Work)

                // The greeting depends on whether there are recents and on the local hour: before
                // 12 is morning and before 17 afternoon, so 16:59 gives afternoon and 17:00
                // evening.
                if (recentSuggestedAddresses.isNotEmpty()) {
                    when {
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 -> {
                            binding.todIcon.icon?.icon(RalvirexIcons.Icon.aci_morning)
                            binding.greeting.text = getText(R.string.good_morning, ProfileController.firstName)
                        }
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 17 -> {
                            binding.todIcon.icon?.icon(RalvirexIcons.Icon.aci_afternoon)
                            binding.greeting.text = getText(R.string.good_afternoon, ProfileController.firstName)
                        }
                        else -> {
                            binding.todIcon.icon?.icon(RalvirexIcons.Icon.aci_evening)
                            binding.greeting.text = getText(R.string.good_evening, ProfileController.firstName)
                        }
                    }

                    // Two or more recents fill both slots; with one recent the second slot takes
                    // Home, else Work, else the favourites entry, following the setHome/setWork
                    // checks.
                    if (recentSuggestedAddresses.size > 1) {
                        suggestionAddress1 = recentSuggestedAddresses[0]
                        suggestionAddress2 = recentSuggestedAddresses[1]
                    } else if (setHome) {
                        suggestionAddress1 = recentSuggestedAddresses[0]
                        suggestionAddress2 = getHomeFavourites()
                    } else if (setWork) {
                        suggestionAddress1 = recentSuggestedAddresses[0]
                        suggestionAddress2 = getWorkFavourites()
                    } else {
                        suggestionAddress1 = recentSuggestedAddresses[0]
                        suggestionAddress2 = AddressSearchAdapter.GO_TO_FAVOURITES
                    }
                } else {
                    // With no recents the "_first" greeting strings are used, and the slots come
                    // from the favourites instead.
                    when {
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 -> {
                            binding.todIcon.icon?.icon(RalvirexIcons.Icon.aci_morning)
                            binding.greeting.text = getText(R.string.good_morning_first, ProfileController.firstName)
                        }
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 17 -> {
                            binding.todIcon.icon?.icon(RalvirexIcons.Icon.aci_afternoon)
                            binding.greeting.text = getText(R.string.good_afternoon_first, ProfileController.firstName)
                        }
                        else -> {
                            binding.todIcon.icon?.icon(RalvirexIcons.Icon.aci_evening)
                            binding.greeting.text = getText(R.string.good_evening_first, ProfileController.firstName)
                        }
                    }
                    // setHome and setWork cannot both be false because a pickup has one category,
                    // so one of these branches always fills both slots.
                    if (setHome && setWork) {
                        suggestionAddress1 = getHomeFavourites()
                        suggestionAddress2 = getWorkFavourites()
                    } else if (setHome) {
                        suggestionAddress1 = getHomeFavourites()
                        suggestionAddress2 = AddressSearchAdapter.GO_TO_FAVOURITES
                    } else if (setWork) {
                        suggestionAddress1 = getWorkFavourites()
                        suggestionAddress2 = AddressSearchAdapter.GO_TO_FAVOURITES
                    }
                }
            }
            // Tags are set before the rows are filled, since click handlers log the tag they find
            // at click time.
            binding.suggestion1.addressItemView.tag = "Selection1"
            setSuggestedAddresses(suggestionAddress1, binding.suggestion1)
            // The second row is refreshed only if its slot is non-null; otherwise it keeps its
            // previous content.
            suggestionAddress2?.let {
                binding.suggestion2.addressItemView.tag = "Selection2"
                setSuggestedAddresses(suggestionAddress2, binding.suggestion2)
            }
            // New suggestion content can change the popup height used in the footer sizing, so a
            // sizing pass is queued.
            changeFooterHeight()
        }
    }

    /**
     * The my-location button shows only when the map is not centred on the user and location
     * permission is granted, as there is nothing to recentre to without it.
     */
    private fun updateMyLocationUI() {
        if (!LocationController.isCentreOnMe && PermissionsController.hasModulePermission(PermissionsController.Modules.Location)) {
            binding.myLocation.show()
        } else {
            binding.myLocation.hide()
        }
    }

    private fun updateLocationBarUI() {
        // Without permission the root is washed semi-transparent white and the enable bar is
        // shown; with permission both are cleared.
        if (!PermissionsController.hasModulePermission(PermissionsController.Modules.Location)) {
            binding.root.setBackgroundResource(R.color.white_transparent75)
            binding.locationEnableBar.visibility = View.VISIBLE
        } else {
            binding.root.setBackgroundResource(R.color.transparent)
            binding.locationEnableBar.visibility = View.GONE
        }
        changeFooterHeight()
    }

    /**
     * Sets text without searching: the watcher is detached around setText so the change does not
     * reach onQueryTextChange, then attached again; a null watcher just sets the text.
     */
    private fun setText(
        editText: EditText,
        textWatcher: TextWatcher?,
        text: String) {
        textWatcher?.let { editText.removeTextChangedListener(it) }
        editText.setText(text)
        textWatcher?.let { editText.addTextChangedListener(it) }
    }

    /**
     * Refreshes the popular-place bar and both field texts from BookingController, clearing a
     * field when its end is unset, then queues a footer sizing pass.
     */
    private fun updateAddressUI() {
        if (null != _binding) {
            if (BookingController.hasPickup()) {
                // The welcome bar appears only for a GPS pickup that has meeting points, and is
                // hidden while the delivery hint is showing so the two do not overlap.
                if (BookingController.pickup!!.hasMeetingPoints() && BookingController.pickup!!.isGPS) {
                    if (!(null != basketHighlightView && basketHighlightView!!.isShowing)) {
                        binding.enhancedPopularBar.setCardBackgroundColor(SettingsController.primaryColour)
                        binding.enhancedPopularBar.visibility = View.VISIBLE
                        binding.popularTitle.text = getString(R.string.welcome_to, BookingController.pickup!!.displayFirstLineNoComma)
                        binding.popularIcon.icon?.colorInt = SettingsController.primaryContrastColour
                        binding.popularTitle.setTextColor(SettingsController.primaryContrastColour)
                        binding.popularMessage.setTextColor(SettingsController.primaryContrastColour)
                        if (BookingController.pickup!!.isAirport) {
                            binding.popularIcon.icon?.icon(RalvirexIcons.Icon.aci_airport)
                        } else {
                            binding.popularIcon.icon?.icon(RalvirexIcons.Icon.aci_poi)
                        }
                    } else {
                        binding.enhancedPopularBar.visibility = View.GONE
                    }
                } else {
                    binding.enhancedPopularBar.visibility = View.GONE
                }
                // The pickup field is always overwritten with the committed address, so any
                // half-typed search text is dropped.
                setText(binding.addPickup.editAddress, textWatcher, BookingController.pickup!!.displayAddress)
            } else {
                setText(binding.addPickup.editAddress, textWatcher, "")
                binding.enhancedPopularBar.visibility = View.GONE
            }
            if (BookingController.hasDestination()) {
                setText(binding.addDestination.editAddress, textWatcher, BookingController.destination!!.displayAddress)
            } else {
                setText(binding.addDestination.editAddress, textWatcher, "")
            }
            changeFooterHeight()
        }
    }

    /**
     * Shows the latest active booking when there is at least one with a pickup date, and hides the
     * banner otherwise; a second card behind it signals more than one.
     */
    internal fun updateBookingNotificationUI() {
        if (null != _binding) {
            val activeBookingCount = BookingListController.getActiveBookingCount()
            if (activeBookingCount > 0) {
                // The `!!` relies on the count above: with at least one active booking,
                // getLatestActiveBooking is expected to return one.
                val latestActiveBooking = BookingListController.getLatestActiveBooking()!!
                if (latestActiveBooking.utcPickupDate != null) {
                    binding.latestBookingContainer.visibility = View.VISIBLE
                    if (latestActiveBooking.isFlight) {
                        binding.latestBookingIcon.icon?.icon(RalvirexIcons.Icon.aci_plane)
                    } else {
                        binding.latestBookingIcon.icon?.icon(RalvirexIcons.Icon.aci_calendar_tick)
                    }
                    // The local clock is compared with the booking's pickup time as epoch
                    // milliseconds, which do not depend on time zone.
                    val pickup = latestActiveBooking.utcPickupDate?.timeInMillis
                    val today = Calendar.getInstance().timeInMillis


                    // "Today" means within 24 hours either way, not the same calendar day: toDays
                    // truncates, so 23h59m away counts and 24h does not; with no pickup time it is
                    // false.
                    val todayBooking = pickup?.let {
                        (TimeUnit.MILLISECONDS.toDays(Math.abs(it - today)) < 1)
                    } ?: run {
                        false
                    }
                    var pickupCalendar: Calendar? = null
                    // "Ready to go" replaces the date only for a flight booking within 24 hours
                    // that has a pickup message and that TrackingController confirms; otherwise
                    // the local pickup date and time are shown.
                    if (latestActiveBooking.isFlight &&
                        TrackingController.showBookingConfirmation(latestActiveBooking) &&
                        !latestActiveBooking.pickupMessage.isNullOrEmpty() &&
                        todayBooking) {
                        binding.latestBookingDateText.setText(R.string.ready_to)
                        binding.latestBookingTimeText.setText(R.string.go)
                    } else {
                        pickupCalendar = latestActiveBooking.pickupDate
                        binding.latestBookingDateText.text = pickupCalendar?.bookingDateFormat()
                        binding.latestBookingTimeText.text = pickupCalendar?.bookingTimeFormat()
                    }

                    // The background card marks a second booking, and onClick uses its visibility
                    // to choose between the single booking screen and the list.
                    if (activeBookingCount > 1) {
                        binding.backgroundBookingCard.visibility = View.VISIBLE
                    } else {
                        binding.backgroundBookingCard.visibility = View.GONE
                    }
                } else {
                    binding.latestBookingContainer.visibility = View.GONE
                }
            } else {
                binding.latestBookingContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the via hint at most until it is dismissed, only when vias are allowed and it is not
     * already up, and logs a separate "ViaHint" screen under this fragment's flow.
     */
    internal fun showViaHighlightUI() {
        if (null != viaHighlightView && !viaHighlightView!!.isShowing &&
            SettingsController.isCanAddVias && !PreferencesController.isViaHintDismissed) {
            AnalyticsController.logScreen(object : AnalyticsScreenReporter {
                override val flowName: () -> AnalyticsController.FLOW = this@CurrentLocationFragment.flowName
                override val screenName: () -> String = { "ViaHint" }
                override val className: String = "HighlightView"
            })
            viaHighlightView!!.show()
        }
    }

    /**
     * The delivery hint needs a delivery URL and no earlier dismissal; while it is showing,
     * updateAddressUI and showRatingDialog hold back their own prompts.
     */
    private fun showBasketHighlightUI() {
        if (null != basketHighlightView && !basketHighlightView!!.isShowing &&
            SettingsController.hasBookingPointURL() && !PreferencesController.isDeliveryHintDismissed) {
            basketHighlightView!!.show()
        }
    }

    /**
     * Offers the rating dialog for the completed booking captured in handleShowFooter, but only
     * once per booking, only with ratings on, and only while the booking is rateable, still
     * unrated and has vehicle details.
     */
    private fun showRatingDialog() {
        if (!(null != basketHighlightView && basketHighlightView!!.isShowing) &&
            null != completedBooking &&
            SettingsController.isRatingEnabled() &&
            completedBooking!!.canRate() && completedBooking!!.vendorRating == 0 &&
            completedBooking!!.hasVehicleDetails()) {
            // When a delivery URL exists, the rating waits for the delivery hint to be dismissed,
            // so the two prompts never compete.
            if (!PreferencesController.loadBookingRatingPrompted(completedBooking!!.bookingId) &&
                (!SettingsController.hasBookingPointURL() || PreferencesController.isDeliveryHintDismissed)) {
                if (completedBooking!!.hasVehicleDetails()) {
                    // Posting to the main looper defers the dialog until the current UI work
                    // finishes, since this can run from the hint's dismiss callback.
                    Handler(Looper.getMainLooper()).post { PresentationController.showRateBookingDialog(completedBooking) }
                }
            }
        }
    }

    /**
     * Each step reads the controllers afresh; updateLocationBarUI, updateRecentUI and
     * updateAddressUI each queue a footer sizing pass, which changeFooterHeight merges into one.
     */
    private fun updateUI() {
        updateBookingNotificationUI()
        updateLocationBarUI()
        updateMyLocationUI()
        updateRecentUI()
        updateAddressUI()
    }

    /**
     * Only a user gesture turns off centre-on-me; moves made by the app keep it, and either way
     * the my-location button is re-evaluated.
     */
    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        if (null != _binding) {
            if (event.isGesture) {
                LocationController.isCentreOnMe = false
            }
            updateMyLocationUI()
        }
    }

    /**
     * Reacts to a confirmed address. A new GPS pickup only refreshes the collapsed card. A chosen
     * pickup or destination either hands off to booking, or opens the sheet and moves focus to the
     * other field so the user can fill it next.
     */
    @Subscribe
    fun handle(event: EVENT_ADDRESS_SET) {
        if (null != _binding) {
            if (event.stageType == BookingContent.StageType.PICKUP) {
                // A GPS pickup updates the text only while collapsed, since an expanded sheet may
                // be showing the user's typing in that field.
                if (!BookingController.hasPickup() ||
                    BookingController.pickup!!.isGPS) {
                    if (BookingController.hasPickup()) {
                        if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                            setText(binding.addPickup.editAddress, textWatcher, BookingController.pickup!!.displayAddress)
                            updateAddressUI()
                        }
                    }
                } else {
                    // Handing off to booking requires the fragment to be resumed; a paused
                    // fragment with a booking does nothing here and relies on onResume, which
                    // hands off when both ends exist.
                    if (isResumed && BookingController.hasBooking()) {
                        updateUI()
                        goToBookingFragment()
                    } else if (!BookingController.hasBooking()) {
                        // Without a booking the sheet opens, the pickup field loses focus and
                        // destination becomes active, and a search is rerun with whatever
                        // destination text is already there.
                        updateUI()
                        if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        hideKeyboard(binding)
                        binding.addPickup.editAddress.clearFocus()
                        highlightAddress(BookingContent.StageType.DROP_OFF)
                        onQueryTextChange(binding.addDestination.editAddress.text.toString())
                    }
                }
            } else {
                // A GPS destination is ignored; only a chosen destination moves the flow on, the
                // mirror of the pickup branch with the fields swapped.
                if (BookingController.hasDestination() && !BookingController.destination!!.isGPS) {
                    if (isResumed && BookingController.hasBooking()) {
                        updateUI()
                        goToBookingFragment()
                    } else if (!BookingController.hasBooking()) {
                        updateUI()
                        if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        hideKeyboard(binding)
                        binding.addDestination.editAddress.clearFocus()
                        highlightAddress(BookingContent.StageType.PICKUP)
                        onQueryTextChange(binding.addPickup.editAddress.text.toString())
                    }
                }
            }
        }
    }

    /**
     * Both search results handlers run even without a view, using the safe call because the
     * adapter is null after onDestroyView.
     */
    @Subscribe
    fun handle(event: EVENT_GET_ADDRESS_BY_QUERY_RESPONSE) {
        addressAdapter?.setCustomAddressList(event.addresses)
    }

    @Subscribe
    fun handle(event: EVENT_AUTOCOMPLETE_AVAILABLE) {
        addressAdapter?.setAutocompleteAddressList(event.addresses)
    }

    /**
     * The three address-data events share one response: the adapter is told its source data
     * changed, and the suggestions are rebuilt if the view exists.
     */
    @Subscribe
    fun handle(event: EVENT_RECENT_ADDRESSES_FOR_LOCATION?) {
        addressAdapter?.addressManagerUpdated()
        if (null != _binding) {
            updateRecentUI()
        }
    }

    @Subscribe
    fun handle(event: EVENT_RECENT_ADDRESSES?) {
        addressAdapter?.addressManagerUpdated()
        if (null != _binding) {
            updateRecentUI()
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE?) {
        addressAdapter?.addressManagerUpdated()
        if (null != _binding) {
            updateRecentUI()
        }
    }

    /**
     * After a location permission action, pickup is reverse-looked-up from the current position,
     * GPS following and centre-on-me turn on, the map recentres, and the enable bar is refreshed.
     */
    @Subscribe
    fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) {
        if (event.moduleId == PermissionsController.Modules.Location) {
            with(AddressController) {
                with(LocationController) {
                    // This runs for every location permission action with no check of the result;
                    // if location is still off the enable bar remains from updateLocationBarUI.
                    requestAddress(LocationController.currentLatLng, BookingContent.StageType.PICKUP, true)
                    setPickupFromGPS(true)
                    isCentreOnMe = true
                    EVENT_MOVE_MAP_POSITION(currentLatLng)
                }
            }
            updateLocationBarUI()
        }
    }


    companion object {

        /**
         * Saved-state keys, used only by onSaveInstanceState and onViewCreated.
         */
        private const val STAGE_TYPE = "STAGE_TYPE"
        private const val HAD_PICKUP = "HAD_PICKUP"
        private const val HAD_DESTINATION = "HAD_DESTINATION"
        private const val CURRENT_STATE = "CURRENT_STATE"

        /**
         * Tag for this screen, also passed as the source tag to the pickers and favourite screens
         * opened from here.
         */
        const val FRAGMENT_TAG = "CurrentLocationFragment"

        fun show() {
            PresentationController.show(CurrentLocationFragment(), FRAGMENT_TAG, null, null, null, false)
        }

        /**
         * Static helpers that take the fragment as a parameter and repeat the instance listeners'
         * behaviour, so code that has only a fragment reference can invoke them.
         */
        @JvmStatic fun onFirstClick(fragment: CurrentLocationFragment, view: View) = fragment.logAction("Pickup")
        @JvmStatic fun onSecondClick(fragment: CurrentLocationFragment, view: View) = fragment.logAction("Destination")
        /**
         * Like the instance focus listener: the committed pickup address becomes an empty query,
         * and other text is searched as typed.
         */
        @JvmStatic fun onFirstFocusChange(fragment: CurrentLocationFragment, view: View, hasFocus: Boolean) = with(fragment) {
            if (null != _binding && hasFocus) {
                highlightAddress(BookingContent.StageType.PICKUP)
                val text = binding.addPickup.editAddress.text.toString()
                onQueryTextChange(if (BookingController.hasPickup() && text == BookingController.pickup!!.displayAddress) "" else text)
            }
        }
        @JvmStatic fun onSecondFocusChange(fragment: CurrentLocationFragment, view: View, hasFocus: Boolean) = with(fragment) {
            if (null != _binding && hasFocus) {
                highlightAddress(BookingContent.StageType.DROP_OFF)
                val text = binding.addDestination.editAddress.text.toString()
                onQueryTextChange(if (BookingController.hasDestination() && text == BookingController.destination!!.displayAddress) "" else text)
            }
        }
        /**
         * Consumes only the search action, returning true after hiding the keyboard; the second
         * field's handler behaves the same way.
         */
        @JvmStatic fun onFirstEditorAction(fragment: CurrentLocationFragment, textView: TextView, actionId: Int, event: KeyEvent?) =
            if (actionId == EditorInfo.IME_ACTION_SEARCH) hideKeyboard(fragment.binding).let { true } else false
        @JvmStatic fun onSecondEditorAction(fragment: CurrentLocationFragment, textView: TextView, actionId: Int, event: KeyEvent?) =
            onFirstEditorAction(fragment, textView, actionId, event)
        @JvmStatic fun onFirstGlobalLayout(fragment: CurrentLocationFragment) = fragment.onFirstGlobalLayout()
        @JvmStatic fun onSecondGlobalLayout(fragment: CurrentLocationFragment) = fragment.onSetOnMapGlobalLayout()
        /**
         * runFirstTask and runSecondTask repeat the 250ms and 3000ms steps from handleShowFooter
         * without the delay; the fade ends by hiding the animation only if the view still exists.
         */
        @JvmStatic fun runFirstTask(fragment: CurrentLocationFragment) {
            fragment.shownFooter = true
            fragment.changeFooterHeight()
        }
        @JvmStatic fun runSecondTask(fragment: CurrentLocationFragment) {
            if (null != fragment._binding) ObjectAnimator.ofFloat(fragment.binding.loadingAnim, View.ALPHA, 1f, 0f).apply {
                duration = 1000
                doOnEnd { fragment._binding?.loadingAnim?.visibility = View.GONE }
                start()
            }
        }
        /**
         * Runs the sizing pass at once instead of posting it, so it skips changeFooterHeight's
         * de-duplication of pending runs.
         */
        @JvmStatic fun runThirdTask(fragment: CurrentLocationFragment) = fragment.footerHeightCallback.run()
        /**
         * Shows the rating dialog for the stored completed booking without any of
         * showRatingDialog's checks.
         */
        @JvmStatic fun runFourthTask(fragment: CurrentLocationFragment) = PresentationController.showRateBookingDialog(fragment.completedBooking)
        @JvmStatic fun onAddressItemClick(binding: AddressSearchListItemBinding, suggestedAddress: Any?, fragment: CurrentLocationFragment, view: View) {
            binding.addressItemView.tag?.let { fragment.logAction(it as String) }
            // The cast throws for anything that is not an AppAddress, such as the favourites
            // marker, so this helper fits only rows built from an AppAddress.
            suggestedAddress as AppAddress
            if (suggestedAddress.isEmptyFavourite) AddFavouriteAddressFragment.show(suggestedAddress.favouriteCategory, null, FRAGMENT_TAG)
            else AddressController.handleAddressConfirm(suggestedAddress, BookingContent.StageType.DROP_OFF)
        }
    }
}
