/*
 * Drives the booking summary screen by turning the state held in BookingController,
 * SettingsController, WalletController and VehicleController into LiveData values for the view to
 * observe. onCreate seeds those values once. onStart sets up the map, starts an offer search and
 * starts the wobble checks, and onStop cancels the wobble timers. The @Subscribe handlers rebuild
 * the UI values whenever booking, payment, address, vehicle or map events arrive. Marker placement
 * is built in steps: onGlobalLayout stores the marker sizes, setupMarkerPoints turns the route
 * bearing into label offsets, and the EVENT_SCREEN_POSITION handler posts those offsets together
 * with the map screen points as archPosition.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.Gravity
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_BOOKING
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_ROUTE
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.AddViaFragment
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment
import com.ralvirex.premiumapp3.ui.fragments.PromoChoiceFragment
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment
import com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.VehicleDetailsFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons.Icon
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.isToday
import com.ralvirex.premiumapp3.utils.changeRadiusToCorner
import com.ralvirex.premiumapp3.utils.getRadiusToCorner
import com.ralvirex.premiumapp3.utils.toLocation
import com.ralvirex.premiumapp3.utils.getDpToPx
import com.ralvirex.premiumapp3.utils.getText
import com.ralvirex.premiumapp3.viewmodels.registration.AddCardViewModel
import com.google.android.gms.maps.model.LatLngBounds
import com.mikepenz.iconics.typeface.IIcon

import java.util.Calendar
import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe

class BookingViewModel : BaseViewModel(), AnalyticsScreenReporter {

    companion object {
        /**
         * Smallest corner radius that onCenterOnIconsClicked allows for the framed bounds. Any
         * bounds with a smaller radius are widened to exactly this value.
         */
        private const val MINIMUM_RADIUS = 100
        /**
         * Evaluates to 8000. It is passed to Timer.schedule as the delay before each wobble
         * re-check runs.
         */
        private const val WOBBLE_INTERVAL = 1000 * 8L

        /**
         * The vehicle specification is reset before the fragment is shown, so the
         * getVehicleSpecificationIndex call in onCreate reads the state after that reset.
         */
        fun show(tag: String) {
            BookingController.resetVehicleSpecification()
            PresentationController.show(BookingFragment(), tag)
        }
    }

    /**
     * Each flag is true only if getWobbleType() returned its own kind the last time
     * setPaymentWobble or setDateWobble ran.
     */
    val wobblePaymentIcon = MutableLiveData<Boolean>()
    val wobbleDateIcon = MutableLiveData<Boolean>()

    val showMyLocation = MutableLiveData<Boolean>()
    val showCardRequired = MutableLiveData<Boolean>()
    val showPickupMarker = MutableLiveData<Boolean>()
    val showDropOffMarker = MutableLiveData<Boolean>()

    /**
     * Posted only when setPickupMarkerIcon resolves a non-null type. In every other case the
     * previous marker type stays in place.
     */
    val markerPickupType = MutableLiveData<PickupType>()

    val loyaltyUI = MutableLiveData<LoyaltyUI>()
    /**
     * Holds the BookingController.canBook() flag and the button label from getPlaceBookingText().
     * Both are recomputed together each time the booking or the vehicle changes.
     */
    val placeBookingUI = MutableLiveData<Pair<Boolean, CharSequence>>()
    /**
     * The flag is SettingsController.allowPreBooking(). The icon is always the calendar icon.
     */
    val dateButtonUI = MutableLiveData<Pair<Boolean, IIcon>>()

    val paymentUI = MutableLiveData<PaymentUI>()

    /**
     * Holds the ETA number as text together with the singular or plural minutes label picked for
     * that number.
     */
    val etaUI = MutableLiveData<Pair<String, String>>()
    val carSliderCurrentItem = MutableLiveData<Int>()
    val carSliderLoading = MutableLiveData<Boolean>()
    val topFrameBottomPadding = MutableLiveData<Int>()
    val pickupMarkerMaxWidth = MutableLiveData<Int>()
    val pickupMarkerText = MutableLiveData<String>()
    val destinationMarkerText = MutableLiveData<String>()

    /**
     * Pairs the map screen points from EVENT_SCREEN_POSITION with the label offsets computed by
     * setupMarkerPoints.
     */
    val archPosition = MutableLiveData<ArchPosition>()
    /**
     * The current value is also read back by setQuoteState, calculatingQuote and setDestinationEta
     * to decide whether a displayed amount should be kept or replaced.
     */
    val quoteState = MutableLiveData<QuoteState>()
    val destinationState = MutableLiveData<DestinationState>()
    val bitmapLoaded = MutableLiveData<Unit>()

    /**
     * Index into SettingsController.getVehicleSpecifications(). It is copied into every QuoteState
     * and DestinationState built here.
     */
    private var currentPage = 0
    /**
     * Pending self-rescheduling checks created by setPaymentWobble and setDateWobble. Each
     * function cancels the previous task before it stores a new one.
     */
    private var wobblePaymentTimer: TimerTask? = null
    private var wobbleDateTimer: TimerTask? = null

    /**
     * Set back to true in onCreate and cleared by the first onGlobalLayout that passes its guard.
     * This makes the initial centering and the max-width post happen once per creation.
     */
    private var initialMarkerSetup = true
    /**
     * Label offsets from getXY. They stay null until setupMarkerPoints has run, and until then
     * archPosition carries nulls for them.
     */
    private var pickupAddressPoint: Point? = null
    private var destinationAddressPoint: Point? = null
    /**
     * Width and height of each marker in pixels, stored by onGlobalLayout and read by getXY.
     */
    private var pickupMarkerSize: Pair<Int, Int> = 0 to 0
    private var destinationMarkerSize: Pair<Int, Int> = 0 to 0

    private var rootWidth = 0

    override val screenName = { "Summary" }
    override val flowName = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val className = "BookingFragment"

    /**
     * The steps run in this order: map configuration, map and marker display, FAB, title, hiding
     * both markers, the offer search, an optional loyalty fetch, and finally both wobble checks.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_MAP_CONFIG(MapViewModel.STATE.CONFIRMED_JOURNEY)
        EVENT_SHOW_MAP(showMap = true, isShowMarkers = true)
        EVENT_SHOW_NAVIGATION_FAB(true)
        EVENT_SET_ACTION_BAR_TITLE()

        // Both markers stay hidden until handle(EVENT_BOOKING_UPDATE) finds a booking and shows
        // them again.
        showPickupMarker.post(false)
        showDropOffMarker.post(false)

        // Loyalty card transactions are requested only when loyalty is enabled in settings.
        BookingController.searchOffers()

        if (SettingsController.isLoyaltyEnabled)
            LoyaltyController.getLoyaltyCardTransactions()

        setPaymentWobble()
        setDateWobble()
    }

    /**
     * Seeds the LiveData values from controller state. It also starts a cap vehicle fetch when the
     * payment account calls for one.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        initialMarkerSetup = true

        currentPage = BookingController.getVehicleSpecificationIndex()

        showMyLocation.post(false)
        placeBookingUI.post(BookingController.canBook() to getPlaceBookingText())
        dateButtonUI.post(SettingsController.allowPreBooking() to Icon.aci_calendar)
        setLoyaltyUI()
        carSliderCurrentItem.post(currentPage)
        // A card is shown as required only when all three hold: the wallet is empty, payment
        // methods have loaded (non-null), and cards are enabled. The same test appears in the
        // payment handler, the booking handler and getWobbleType.
        showCardRequired.post(BookingController.isWalletEmpty() && WalletController.getPaymentMethods() != null && WalletController.isCardEnabled)

        // A travel account without a cap account for the current paymentMethodId triggers a fetch.
        // The slider then shows loading until a cap success or error event arrives.
        val isDifferentAccount = isDifferentAccount()
        if (isDifferentAccount)
            VehicleController.getCapVehicleSpecifications(BookingController.paymentMethodId)

        // The slider also shows loading while payment methods are still null.
        // handle(EVENT_PAYMENT_METHODS_UPDATED) or the cap events clear it later.
        carSliderLoading.post(isDifferentAccount || WalletController.getPaymentMethods() == null)
        setPaymentIcon()
    }

    /**
     * Cancelling here matters because setPaymentWobble and setDateWobble reschedule themselves.
     * Without this, the checks would keep repeating after the screen stops.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        wobblePaymentTimer?.cancel()
        wobbleDateTimer?.cancel()
    }

    fun onVehicleClicked(v: View?) {
        logAction("BreakdownBox")
        VehicleDetailsFragment.show(v)
    }

    /**
     * Does nothing unless promotions or loyalty are enabled. The checks then run in order: a
     * missing destination and then an account payment type each show a dialog instead. After that,
     * promo plus reward opens the chooser, promo alone opens PromotionFragment, and any other case
     * opens ApplyRewardFragment.
     */
    fun onLoyaltyClicked() {
        if (!(SettingsController.isPromotionEnabled || SettingsController.isLoyaltyEnabled))
            return

        when {
            !BookingController.hasDestination() -> {
                EVENT_UI_SHOW_MESSAGE_DIALOG(
                    title = R.string.booking_details_screen_title,
                    message = R.string.booking_screen_dialogue_promotions_no_destination,
                    confirmString = R.string.booking_screen_dialogue_ok,
                    style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
                )
            }
            BookingController.paymentMethodType.isAccount -> {
                EVENT_UI_SHOW_MESSAGE_DIALOG(
                    title = R.string.booking_details_screen_title,
                    message = R.string.booking_screen_dialog_promotions_invalid_accounts,
                    confirmString = R.string.booking_screen_dialogue_ok,
                    style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
                )
            }
            else -> when {
                BookingController.isPromoAllowed() && BookingController.isRewardAllowed() -> {
                    logAction("PromoReward")
                    PromoChoiceFragment.show()
                }
                BookingController.isPromoAllowed() -> {
                    logAction("Promo")
                    PromotionFragment.show()
                }
                else -> {
                    logAction("Reward")
                    ApplyRewardFragment.show()
                }
            }
        }
    }

    fun onTimeClicked() {
        logAction("Time")
        PresentationController.showPickUpTime()
    }

    /**
     * Frames pickup, both vias and destination, skipping any that are null.
     * LatLngBounds.Builder.build() throws IllegalStateException if no point was included, so at
     * least one location must be set.
     */
    fun onCenterOnIconsClicked() {
        val builder = LatLngBounds.builder()

        BookingController.getPickupLatLng()?.let {
            builder.include(it)
        }

        BookingController.getVia1LatLng()?.let {
            builder.include(it)
        }

        BookingController.getVia2LatLng()?.let {
            builder.include(it)
        }

        BookingController.getDestinationLatLng()?.let {
            builder.include(it)
        }

        var bounds = builder.build()
        val boundRadius = bounds.getRadiusToCorner()

        // Bounds that are too tight are widened. For example, a corner radius of 40 becomes 100
        // through changeRadiusToCorner.
        if (boundRadius < MINIMUM_RADIUS)
            bounds = bounds.changeRadiusToCorner(MINIMUM_RADIUS)

        // Turned off after recentering. handle(EVENT_MAP_MOVE) turns it back on only after a user
        // gesture moves the map.
        showMyLocation.post(false)
        // Passes the bounds corners with a 96 dp padding converted to pixels.
        EVENT_MAP_BOUNDS_UPDATED(bounds.northeast, bounds.southwest, 96.getDpToPx())
    }

    fun onNoteClicked() {
        logAction("Note")
        DriverNoteFragment.show()
    }

    fun onPaymentClicked() {
        logAction("Wallet")
        BookingController.let {
            // Passes the booking's allowCash and allowAccount values, followed by four fixed
            // flags.
            SelectPaymentFragment.show(it.allowCash(), it.allowAccount(), false, false, false, true)
        }
    }

    fun onPaymentRequiredClicked() {
        logAction("AddCard")
        PresentationController.showAddCardFragment(
            AddCardViewModel.Purpose.IsDefault,
            flow = AnalyticsController.FLOW.BOOKING_CONFIGURATION
        )
    }

    /**
     * A booking without vias opens the single-stage editor for pickup. With vias, AddViaFragment
     * receives all four stages instead. onDestinationClicked follows the same split.
     */
    fun onPickupClicked() {
        logAction("PickupMarker")
        with(BookingController) {
            if (!hasVias())
                UpdateAddressFragment.show(BookingContent.StageType.PICKUP)
            else
                AddViaFragment.show(pickup, via1, via2, destination)
        }
    }

    fun onDestinationClicked() {
        logAction("DestinationMarker")
        with(BookingController) {
            if (!hasVias())
                UpdateAddressFragment.show(BookingContent.StageType.DROP_OFF)
            else
                AddViaFragment.show(pickup, via1, via2, destination)
        }
    }

    /**
     * logAction runs on every call. The selection changes only when the scroll settles or goes
     * idle on a vehicle different from the current one, so repeated idle callbacks for the same
     * page do nothing. An out-of-range vehicleIndex throws on the list lookup.
     */
    fun onPageScrollStateChanged(state: Int, vehicleIndex: Int) {
        logAction("ChangeCar")
        val specification = SettingsController.getVehicleSpecifications()[vehicleIndex]

        // 0 = idle, 2 = settling
        if (state == 0 || state == 2) {
            if (BookingController.getVehicleSpecification() != specification.id) {
                currentPage = vehicleIndex
                // The label and slider position are posted before setVehicleSpecification, so the
                // label is computed from the state before the change.
                placeBookingUI.post(BookingController.canBook() to getPlaceBookingText())
                carSliderCurrentItem.post(currentPage)
                BookingController.setVehicleSpecification(specification.id)
            }
        }
    }

    /**
     * Ignored when there is no booking or the view is hidden. Otherwise it stores the sizes and
     * updates the padding. For example, a 600 px sheet at a density where 15 dp is 30 px gives a
     * bottom map padding of 570.
     */
    fun onGlobalLayout(
        isVisible: Boolean,
        pickupMarkerSize: Pair<Int, Int>,
        destinationMarkerSize: Pair<Int, Int>,
        bottomSheetHeight: Int,
        rootWidth: Int
    ) {
        if (!BookingController.hasBooking() || !isVisible)
            return

        this.pickupMarkerSize = pickupMarkerSize
        this.destinationMarkerSize = destinationMarkerSize
        this.rootWidth = rootWidth

        topFrameBottomPadding.post(bottomSheetHeight)
        EVENT_UI_UPDATE_MAP_PADDING(
            paddingLeft = 0,
            paddingTop = if (PresentationController.hasInsets) PresentationController.topInset else 0, // insets may not have come yet (Robolectric sends none)
            paddingRight = 0,
            paddingBottom = bottomSheetHeight - 15.getDpToPx()
        )

        // Recomputes the label offsets on every layout pass, because marker sizes can change with
        // the address text.
        setupMarkerPoints()

        if (initialMarkerSetup) {
            initialMarkerSetup = false
            // Caps the pickup label at half the root width, but never wider than 200 dp. For
            // example, a root of 1080 px where 200 dp is 600 px gives min(540, 600) = 540.
            pickupMarkerMaxWidth.post((rootWidth / 2).coerceAtMost(200.getDpToPx()))
            onCenterOnIconsClicked()
        }
    }

    /**
     * Does nothing while hidden. After the booking is cleared, the cached GPS pickup, if any, is
     * set again as the pickup, so it is the only booking field restored before returning home.
     */
    fun onBackPressed(isVisible: Boolean) {
        if (!isVisible)
            return

        logAction(AnalyticsController.ACTION.BACK)
        EVENT_CLEAR_BOOKING()

        with(AddressController) {
            if (getCachedGPSPickup() != null) BookingController.setPickup(getCachedGPSPickup())
        }

        EVENT_UI_HIDE_ROUTE()
        PresentationController.popToHomeFragment()
    }

    /**
     * An INVALID payment type stops the booking with a dialog. Otherwise cv2 is reset to an empty
     * string before confirmPickupAndDestination runs.
     */
    fun onPlaceBookingClicked() {
        logAction("Book")
        with(BookingController) {
            if (paymentMethodType == PaymentMethod.PaymentType.INVALID) {
                EVENT_UI_SHOW_MESSAGE_DIALOG(
                    title = R.string.booking_details_screen_title,
                    message = R.string.booking_screen_invalid_payment,
                    confirmString = R.string.booking_screen_dialogue_box_close,
                    style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
                )
            } else {
                cv2 = ""
                confirmPickupAndDestination()
            }
        }
    }

    /**
     * The four screen locations come from the event. The two address points are whatever
     * setupMarkerPoints last stored.
     */
    @Subscribe
    fun handle(event: EVENT_SCREEN_POSITION) {
        archPosition.post(
            ArchPosition(
                event.pickupScreenLocation, event.via1ScreenLocation, event.via2ScreenLocation,
                event.destinationScreenLocation, pickupAddressPoint, destinationAddressPoint
            )
        )
    }

    /**
     * Programmatic camera moves are ignored. Only gestures reveal the my-location control.
     */
    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        if (!event.isGesture) return
        showMyLocation.post(true)
    }

    /**
     * Without a booking the screen returns home. With one, pickup and destination are dereferenced
     * with !!, which relies on hasBooking() meaning both are set. Warning dialogs are shown before
     * the quote, payment, loyalty and marker values are rebuilt.
     */
    @Subscribe
    fun handle(event: EVENT_BOOKING_UPDATE) {
        BookingController.run {
            if (!hasBooking()) {
                PresentationController.popToHomeFragment()
            } else {
                placeBookingUI.post(canBook() to getPlaceBookingText())
                pickupMarkerText.post(pickup!!.displayAddress)
                destinationMarkerText.post(destination!!.displayAddress)
                showCardRequired.post(isWalletEmpty() && WalletController.getPaymentMethods() != null && WalletController.isCardEnabled)
                showPickupMarker.post(true)
                showDropOffMarker.post(true)

                showWarningDialogs()

                setQuoteState()
                setPaymentIcon()
                setLoyaltyUI()
                setPickupMarkerIcon()

                setPaymentWobble()
                setDateWobble()
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_VEHICLE_BITMAP_LOADED) {
        bitmapLoaded.post()
    }

    /**
     * Handles three cases. A travel account that lacks a cap account fetches specifications. A
     * non-travel account stops the loading indicator. A travel account that already has a cap
     * account leaves the loading state unchanged.
     */
    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        setPaymentWobble()

        if (isDifferentAccount())
            VehicleController.getCapVehicleSpecifications(BookingController.paymentMethodId)
        else if (!BookingController.isTravelAccount())
            carSliderLoading.post(false)

        showCardRequired.post(BookingController.isWalletEmpty() && WalletController.getPaymentMethods() != null && WalletController.isCardEnabled)
        setPaymentIcon()
    }

    @Subscribe
    fun handle(event: EVENT_ADDRESS_SET) {
        onCenterOnIconsClicked()
    }

    /**
     * Both the success and the error event end slider loading, so a failed fetch does not leave
     * the slider spinning.
     */
    @Subscribe
    fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS) {
        carSliderLoading.post(false)
    }

    @Subscribe
    fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR) {
        carSliderLoading.post(false)
    }

    /**
     * Location.bearingTo returns a value from -180 to 180, which is normalized to 0–360 here (for
     * example, -45 becomes 315). Labels are then placed from the normalized bearing: a bearing of
     * 45 gives pickup RIGHT|BOTTOM and destination LEFT|TOP, and a bearing of 200 gives pickup
     * LEFT|TOP and destination RIGHT|BOTTOM. Both LatLngs are dereferenced with !!.
     */
    @SuppressLint("RtlHardcoded")
    private fun setupMarkerPoints() {
        val booking = BookingController
        if (!booking.hasBooking()) return

        val bearing = booking.getPickupLatLng()!!.toLocation().bearingTo(booking.getDestinationLatLng()!!.toLocation())
        val bearingClockwiseFromNorth = (bearing + 360.00f) % 360.00f

        val pickupGravity: Int
        val destinationGravity: Int

        val leftGravity: Int
        val rightGravity: Int

        // A bearing from 0 to 180 puts the destination eastward, and then pickup takes RIGHT while
        // destination takes LEFT. Any other bearing swaps the two.
        if (bearingClockwiseFromNorth < 180) {
            leftGravity = Gravity.RIGHT
            rightGravity = Gravity.LEFT
        } else {
            leftGravity = Gravity.LEFT
            rightGravity = Gravity.RIGHT
        }

        if (bearingClockwiseFromNorth < 90 || bearingClockwiseFromNorth > 270) {
            // Pickup should be at bottom
            pickupGravity = leftGravity or Gravity.BOTTOM
            destinationGravity = rightGravity or Gravity.TOP
        } else {
            pickupGravity = leftGravity or Gravity.TOP
            destinationGravity = rightGravity or Gravity.BOTTOM
        }

        pickupAddressPoint = pickupMarkerSize.getXY(pickupGravity)
        destinationAddressPoint = destinationMarkerSize.getXY(destinationGravity)
        // Once the offsets are stored, this calls EVENT_GET_SCREEN_POSITION.
        // handle(EVENT_SCREEN_POSITION) later reads these offsets into archPosition.
        EVENT_GET_SCREEN_POSITION()
    }

    /**
     * Returns the label offset against a 40 dp icon. A null receiver gives (0, 0). For example,
     * where 40 dp is 80 px and the bounds are (200, 60): BOTTOM gives y = 40, TOP gives y = -100,
     * LEFT gives x = -144 (8 dp being 16 px) and RIGHT gives x = -56.
     */
    @SuppressLint("RtlHardcoded")
    private fun Pair<Int, Int>?.getXY(gravity: Int): Point {
        if (this == null) return Point(0, 0)

        val width = 40.getDpToPx()
        val height = 40.getDpToPx()

        val centerX = width / 2
        val centerY = height / 2

        var x = 0
        var y = 0

        val boundsWidth = this.first
        val boundsHeight = this.second

        // Any vertical or horizontal gravity other than the ones listed leaves that axis at 0.
        when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.BOTTOM -> y = -centerY + (height)
            Gravity.TOP -> y = -centerY - boundsHeight
        }

        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> x = -centerX + width - boundsWidth + 8.getDpToPx()
            Gravity.RIGHT -> x = -centerX - 8.getDpToPx()
        }

        return Point(x, y)
    }

    /**
     * While getWobbleType() is Payment, this posts true and schedules itself again, so the
     * condition is re-checked every WOBBLE_INTERVAL. Once the type changes, the pending task is
     * cancelled and false is posted. setDateWobble follows the same pattern for Date.
     */
    private fun setPaymentWobble() {
        if (getWobbleType() == WobbleType.Payment) {
            wobblePaymentIcon.post(true)
            if (wobblePaymentTimer != null) wobblePaymentTimer?.cancel()
            wobblePaymentTimer = Timer.schedule(WOBBLE_INTERVAL) { setPaymentWobble() }
        } else {
            if (wobblePaymentTimer != null) wobblePaymentTimer?.cancel()
            wobblePaymentIcon.post(false)
        }
    }

    private fun setDateWobble() {
        if (getWobbleType() == WobbleType.Date) {
            wobbleDateIcon.post(true)
            if (wobbleDateTimer != null) wobbleDateTimer?.cancel()
            wobbleDateTimer = Timer.schedule(WOBBLE_INTERVAL) { setDateWobble() }
        } else {
            if (wobbleDateTimer != null) wobbleDateTimer?.cancel()
            wobbleDateIcon.post(false)
        }
    }

    /**
     * ETAs are clamped to at least 1: an ETA of 0 shows "1" with the singular label, and 5 shows
     * the plural label. The marker type is chosen in order: flight, then a non-ASAP booking or
     * ASAP disallowed, and after that by quote state. Any quote state not listed posts nothing.
     */
    private fun setPickupMarkerIcon() {
        val showIcon = BookingController.displayETA != null
        val showNoEta = !BookingController.isAsapBooking() || SettingsController.allowAsap() == false
        val isFlightBooking = BookingController.pickup!!.isFlight

        if (showIcon) {
            val etaNum = BookingController.displayETA!!.coerceAtLeast(1)
            val etaText = etaNum.toString() to getString(if (etaNum > 1) R.string.mins_plural else R.string.mins_singular)
            etaUI.post(etaText)
        }

        val pickupType = when {
            isFlightBooking -> PickupType.Flight
            showNoEta -> PickupType.NonAsap
            BookingController.quoteState == BookingController.QuoteState.GOOD && showIcon -> PickupType.Eta
            BookingController.quoteState == BookingController.QuoteState.GOOD && !showIcon -> PickupType.EtaLoading
            BookingController.quoteState == BookingController.QuoteState.CALCULATING -> PickupType.EtaLoading
            BookingController.quoteState == BookingController.QuoteState.INVALID -> PickupType.NoEta
            else -> null
        }

        pickupType?.let { markerPickupType.post(it) }
    }

    /**
     * The label is chosen in order. An empty wallet prompts to add a payment, and an invalid type
     * shows the invalid text. A card with card data shows its last four digits, and a card without
     * data shows the generic card text. Anything else uses the method's own paymentName.
     */
    private fun setPaymentIcon() {
        val booking = BookingController

        val paymentMethod = booking.getPaymentMethod()
        val paymentMethodIcon = PaymentUtility.getPaymentMethodIcon(
            paymentMethod,
            booking.isCashAvailable()
        )

        val paymentMethodName = when {
            booking.isWalletEmpty() -> getString(R.string.booking_screen_add_payment)
            booking.paymentMethodType.isInvalid -> getString(R.string.booking_screen_invalid_payment)
            booking.paymentMethodType.isCard && paymentMethod.creditCardData != null -> {
                val credCardLast4 = PaymentUtility.getCreditCardLastFour(paymentMethod.creditCardData?.creditCardLastFour)
                getString(R.string.booking_card, credCardLast4)
            }
            booking.paymentMethodType.isCard -> getString(R.string.booking_screen_card)
            else -> paymentMethod.paymentName
        }

        val paymentUI = PaymentUI(paymentMethodName, paymentMethodIcon, paymentMethod.isGooglePay)
        this.paymentUI.post(paymentUI)
    }

    /**
     * Promo and reward together take priority over either one alone. When neither is allowed, the
     * result is an empty, hidden entry that still carries the gift icon.
     */
    private fun setLoyaltyUI() {
        val loyaltyState = when {
            BookingController.isPromoAllowed() && BookingController.isRewardAllowed() ->
                LoyaltyUI(getString(R.string.booking_screen_promos_rewards), Icon.aci_gift, true)
            BookingController.isPromoAllowed() ->
                LoyaltyUI(getString(R.string.booking_screen_promos), Icon.aci_promo, true)
            BookingController.isRewardAllowed() ->
                LoyaltyUI(getString(R.string.booking_screen_rewards), Icon.aci_gift, true)
            else ->
                LoyaltyUI("", Icon.aci_gift, false)
        }

        loyaltyUI.post(loyaltyState)
    }

    /**
     * GOOD, CALCULATING and INVALID each map to a new state. Any other quote state replaces a
     * displayed amount with loading and otherwise leaves the current state alone. A null result
     * posts nothing.
     */
    private fun setQuoteState() {
        val paymentMethod = BookingController.getPaymentMethod().paymentMethod
        val canShowQuote = SettingsController.showBookingQuote(paymentMethod)
        val quoteState = BookingController.quoteState

        val newQuoteState = when (quoteState) {
            BookingController.QuoteState.GOOD -> goodQuote(canShowQuote)
            BookingController.QuoteState.CALCULATING -> calculatingQuote(canShowQuote)
            BookingController.QuoteState.INVALID -> invalidQuote()
            else -> {
                if (this.quoteState.value is QuoteAmount)
                    QuoteLoading(currentPage, BookingController.hasLoyalty())
                else
                    null
            }
        }

        if (newQuoteState != null)
            this.quoteState.post(newQuoteState)
    }

    /**
     * Also refreshes the destination line. displayPrice is dereferenced with !!, so a GOOD state
     * that can show a quote must have a price.
     */
    private fun goodQuote(canShowQuote: Boolean): QuoteState {
        setDestinationEta()

        return if (canShowQuote)
            QuoteAmount(currentPage, BookingController.isFixedPrice, BookingController.quoteCurrency, BookingController.displayPrice!!, BookingController.useReward)
        else
            QuoteFailed(currentPage, getString(R.string.quote_not_applicable), showEta = true)
    }

    /**
     * If the quote can be shown and no amount is displayed yet, it shows loading. If an amount is
     * already displayed, it returns null, so the old amount stays visible and the destination line
     * is left untouched. If the quote cannot be shown, it fails with the ETA visible.
     */
    private fun calculatingQuote(canShowQuote: Boolean): QuoteState? {
        return if (canShowQuote && quoteState.value !is QuoteAmount) {
            setDestinationEta()
            QuoteLoading(currentPage, BookingController.hasLoyalty())
        } else if (canShowQuote) {
            null
        } else {
            setDestinationEta()
            QuoteFailed(currentPage, getString(R.string.quote_not_applicable), showEta = true)
        }
    }

    /**
     * A null journey duration is mapped to -1 and rejected, so a duration of 0 still counts as
     * known. A displayed ETA and a GOOD quote are also required.
     */
    private fun hasDestinationEta() = (BookingController.getSelectedJourneyDuration() ?: -1L) > -1L && BookingController.displayETA != null && BookingController.quoteState == BookingController.QuoteState.GOOD

    /**
     * ASAP bookings show an "arrive by" time once an ETA exists. Without an ETA, they show a
     * loading line unless an amount is displayed, in which case nothing is posted. Other bookings
     * show the pickup time, using the flight wording for flight pickups.
     */
    private fun setDestinationEta() {
        val isAsap = BookingController.isAsapBooking()

        val destinationState = when {
            isAsap && hasDestinationEta() -> {
                DestinationState(
                    currentPage,
                    getString(R.string.arrive_by_colon, destinationEtaText()),
                    false
                )
            }
            isAsap && quoteState.value !is QuoteAmount -> DestinationState(currentPage, "", true)
            isAsap -> null
            BookingController.isPickupFlight() -> {
                DestinationState(
                    currentPage,
                    getString(
                        R.string.see_you_around_colon,
                        BookingController.pickupDate!!.bookingTimeFormat(
                            BookingController.timeZone
                        )
                    ),
                    false
                )
            }
            else -> {
                DestinationState(
                    currentPage,
                    getString(
                        R.string.meet_at_colon,
                        BookingController.pickupDate!!.bookingTimeFormat(
                            BookingController.timeZone
                        )
                    ),
                    false
                )
            }
        }

        if (destinationState != null)
            this.destinationState.post(destinationState)
    }

    /**
     * isNotAsap is true when the booking is ASAP but settings disallow ASAP. The checks run in
     * order: that case for flights and then for other bookings, an invalid payment with an empty
     * wallet, any other invalid payment, and finally the generic ETA failures.
     */
    private fun invalidQuote(): QuoteState {
        val paymentMethod = BookingController.getPaymentMethod()
        val isNotAsap = BookingController.isAsapBooking() && SettingsController.allowAsap() == false

        return when {
            isNotAsap && BookingController.isPickupFlight() ->
                QuoteFailed(
                    currentPage,
                    getString(R.string.no_asap_for_flight_booking_title),
                    getString(R.string.no_asap_for_flight_booking_sub_text),
                    false
                )
            isNotAsap ->
                QuoteFailed(
                    currentPage,
                    getString(R.string.no_asap_for_booking),
                    "",
                    false
                )
            !paymentMethod.isValid && BookingController.isWalletEmpty() ->
                QuoteFailed(
                    currentPage,
                    getString(R.string.booking_screen_invalid_payment_title),
                    getString(R.string.booking_screen_invalid_payment_subtext),
                    false
                )
            !paymentMethod.isValid ->
                QuoteFailed(
                    currentPage,
                    getString(R.string.booking_screen_invalid_payment),
                    showEta = false
                )
            // An ASAP booking that is allowed to pre-book gets the pre-book suggestion. Every
            // other case gets the try-another text.
            BookingController.isAsapBooking() && SettingsController.allowPreBooking() ->
                QuoteFailed(currentPage, getString(R.string.eta_unavailable), getString(R.string.try_prebook), false)
            else ->
                QuoteFailed(currentPage, getString(R.string.eta_unavailable), getString(R.string.try_another), false)
        }
    }

    /**
     * ASAP bookings get the request-now label when ASAP is allowed, and a scheduling label when it
     * is not. All other bookings format pickupDate as a time and a date in the booking's time
     * zone, which needs a non-null pickupDate.
     */
    private fun getPlaceBookingText(): CharSequence = with(BookingController) {
        return when {
            isAsapBooking() && SettingsController.allowAsap() ->
                ApplicationInstance.context.getText(R.string.booking_screen_button_text_request_for_now)
            isAsapBooking() && SettingsController.allowAsap() == false ->
                ApplicationInstance.context.getText(R.string.booking_screen_button_text_schedule_for_time_while_asap)
            else ->
                ApplicationInstance.context.getText(
                    R.string.booking_screen_button_text_schedule_for_time,
                    pickupDate!!.bookingTimeFormat(timeZone),
                    pickupDate!!.bookingDateFormat(timeZone, false)
                )
        }
    }

    /**
     * True for a travel account that has no cap account for the current paymentMethodId. This is
     * the condition that triggers getCapVehicleSpecifications.
     */
    private fun isDifferentAccount(): Boolean =
        BookingController.isTravelAccount() && !VehicleController.hasCapAccount(BookingController.paymentMethodId)

    /**
     * Adds the journey duration and the ETA as minutes to the current time in the booking's time
     * zone. For example, 25 + 7 gives now plus 32 minutes. A result on the same day shows only the
     * time, and any other day shows "date, time". Both !! dereferences hold because the only
     * caller checks hasDestinationEta() first.
     */
    private fun destinationEtaText(): String =
        with(BookingController) {
            val arrivalDate = Calendar.getInstance(timeZone).apply {
                add(Calendar.MINUTE, (getSelectedJourneyDuration()!! + displayETA!!).toInt())
            }

            return if (arrivalDate.isToday())
                "${arrivalDate.bookingTimeFormat(timeZone)}"
            else
                String.format(
                    "%s, %s",
                    arrivalDate.bookingDateFormat(timeZone, false),
                    arrivalDate.bookingTimeFormat(timeZone)
                )
        }

    /**
     * The first match wins. For example, an ASAP booking with ASAP disallowed and an invalid
     * payment gets Date, because the ASAP check comes before the payment-validity check. The
     * expiry check also outranks both.
     */
    private fun getWobbleType(): WobbleType? = when {
        BookingController.isWalletEmpty() && WalletController.getPaymentMethods() != null && WalletController.isCardEnabled -> WobbleType.Payment
        BookingController.isOrWillExpire() -> WobbleType.Payment
        BookingController.isAsapBooking() && SettingsController.allowAsap() == false -> WobbleType.Date
        !BookingController.getPaymentMethod().isValid -> WobbleType.Payment
        BookingController.quoteState == BookingController.QuoteState.INVALID && BookingController.isAsapBooking() && SettingsController.allowPreBooking() -> WobbleType.Date
        else -> null
    }

    /**
     * Each warning is shown once and then cleared on BookingController, so later booking updates
     * do not show it again. Both dialogs can be raised in the same call, and the vendor dialog
     * uses the blue theme.
     */
    private fun showWarningDialogs() = with(BookingController) {
        if (isTravelProgramWarning) {
            EVENT_UI_SHOW_TOAST(R.string.error_no_travel_programs, R.string.error_no_travel_programs_message)
            isTravelProgramWarning = false
        }
        if (displayFailureMessage != null) {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = getString(R.string.booking_screen_error_dialog_title),
                message = displayFailureMessage!!,
                confirmString = getString(R.string.booking_screen_dialog_close),
                style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
            )
            displayFailureMessage = null
        }
        if (vendorReason != null) {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = getString(R.string.booking_screen_error_dialog_title),
                message = vendorReason!!,
                confirmString = getString(R.string.booking_screen_dialog_close),
                style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
                theme = CustomMessageDialogFragment.DialogTheme.BLUE
            )
            vendorReason = null
        }
    }

    enum class PickupType {
        Flight, NonAsap, Eta, NoEta, EtaLoading
    }

    enum class WobbleType {
        Payment, Date
    }

    /**
     * The first four fields come from EVENT_SCREEN_POSITION. The last two are the getXY offsets
     * stored by setupMarkerPoints.
     */
    data class ArchPosition(
        val pickupLocation: Point?,
        val via1Location: Point?,
        val via2Location: Point?,
        val destinationLocation: Point?,
        val pickupAddressPoint: Point?,
        val destinationAddressPoint: Point?
    )

    data class PaymentUI(val text: String, val icon: IIcon, val isGooglePay: Boolean)

    data class LoyaltyUI(val text: String, val icon: IIcon, val isVisible: Boolean)

    /**
     * page records currentPage at the moment each state is built.
     */
    sealed interface QuoteState {
        val page: Int
    }

    /**
     * Built only for a GOOD quote that SettingsController allows to be shown.
     */
    data class QuoteAmount(
        override val page: Int,
        val isFixedPrice: Boolean,
        val currency: String?,
        val displayPrice: DisplayPrice,
        val useReward: Boolean
    ) : QuoteState

    data class QuoteLoading(override val page: Int, val hasLoyalty: Boolean) : QuoteState


    /**
     * An empty text with isLoading set marks an ASAP arrival time that is still pending.
     */
    data class DestinationState(val page: Int, val text: String, val isLoading: Boolean)

    /**
     * subText defaults to null and showEta to false. goodQuote and calculatingQuote set showEta to
     * true when the quote itself is not applicable.
     */
    data class QuoteFailed(
        override val page: Int,
        val text: String,
        val subText: String? = null,
        val showEta: Boolean = false
    ) : QuoteState
}
