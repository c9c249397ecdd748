/*
 * Drives the live booking tracking screen for one booking, found by the id in its parameters
 * bundle. updateView turns that booking into many LiveData values for the sheet, main card and
 * footer, and EventBus events tell the shared map about markers, routes, bounds and the taxi.
 * Lifecycle callbacks start a status poll and a vehicle poll. Server responses arrive as
 * @Subscribe handlers that re-run bookingStatusUpdated, updateView or the taxi pipeline. In that
 * pipeline, raw car positions are filtered by distance, sent to be snapped to the road, then
 * queued and replayed one per timer tick. Bottom-sheet callbacks keep peak height, map padding and
 * button visibility in step with trackingSheetState, and updateView must set quotes before
 * anything reads it.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_GET_BOOKING_ROUTE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_SHOW_ROUTE
import com.ralvirex.premiumapp3.events.EVENT_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.TrackingController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.WebUtility
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.changeRadiusToCorner
import com.ralvirex.premiumapp3.utils.getText
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.isSame
import com.ralvirex.premiumapp3.utils.getRadiusToCorner
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_DRAGGING
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.mikepenz.iconics.typeface.IIcon
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.Subscribe

/**
 * Also reports analytics through flowName, screenName and className. Its state is read and written
 * from lifecycle callbacks, sheet callbacks, EventBus handlers and Timer tasks, and every write to
 * the view goes through post.
 */
class TrackingViewModel() : BaseViewModel(), AnalyticsScreenReporter {

    /**
     * Holds a full ARGB colour built by onSlide from the background colour, not just an alpha
     * value.
     */
    internal val backgroundAlphaLiveData: MutableLiveData<Int> = MutableLiveData()
    internal val setupAnimationsLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Peak height of the sheet in pixels. onGlobalLayout posts it only when it changes.
     */
    internal val peakHeightLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Carries BottomSheetBehavior state constants that ask the view to move the sheet. The state
     * the sheet actually reaches comes back through onStateChanged.
     */
    internal val trackingSheetStateLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Receives a chooser Intent wrapping the share text built by onShareClicked.
     */
    internal val shareIntentLiveData: MutableLiveData<Intent> = MutableLiveData()
    /**
     * True while the map is not centred on the taxi, so the user can tap to re-centre.
     */
    internal val showMyLocationLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val showFooterLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val showCancelLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val showShareLiveData: MutableLiveData<Boolean> = MutableLiveData()

    // Main Card
    internal val vehicleDetailsVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val payInTaxiVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val shareVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val cancelVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val driverRatingVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val rateButtonVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val driverCardDividerVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val payAtEndVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The values are visible, root start padding and text start padding. updateReward sets both
     * paddings to 0 when hidden.
     */
    internal val loyaltyRewardVisibilityLiveData: MutableLiveData<Triple<Boolean, Int, Int>> =
        MutableLiveData()
    internal val stagesPillVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val driverCardDispatchedVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val driverCardPOBVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val driverNameLiveData: MutableLiveData<String> = MutableLiveData()
    internal val driverBadgeLiveData: MutableLiveData<Spanned> = MutableLiveData()
    internal val driverRatingLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Null while there is no call sign or while the driver image is still downloading.
     */
    internal val driverPictureLiveData: MutableLiveData<Bitmap?> = MutableLiveData()
    internal val vehicleDetailsLiveData: MutableLiveData<String?> = MutableLiveData()
    /**
     * Carries booking.vendorRating, the rating the passenger has already given.
     */
    internal val rateAnimationLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Carries a string resource id, not text.
     */
    internal val rateButtonTextLiveData: MutableLiveData<Int> = MutableLiveData()
    internal val loyaltyRewardTextLiveData: MutableLiveData<CharSequence> = MutableLiveData()
    internal val loadingVehicleDetailsLiveData: MutableLiveData<Boolean> = MutableLiveData()

    // Sheet
    internal val pickupLiveData: MutableLiveData<String?> = MutableLiveData()
    /**
     * The values are whether the via stop exists and its address lines. via2LiveData uses the same
     * shape.
     */
    internal val via1LiveData: MutableLiveData<Pair<Boolean, String?>> = MutableLiveData()
    internal val via2LiveData: MutableLiveData<Pair<Boolean, String?>> = MutableLiveData()
    internal val destinationLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Null when the booking is not active, so no stage is highlighted.
     */
    internal val selectedStageLiveData: MutableLiveData<BookingContent.StageType?> = MutableLiveData()
    /**
     * Formatted pickup date and time. Either is null when the booking has no pickup date.
     */
    internal val pickupDateDetailLiveData: MutableLiveData<Pair<String?, String?>> = MutableLiveData()
    internal val vehicleDetailLiveData: MutableLiveData<String?> = MutableLiveData()
    /**
     * The values are the Google Pay flag, the payment icon and the label from updatePaymentType.
     */
    internal val paymentDetailLiveData: MutableLiveData<Triple<Boolean, IIcon?, String?>> = MutableLiveData()
    internal val costDetailLiveData: MutableLiveData<Pair<Boolean, String?>> = MutableLiveData()
    /**
     * The values are visible and a string resource id for either the fixed or the estimated price
     * label.
     */
    internal val fixedPriceDetailLiveData: MutableLiveData<Pair<Boolean, Int?>> = MutableLiveData()
    /**
     * Always posts the same gradient drawable. Only the flag changes.
     */
    internal val promoBackgroundDetailLiveData: MutableLiveData<Pair<Boolean, Drawable>> = MutableLiveData()
    internal val promoDetailLiveData: MutableLiveData<PromoData> = MutableLiveData()
    /**
     * The values are visible, the header with the pre-auth price, and the warning text from
     * settings.
     */
    internal val deferredDetailLiveData: MutableLiveData<Triple<Boolean, String?, String?>> = MutableLiveData()
    /**
     * The values are visible, the title and the message. The text switches between processing and
     * processed on cancellationNoFareEventReceived.
     */
    internal val cancellationProcessingLiveData: MutableLiveData<Triple<Boolean, String, CharSequence>> = MutableLiveData()
    /**
     * The values are visible, the pickup message and its label. Both strings are empty when the
     * booking has none.
     */
    internal val instructionsLiveData: MutableLiveData<Triple<Boolean, String, String>> = MutableLiveData()

    // Footer
    internal val totalPrice: MutableLiveData<Pair<Boolean, String?>> = MutableLiveData()
    internal val tipDetail: MutableLiveData<Pair<Boolean, String?>> = MutableLiveData()
    /**
     * The values are isComplete and a status label. The label is empty for statuses that have not
     * finished.
     */
    internal val bookingStatusLiveData: MutableLiveData<Pair<Boolean, String>> = MutableLiveData()
    internal val jobIdLiveData: MutableLiveData<String?> = MutableLiveData()
    internal val statusColourLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * The values are multi-vendor, iGo and vendor name. Multi-vendor is also true for every iGo
     * booking.
     */
    internal val iGoLiveData: MutableLiveData<Triple<Boolean, Boolean, String?>> = MutableLiveData()
    internal val stageTitleLiveData: MutableLiveData<String?> = MutableLiveData()
    internal val stageTextLiveData: MutableLiveData<String?> = MutableLiveData()

    /**
     * Every screen this view model reports belongs to the BOOKING flow.
     */
    override val flowName: () -> AnalyticsController.FLOW
        get() = { AnalyticsController.FLOW.BOOKING }

    /**
     * Maps the current booking status to an analytics screen name. Other statuses, or a missing
     * booking, give an empty string. Because it is evaluated on each call, logScreen in
     * bookingStatusUpdated reports the status current at that moment.
     */
    override val screenName: () -> String
        get() = {
            when (getBooking()?.bookingStatus) {
                BookingStatus.Dispatched -> "Dispatched"
                BookingStatus.VehicleArrived -> "DriverArrived"
                BookingStatus.PassengerOnBoard -> "POB"
                BookingStatus.ArrivedAtDestination -> "AtDestination"
                BookingStatus.Completed -> "Completed"
                BookingStatus.Cancelled -> "Cancelled"
                BookingStatus.NoFare -> "NoFare"
                else -> ""
            }
        }

    /**
     * Fixed name reported with analytics events, independent of the fragment class that shows this
     * screen.
     */
    override val className: String = "BookingDetailsFragment"

    // Region View Class

    data class PromoData(
        val promoVisible: Boolean,
        val promoText: String,
        val promoIcon: RalvirexIcons.Icon,
        @ColorInt val promoColour: Int
    )

    // Region Members

    @ColorInt
    private val backgroundColour: Int = ContextCompat.getColor(ApplicationInstance.context, R.color.background)
    /**
     * Built once when the view model is created and posted unchanged by every updatePromo. Its
     * radius is the rewards card outer radius plus the small corner radius dimension.
     */
    private val gradientBackground: GradientDrawable = ImageController.getRewardsGradientDrawable(
        ApplicationInstance.context.resources.getDimension(R.dimen.rewards_card_gradient_outer_radius) +
                ApplicationInstance.context.resources.getDimension(R.dimen.small_corner_radius)
    )
    /**
     * Reset in onStart, so the first visible layout after each start replays the sheet's restored
     * state into onSlide and onStateChanged.
     */
    private var firstGlobalLayout: Boolean = true
    /**
     * Reset to 0 in onStart, so the next layout always reposts the peak height and map padding.
     */
    private var peakHeight: Int = 0
    /**
     * FIFO of snapped taxi points waiting to be shown. startTaxiLocationUpdates polls the head
     * into taxiLocation on each moveTaxiTimer tick.
     */
    private var snappedPointsQueue: LinkedList<TaxiWrapper> = LinkedList()
    /**
     * First is the promo text and second is the fallback cost text. updateView assigns it on every
     * refresh, and reading it earlier throws because it is lateinit.
     */
    private lateinit var quotes: Pair<String, String>
    /**
     * Repeating status poll started in onCreate.
     */
    private var statusTimer: TimerTask? = null
    /**
     * One-shot timer that startVehicleTracking reschedules on each run.
     */
    private var trackingTimer: TimerTask? = null
    /**
     * One-shot timer that steps the taxi marker to the next queued point.
     */
    private var moveTaxiTimer: TimerTask? = null
    /**
     * Null until the first onStateChanged. Every check treats null as not collapsed.
     */
    private var trackingSheetState: Int? = null
    /**
     * Whether prices may be shown for this payment method. updateView sets it, and the cost,
     * promo, cancellation, deferred and total-price updates read it.
     */
    private var showQuote: Boolean = false

    /**
     * Time in ms of the last accepted snapped batch. Its initial value of 0 makes the first
     * batch's elapsed time very large, so that batch uses the capped duration.
     */
    private var lastSnappedCarTime: Long = 0
    /**
     * Last raw car position sent for snapping. It is used to drop raw updates that barely moved.
     */
    private var rawTaxiLatLng: LatLng? = null
    /**
     * Last snapped point accepted into the queue. It is the start of the next snap request and the
     * reference for the distance filter.
     */
    private var snappedTaxiLocation: LatLng? = null
    /**
     * Point the taxi marker currently shows. It is null before the first snapped batch and after
     * completion.
     */
    private var taxiLocation: com.ralvirex.premiumapp3.viewmodels.TrackingViewModel.TaxiWrapper? = null
    /**
     * Call sign of the last car-details request. getCarDetails compares it to decide whether a new
     * request is needed.
     */
    private var vehicleCallSign: String? = null
    /**
     * ETA in whole minutes, never below 1 when set. It is null when the taxi is at a stop or the
     * booking is complete.
     */
    private var taxiArriveEta: Int? = null
    /**
     * Latest active route. centerOnIcons uses its visible bounds.
     */
    private var route: GetGoogleRoute.Route? = null
    /**
     * Guards against sending more than one complete-route request while one is in flight.
     */
    private var gettingRoute: Boolean = false
    /**
     * Vehicle name from the CAP specifications. When null, updateVehicleName falls back to the
     * booking's own specification name.
     */
    private var capVehicleName: String? = null

    // Region Public Methods

    override fun onCreate(owner: LifecycleOwner) {
        // Nothing below runs when TrackingController has no booking for this id, so the map is
        // left unconfigured.
        super.onCreate(owner)
        getBooking()?.let { booking ->
            statusTimer?.cancel()
            // Passes STATUS_REFRESH_INTERVAL (120 000 ms) as both timing arguments. Each run asks
            // for a status whose reply reaches handle(EVENT_CHECK_BOOKING_STATUS_RESPONSE).
            statusTimer = Timer.schedule(STATUS_REFRESH_INTERVAL, STATUS_REFRESH_INTERVAL) {
                TrackingController.sendCheckBookingStatus(getBookingId())
            }
            // Only travel-account bookings request CAP specifications. The reply arrives as the
            // SUCCESS or ERROR event below.
            getCapVehicleName(booking)
            // Tracking starts centred on the taxi. A map gesture or a tapped address turns this
            // off.
            LocationController.isCentreOnTaxi = true
            EVENT_SHOW_MAP(true)
            EVENT_SHOW_NAVIGATION_FAB(true)
            EVENT_MAP_CONFIG(MapViewModel.STATE.TRACK_BOOKING)
            EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // All three timers are cancelled so no Timer callback touches the booking or the map after
        // the screen is gone.
        statusTimer?.cancel()
        trackingTimer?.cancel()
        moveTaxiTimer?.cancel()
        // The map is shared, so the taxi marker and route are cleared here or they would remain on
        // later screens.
        EVENT_CLEAR_TAXI_LOCATION()
        EVENT_SHOW_ROUTE(null)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Resetting these makes onGlobalLayout re-sync the sheet and repost its height after a
        // restart.
        firstGlobalLayout = true
        peakHeight = 0
        // Replays the current taxiLocation, if any, and restarts the replay chain when points are
        // still queued.
        startTaxiLocationUpdates()
        // Starting also refreshes car details, bounds, the vehicle poll and every view value.
        bookingStatusUpdated()
    }

    fun onGlobalLayout(
        isVisible: Boolean,
        visibleCardHeight: Int,
        minimumHeight: Int,
        state: Int?
    ) {

        // Layout passes while the screen is hidden must not change the sheet or the map padding.
        if (!isVisible) {
            return
        }

        val booking = getBooking() ?: return

        // The sheet does not report its restored state on its own, so the first visible layout
        // calls onSlide and onStateChanged by hand. Other states are left to the normal callbacks.
        if (firstGlobalLayout) {
            firstGlobalLayout = false
            when (state) {
                STATE_COLLAPSED -> onSlide(0f).also { onStateChanged(STATE_COLLAPSED) }
                STATE_EXPANDED -> onSlide(1f).also { onStateChanged(STATE_EXPANDED) }
            }
        }

        // Current bookings start from minimumHeight and others from 15 dp. The visible card height
        // and 35 dp are then added. For example, at 3 px per dp with minimumHeight 200 and card
        // 300, a current booking gives 200 + 300 + 105 = 605 and a past one gives 45 + 300 + 105 =
        // 450.
        val newPeakHeight =
            ((if (booking.isCurrent) minimumHeight.toFloat() else UiUtility.getDPToPixels(15)) +
                    (visibleCardHeight + UiUtility.getDPToPixels(35))).toInt()

        // Map bottom padding is the peak height less 15 dp, so 605 − 45 = 560 in the example
        // above.
        val bottomPadding =
            newPeakHeight - UiUtility.getDPToPixels(15)

        // An unchanged height returns early, so map padding is not reposted on every layout pass.
        if (peakHeight == newPeakHeight) {
            return
        }

        peakHeight = newPeakHeight
        peakHeightLiveData.post(newPeakHeight)

        // The top padding follows PresentationController.topInset, and the side paddings stay at
        // 0.
        EVENT_UI_UPDATE_MAP_PADDING(
            0,
            PresentationController.topInset,
            0,
            bottomPadding.toInt()
        )
    }

    /**
     * Each getter returns the same MutableLiveData instance as its field. The view observes these,
     * and this class only writes to them through post.
     */
    fun getBackgroundAlphaLiveData(): MutableLiveData<Int> = backgroundAlphaLiveData

    fun getSetupAnimationsLiveData(): MutableLiveData<Boolean> = setupAnimationsLiveData

    fun getPeakHeightLiveData(): MutableLiveData<Int> = peakHeightLiveData

    fun getTrackingSheetStateLiveData(): MutableLiveData<Int> = trackingSheetStateLiveData

    fun getShareIntentLiveData(): MutableLiveData<Intent> = shareIntentLiveData

    fun getShowMyLocationLiveData(): MutableLiveData<Boolean> = showMyLocationLiveData

    fun getShowFooterLiveData(): MutableLiveData<Boolean> = showFooterLiveData

    fun getShowCancelLiveData(): MutableLiveData<Boolean> = showCancelLiveData

    fun getShowShareLiveData(): MutableLiveData<Boolean> = showShareLiveData

    // Main Card
    fun getVehicleDetailsVisibilityLiveData(): MutableLiveData<Boolean> = vehicleDetailsVisibilityLiveData

    fun getPayInTaxiVisibilityLiveData(): MutableLiveData<Boolean> = payInTaxiVisibilityLiveData


    fun getShareVisibilityLiveData(): MutableLiveData<Boolean> = shareVisibilityLiveData

    fun getCancelVisibilityLiveData(): MutableLiveData<Boolean> = cancelVisibilityLiveData

    fun getDriverRatingVisibilityLiveData(): MutableLiveData<Boolean> = driverRatingVisibilityLiveData

    fun getRateButtonVisibilityLiveData(): MutableLiveData<Boolean> = rateButtonVisibilityLiveData

    fun getDriverCardDividerVisibilityLiveData(): MutableLiveData<Boolean> = driverCardDividerVisibilityLiveData

    fun getPayAtEndVisibilityLiveData(): MutableLiveData<Boolean> = payAtEndVisibilityLiveData

    fun getLoyaltyRewardVisibilityLiveData(): MutableLiveData<Triple<Boolean, Int, Int>> = loyaltyRewardVisibilityLiveData

    fun getStagesPillVisibilityLiveData(): MutableLiveData<Boolean> = stagesPillVisibilityLiveData

    fun getDriverCardDispatchedVisibilityLiveData(): MutableLiveData<Boolean> = driverCardDispatchedVisibilityLiveData

    fun getDriverCardPOBVisibilityLiveData(): MutableLiveData<Boolean> = driverCardPOBVisibilityLiveData

    fun getDriverNameLiveData(): MutableLiveData<String> = driverNameLiveData

    fun getDriverBadgeLiveData(): MutableLiveData<Spanned> = driverBadgeLiveData

    fun getDriverRatingLiveData(): MutableLiveData<String> = driverRatingLiveData

    fun getDriverPictureLiveData(): MutableLiveData<Bitmap?> = driverPictureLiveData

    fun getVehicleDetailsLiveData(): MutableLiveData<String?> = vehicleDetailsLiveData

    fun getRateAnimationLiveData(): MutableLiveData<Int> = rateAnimationLiveData

    fun getRateButtonTextLiveData(): MutableLiveData<Int> = rateButtonTextLiveData

    fun getLoyaltyRewardTextLiveData(): MutableLiveData<CharSequence> = loyaltyRewardTextLiveData

    fun getLoadingVehicleDetailsLiveData(): MutableLiveData<Boolean> = loadingVehicleDetailsLiveData

    // Sheet
    fun getPickupLiveData(): MutableLiveData<String?> = pickupLiveData

    fun getVia1LiveData(): MutableLiveData<Pair<Boolean, String?>> = via1LiveData

    fun getVia2LiveData(): MutableLiveData<Pair<Boolean, String?>> = via2LiveData

    fun getDestinationLiveData(): MutableLiveData<String> = destinationLiveData

    fun getSelectedStageLiveData(): MutableLiveData<BookingContent.StageType?> = selectedStageLiveData

    fun getPickupDateDetailLiveData(): MutableLiveData<Pair<String?, String?>> = pickupDateDetailLiveData

    fun getVehicleDetailLiveData(): MutableLiveData<String?> = vehicleDetailLiveData

    fun getPaymentDetailLiveData(): MutableLiveData<Triple<Boolean, IIcon?, String?>> = paymentDetailLiveData

    fun getCostDetailLiveData(): MutableLiveData<Pair<Boolean, String?>> = costDetailLiveData

    fun getFixedPriceDetailLiveData(): MutableLiveData<Pair<Boolean, Int?>> = fixedPriceDetailLiveData

    fun getPromoBackgroundDetailLiveData(): MutableLiveData<Pair<Boolean, Drawable>> = promoBackgroundDetailLiveData

    fun getPromoDetailLiveData(): MutableLiveData<PromoData> = promoDetailLiveData

    fun getDeferredDetailLiveData(): MutableLiveData<Triple<Boolean, String?, String?>> = deferredDetailLiveData

    fun getCancellationProcessingLiveData(): MutableLiveData<Triple<Boolean, String, CharSequence>> = cancellationProcessingLiveData

    fun getInstructionsLiveData(): MutableLiveData<Triple<Boolean, String, String>> = instructionsLiveData

    // Footer
    fun getTotalPrice(): MutableLiveData<Pair<Boolean, String?>> = totalPrice

    fun getTipDetail(): MutableLiveData<Pair<Boolean, String?>> = tipDetail

    fun getBookingStatusLiveData(): MutableLiveData<Pair<Boolean, String>> = bookingStatusLiveData

    fun getJobIdLiveData(): MutableLiveData<String?> = jobIdLiveData

    fun getStatusColourLiveData(): MutableLiveData<Int> = statusColourLiveData

    fun getIGoLiveData(): MutableLiveData<Triple<Boolean, Boolean, String?>> = iGoLiveData

    fun getStageTitleLiveData(): MutableLiveData<String?> = stageTitleLiveData

    fun getStageTextLiveData(): MutableLiveData<String?> = stageTextLiveData

    /**
     * A back press while hidden is ignored. When the sheet is open, back first collapses it. When
     * it is already collapsed, back leaves the screen.
     */
    fun onBackKeyPressed(isVisible: Boolean) {
        if (!isVisible) {
            return
        }

        // A null state counts as not collapsed, so the first back press before any sheet callback
        // only asks for a collapse.
        if (trackingSheetState == null || trackingSheetState != STATE_COLLAPSED) {
            trackingSheetStateLiveData.post(STATE_COLLAPSED)
            EVENT_SHOW_MAP(true, false, false)
        } else {
            logAction(AnalyticsController.ACTION.CLOSE)

            // FROM_BOOKING_LIST, stored by show, decides whether back returns to the booking list
            // or to the home fragment.
            if (parameters.getBoolean(FROM_BOOKING_LIST)) {
                BookingListFragment.show()
            } else {
                PresentationController.popToHomeFragment()
            }
        }
    }

    /**
     * Records the sheet state and sets map visibility, the navigation mode and which buttons show
     * for that state. STATE_SETTLING and other states are only recorded.
     */
    fun onStateChanged(state: Int) {
        // The let block runs only when the booking exists. With no booking, trackingSheetState
        // keeps its old value and the null check simply ends the method.
        if (getBooking()?.let { booking  ->
                trackingSheetState = state
                when (state) {
                    // Expanded hides the map and every overlay button, so the full sheet covers
                    // the screen.
                    STATE_EXPANDED -> {
                        logAction("Expand")
                        EVENT_SHOW_MAP(false, false, false)
                        EVENT_SET_ACTION_BAR_TITLE(
                            false,
                            EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE
                        )
                        setupAnimationsLiveData.post(false)
                        showCancelLiveData.post(false)
                        showFooterLiveData.post(false)
                        showShareLiveData.post(false)
                        showMyLocationLiveData.post(false)
                        // Reposting vendorRating keeps the rating view in step each time the sheet
                        // opens.
                        rateAnimationLiveData.post(booking.vendorRating)
                    }
                    STATE_COLLAPSED -> {
                        logAction("Collapse")
                        EVENT_SHOW_MAP(true, false, false)
                        EVENT_SET_ACTION_BAR_TITLE(
                            false,
                            EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE
                        )
                        // When collapsed, cancel shows only while Dispatched, the footer only for
                        // unfinished bookings, and share only for current bookings.
                        setupAnimationsLiveData.post(true)
                        booking.let { booking ->
                            showCancelLiveData.post(booking.bookingStatus == BookingStatus.Dispatched)
                            showFooterLiveData.post(!booking.isComplete)
                            showShareLiveData.post(booking.isCurrent)
                        }

                        // My-location shows only when the user has moved the map away from the
                        // taxi.
                        showMyLocationLiveData.post(!LocationController.isCentreOnTaxi)
                    }
                    // While dragging, every overlay button is hidden but the map stays visible.
                    STATE_DRAGGING -> {
                        EVENT_SHOW_MAP(true, false, false)
                        EVENT_SET_ACTION_BAR_TITLE(
                            false,
                            EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE
                        )
                        setupAnimationsLiveData.post(true)
                        showCancelLiveData.post(false)
                        showFooterLiveData.post(false)
                        showShareLiveData.post(false)
                        showMyLocationLiveData.post(false)
                    }
                }
                booking
            } == null) {
            return
        }
    }

    fun onSlide(slideOffset: Float) {
        // Maps slideOffset 0..1 onto alpha 0..255. For example, 0 gives a transparent background,
        // 0.5 gives 127 and 1 gives an opaque one.
        val alpha = (255 * slideOffset).toInt()
        val color: Int = Color.argb(
            alpha,
            Color.red(backgroundColour),
            Color.green(backgroundColour),
            Color.blue(backgroundColour)
        )

        backgroundAlphaLiveData.post(color)
    }

    fun onLocationClicked(stage: BookingContent.StageType) {
        val booking = getBooking() ?: return
        // DROP_OFF and any other stage fall to the destination. The chosen point may be null when
        // the booking lacks that address.
        val point: LatLng? = when (stage) {
            BookingContent.StageType.PICKUP -> {
                logAction("PickUp")
                booking.fromAddressLatLng
            }
            BookingContent.StageType.VIA_1 -> {
                logAction("Via1")
                booking.via1AddressLatLng
            }
            BookingContent.StageType.VIA_2 -> {
                logAction("Via2")
                booking.via2AddressLatLng
            }
            else -> {
                logAction("Destination")
                booking.toAddressLatLng
            }
        }

        // Centring is switched off so later centerOnIcons calls do not pull the map back to the
        // taxi. Tapping my-location turns it on again.
        LocationController.isCentreOnTaxi = false
        EVENT_SHOW_MAP(true, false, false)
        trackingSheetStateLiveData.post(STATE_COLLAPSED)
        showMyLocationLiveData.post(true)
        EVENT_MOVE_MAP_POSITION(point)

    }

    fun onMyLocationClicked() {
        logAction("CentreOnMe")
        // Turning centring back on before centerOnIcons is needed, because centerOnIcons returns
        // at once while centring is off.
        LocationController.isCentreOnTaxi = true
        centerOnIcons()
    }

    fun onCancelClicked() {
        logAction(AnalyticsController.ACTION.CANCEL)
        PresentationController.showCancelBookingDialog(getBooking())
    }

    fun onShareClicked() {
        logAction("Share")
        // The link is built from the booking's authorization reference and appended after the
        // share text, separated by a space.
        var shareLink = WebUtility.getShareLink(getBooking()?.authorizationReference)
        val intent = Intent()

        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            ApplicationInstance.context.getString(R.string.tracking_screen_share_subject)
        )
        intent.action = Intent.ACTION_SEND
        intent.putExtra(
            Intent.EXTRA_TEXT,
            ApplicationInstance.context.getString(R.string.tracking_screen_share_text) + " " + shareLink
        )
        intent.type = "text/html"

        // Any exception while creating the chooser is swallowed, and nothing is posted to the
        // view.
        try {
            shareIntentLiveData.post(Intent.createChooser(intent, null))
        } catch (exception: Exception) {

        }
    }

    fun onRateClicked() {
        logAction("Rate")
        // Opens the rating screen for this screen's booking id.
        getBookingId().let {
            RateBookingFragment.show(it)
        }
    }

    fun onCallCLicked() {
        logAction(AnalyticsController.ACTION.PHONE)
        PresentationController.callBooking(getBooking())
    }

    fun onFooterClicked() {
        // The footer acts only on a collapsed sheet. A null state counts as not collapsed.
        if (trackingSheetState == null || trackingSheetState != STATE_COLLAPSED) {
            return
        }

        // Buttons are hidden here before the sheet reaches STATE_EXPANDED. onStateChanged then
        // repeats the same settings.
        EVENT_SET_ACTION_BAR_TITLE(
            false,
            EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE
        )
        showCancelLiveData.post(false)
        showShareLiveData.post(false)
        showMyLocationLiveData.post(false)
        trackingSheetStateLiveData.post(STATE_EXPANDED)
    }

    // region Events

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        // A payment method change can alter showQuote and the payment label, so the whole view is
        // rebuilt.
        updateView()
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // User event messages for other bookings are ignored.
        if (event.event.bookingId != getBookingId()) {
            return
        }

        // A message may mean this booking left the tracked states, so checkBookingTracking may
        // swap screens.
        checkBookingTracking()
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        if (event.bookingId != getBookingId()) {
            return
        }

        checkBookingTracking()
    }

    @Subscribe
    fun handle(event: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        // Not filtered by booking id. bookingStatusUpdated re-reads this screen's booking, so a
        // reply for another booking just refreshes unchanged data.
        bookingStatusUpdated()
    }


    @Subscribe
    fun handle(event: EVENT_NEW_LOCATION) {
        val booking = getBooking() ?: return
        val latLng = event.latLng

        // When isPassengerWithTaxi is true for the status, the device's own position and heading
        // feed the taxi pipeline instead of the polled car position. The update is dropped while
        // vehicleCallSign is still null.
        if (LocationController.isPassengerWithTaxi(booking.bookingStatus)) {
            startTaxiLocationUpdates(latLng, event.heading, vehicleCallSign)
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_CAR_LOCATION) {
        // Positions without a call sign are dropped before the booking id check.
        val callSign = event.vehicleCallSign ?: return
        if (event.bookingId != getBookingId()) {
            return
        }

        val booking = getBooking() ?: return
        // getCarDetails returns false only when it has just asked for new car details. The
        // position is then skipped, because the details reply brings its own position.
        val bookingDeferred = getCarDetails(booking, event.vehicleCallSign)
        // While the passenger is with the taxi, polled car positions are ignored and device
        // positions drive the marker.
        if (bookingDeferred && !LocationController.isPassengerWithTaxi(booking.bookingStatus)) {
            startTaxiLocationUpdates(event.vehicleLatLng, event.vehicleHeading, callSign)
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_CAR_DETAILS_RESPONSE) {
        if (event.bookingId != getBookingId()) {
            return
        }

        val booking = getBooking() ?: return
        val vehicleDetails = event.vehicleDetails
        // The details are written onto the shared booking object, so later getBooking calls see
        // them.
        booking.vehicleDetails = vehicleDetails

        updateView()

        // The details reply also seeds the taxi pipeline with the vehicle position, unless device
        // positions are driving it.
        if (vehicleDetails != null &&
            !LocationController.isPassengerWithTaxi(booking.bookingStatus))
        {
            startTaxiLocationUpdates(
                vehicleDetails.vehicleLatLng,
                vehicleDetails.vehicleHeading,
                vehicleDetails.vehicleCallSign)
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE) {
        // Not filtered by booking. snappedPointsUpdated itself drops points when the booking is
        // not current.
        snappedPointsUpdated(event.snappedPoints, event.heading, event.vehicleCallSign)
    }

    @Subscribe
    fun handle(event: EVENT_GET_BOOKING_ROUTE_RESPONSE) {
        if (event.bookingId != getBookingId()) {
            return
        }

        // Cleared on any reply, so a failed request lets updateCompletedRoute send another one
        // later.
        gettingRoute = false

        if (event.isSuccess) {
            // The route is read back from PreferencesController rather than from the event. Bounds
            // are recomputed before the route is drawn.
            PreferencesController.loadBookingRoute(event.bookingId)
                ?.let {
                    centerOnIcons()
                    EVENT_SHOW_ROUTE(it)
                }
        }
    }

    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        // Only user gestures turn off centring. Moves this class starts through map events leave
        // it on.
        if (!event.isGesture) {
            return
        }

        LocationController.isCentreOnTaxi = false
        showMyLocationLiveData.post(true)
    }

    @Subscribe
    fun handle(event: EVENT_GET_GOOGLE_ROUTE_RESPONSE) {
        val booking = getBooking() ?: return

        // Ignores route replies whose type is not for an active booking.
        if (!event.routeType.isActiveBooking) {
            return
        }

        // Routes are not used while the vehicle waits at a stop, or for bookings that are no
        // longer current.
        if (booking.bookingStatus == BookingStatus.VehicleArrived ||
            booking.bookingStatus == BookingStatus.ArrivedAtDestination ||
            !booking.isCurrent) {
            return
        }

        // A route is accepted only when its destination matches the stop the booking is heading
        // to. A late reply for an earlier stage then cannot overwrite the ETA or the route.
        if ((booking.bookingStageType == BookingContent.StageType.PICKUP &&
                    event.destination.isSame(booking.fromAddressLatLng)) ||
            (booking.bookingStageType == BookingContent.StageType.VIA_1 &&
                    event.destination.isSame(booking.via1AddressLatLng)) ||
            (booking.bookingStageType == BookingContent.StageType.VIA_2 &&
                    event.destination.isSame(booking.via2AddressLatLng)) ||
            (booking.bookingStageType == BookingContent.StageType.DROP_OFF &&
                    event.destination.isSame(booking.toAddressLatLng)))
        {
            routeUpdated(event.duration, event.route)
        }
    }

    @Subscribe
    fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS) {
        val booking = getBooking() ?: return

        // Looks up the CAP specification for the booking's payment method and vehicle
        // specification. A blank name becomes null, so updateVehicleName falls back to the
        // specification name. paymentMethod is unwrapped with !!.
        capVehicleName =
            VehicleController.getCapSpecificationFromId(
                booking.paymentMethod!!.paymentMethodId,
                booking.vehicleSpecification.id
            )
                ?.let {
                    if (it.name.isNullOrBlank()) null else it.name
                }

        updateVehicleName(booking)
        // Ends the loading state started by getCapVehicleName.
        loadingVehicleDetailsLiveData.post(false)
    }

    @Subscribe
    fun handle(event: EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR) {
        val booking = getBooking() ?: return
        // On error the CAP name is dropped, so the booking's own specification name is shown.
        capVehicleName = null

        updateVehicleName(booking)
        loadingVehicleDetailsLiveData.post(false)
    }

    @Subscribe
    fun handle(event: EVENT_DRIVER_BITMAP_LOADED) {
        val booking = getBooking() ?: return

        if (event.bookingId != getBookingId()) {
            return
        }

        // A picture is posted only once car details carry a call sign. getDriverBitmap supplies
        // the bitmap that downloadDriverImage stored.
        if (booking.vehicleDetails?.vehicleCallSign != null) {
            driverPictureLiveData.post(ImageController.getDriverBitmap(booking))
        }
    }

    // region Private Methods

    private fun bookingStatusUpdated() {
        // Order matters here. The screen is logged under the current status, car details are
        // requested if the call sign changed, then the map is recentred, the vehicle poll
        // restarted and every view value rebuilt.
        getBooking()?.let { booking ->
            AnalyticsController.logScreen(this)
            getCarDetails(booking, booking.vehicleDetails?.vehicleCallSign)
            centerOnIcons()
            startVehicleTracking()
            updateView()
        }
    }

    private fun checkBookingTracking() {
        val booking = getBooking() ?: return

        // When TrackingController says tracking no longer applies, every fragment is popped and
        // the plain booking screen is shown. The FROM_BOOKING_LIST flag is carried over.
        if (!TrackingController.showBookingTracking(booking)) {
            PresentationController.popAllFragments()
            PresentationController.showBookingScreen(booking, parameters.getBoolean(FROM_BOOKING_LIST))
        } else {
            bookingStatusUpdated()
        }
    }

    private fun centerOnIcons() {

        // Does nothing while the user has moved the map or tapped an address.
        if (!LocationController.isCentreOnTaxi) {
            return
        }

        val booking = getBooking() ?: return

        // The map is about to be centred, so the my-location button is hidden.
        showMyLocationLiveData.post(false)

        // At the destination the map simply moves to the drop-off point, with no bounds fitting.
        if (booking.bookingStatus == BookingStatus.ArrivedAtDestination) {
            EVENT_MOVE_MAP_POSITION(
                booking.toAddressLatLng
            )

            return
        }

        var builder = LatLngBounds.Builder()
        var gotBounds = false

        // For a current booking with a known taxi point, the bounds cover the taxi and the stop it
        // is heading to. When that via or destination is absent, the bounds hold the taxi alone.
        if (booking.isCurrent &&
            !taxiLocation?.point.isNullIsland()) {
            builder.include(taxiLocation!!.point)
            when {
                booking.bookingStageType ==
                        BookingContent.StageType.PICKUP ->
                    builder.include(booking.fromAddressLatLng!!)
                booking.bookingStageType ==
                        BookingContent.StageType.VIA_1 &&
                        booking.hasVia1() ->
                    builder.include(booking.via1AddressLatLng!!)
                booking.bookingStageType ==
                        BookingContent.StageType.VIA_2 &&
                        booking.hasVia2() ->
                    builder.include(booking.via2AddressLatLng!!)
                booking.bookingStageType ==
                        BookingContent.StageType.DROP_OFF &&
                        booking.hasDestination() ->
                    builder.include(booking.toAddressLatLng!!)
            }
            gotBounds = true
        }

        // Without a taxi point, the bounds cover the pickup and every via and destination the
        // booking has. Pickup coordinates are unwrapped with !!.
        if (!gotBounds) {
            builder.include(booking.fromAddressLatLng!!)
            if (booking.hasVia1()) {
                builder.include(booking.via1AddressLatLng!!)
            }
            if (booking.hasVia2()) {
                builder.include(booking.via2AddressLatLng!!)
            }
            if (booking.hasDestination()) {
                builder.include(booking.toAddressLatLng!!)
            }
        }

        // Current bookings add the active route's visible corners. Past bookings add every point
        // of the stored complete route.
        if (booking.isCurrent) {
            route?.visibleBoundsNorthEast?.let { builder.include(it) }
            route?.visibleBoundsSouthWest?.let { builder.include(it) }
        } else {
            PreferencesController.loadBookingRoute(booking.bookingId)
                ?.let {
                    for (point in it) {
                        builder.include(point)
                    }
                }
        }

        var bounds = builder.build()

        // Bounds whose getRadiusToCorner is below MINIMUM_RADIUS (100) are widened with
        // changeRadiusToCorner. Two nearly equal points then still give a usable box.
        if (bounds.getRadiusToCorner() < MINIMUM_RADIUS) {
            bounds =
                bounds.changeRadiusToCorner(MINIMUM_RADIUS)
        }

        // Sends the final corners with 116 dp of padding for the map to fit.
        EVENT_MAP_BOUNDS_UPDATED(
            bounds.northeast,
            bounds.southwest,
            UiUtility.getDPToPixels(116).toInt()
        )

    }

    /**
     * Looked up on every call, so each method sees the latest booking held by TrackingController.
     * It is null when the id is unknown.
     */
    private fun getBooking(): BookingContent? =
        TrackingController.getBooking(getBookingId())

    /**
     * Reads the id that show stored under BOOKING_ID.
     */
    fun getBookingId(): Int {
        return parameters.getInt(BOOKING_ID)
    }

    /**
     * Only travel accounts have CAP specifications. The request's reply is one of the CAP events,
     * and each one clears the loading flag posted here.
     */
    private fun getCapVehicleName(booking: BookingContent) {
        if (!booking.isTravelAccount) {
            return
        }

        VehicleController.getCapVehicleSpecifications(booking.paymentMethod!!.paymentMethodId)
        loadingVehicleDetailsLiveData.post(true)
    }

    /**
     * Returns true when no details request was sent and false when one was. Only Dispatched,
     * PassengerOnBoard and VehicleArrived can send a request, and only when the call sign differs
     * from the last one. For example, a first call with "A1" stores it, sends a request and
     * returns false, and a second call with "A1" returns true.
     */
    private fun getCarDetails(booking: BookingContent, newVehicleCallSign: String?): Boolean {
        if (booking.bookingStatus != BookingStatus.Dispatched &&
            booking.bookingStatus != BookingStatus.PassengerOnBoard &&
            booking.bookingStatus != BookingStatus.VehicleArrived)
        {
            return true
        }

        // Equal call signs, including both null, mean the current details are still valid.
        if (newVehicleCallSign == vehicleCallSign) {
            return true
        }

        vehicleCallSign = newVehicleCallSign
        TrackingController.sendGetCarDetails(getBookingId())

        return false
    }

    /**
     * Stores the route, converts its duration to an ETA, draws it, then refreshes the footer text,
     * the marker ETA and the map bounds in that order.
     */
    private fun routeUpdated(duration: Long, route: GetGoogleRoute.Route) {
        val booking = getBooking() ?: return

        this.route = route
        // Seconds become whole minutes, never below 1. For example, 30 s and 89 s both give 1 min,
        // and 600 s gives 10.
        taxiArriveEta = TimeUnit.SECONDS.toMinutes(duration).coerceAtLeast(1L).toInt()
        EVENT_SHOW_ROUTE(route.overviewRoute)

        updateFooter(booking)
        updateMarkers(booking)
        centerOnIcons()
    }

    private fun snappedPointsUpdated(
        points: List<LatLng>,
        heading: Float,
        vehicleCallSign: String
    ) {

        // Snapped points are used only while the booking is current.
        val booking = getBooking() ?: return

        if (!booking.isCurrent) {
            return
        }

        // Each point is compared with the last accepted one, which moves as points are accepted
        val newPoints = points
            .filterNot { it.isNullIsland() }
            .filter {
                if (!it.isSame(
                        snappedTaxiLocation,
                        MIN_DISTANCE_FOR_VEHICLE_MOVE
                    )
                ) {
                    snappedTaxiLocation = it
                    true
                } else {
                    false
                }
            }

        // Nothing changes when every point was too close or was at null island.
        if (newPoints.isEmpty()) {
            return
        }

        val currentTime = Calendar.getInstance().timeInMillis
        // Elapsed time since the last batch, capped at MAX_ANIMATION_DURATION, is split evenly
        // across the new points. For example, 6 000 ms and 3 points give 2 000 ms per step. After
        // 25 000 ms the cap applies, so 4 points give 2 500 ms per step.
        val duration = (currentTime - lastSnappedCarTime).coerceAtMost(MAX_ANIMATION_DURATION) / newPoints.size
        // Read before addAll so the method knows whether the replay chain was idle.
        val snappedQueueEmpty = snappedPointsQueue.isEmpty()
        lastSnappedCarTime = currentTime

        snappedPointsQueue.addAll(
            newPoints.map{
                TaxiWrapper(
                    it,
                    heading,
                    duration,
                    vehicleCallSign)
            }
        )

        // An idle chain is started with the first point. A running chain picks up the new points
        // on its own later ticks.
        if (snappedQueueEmpty) {
            taxiLocation = snappedPointsQueue.poll()
            startTaxiLocationUpdates()
        }
    }

    /**
     * Shows taxiLocation on the map, recentres, asks for a route from it, then schedules the next
     * queued point after this point's duration. The chain stops when the queue is empty after a
     * step.
     */
    private fun startTaxiLocationUpdates() {
        val booking = getBooking() ?: return

        if (!booking.isCurrent) {
            return
        }

        // Nothing is shown until a snapped point exists.
        val taxiWrapper = taxiLocation ?: return

        EVENT_TAXI_LOCATION(taxiWrapper)
        centerOnIcons()
        updateActiveRoute(booking)

        if (!snappedPointsQueue.isEmpty()) {
            moveTaxiTimer?.cancel()
            // If the queue was emptied in the meantime, poll gives null and the next call stops at
            // the taxiLocation check.
            moveTaxiTimer = Timer.schedule(taxiWrapper.duration) {
                taxiLocation = snappedPointsQueue.poll()
                startTaxiLocationUpdates()
            }
        }
    }

    /**
     * Entry point for raw car positions, from polls, car details or the device. Moves large enough
     * are sent to be snapped to the road.
     */
    private fun startTaxiLocationUpdates(
        latLng: LatLng?,
        heading: Float?,
        callSign: String?) {
        val booking = getBooking() ?: return

        if (!booking.isCurrent) {
            return
        }

        // Incomplete updates are dropped, because the snap request needs a heading and a call
        // sign.
        if(latLng.isNullIsland() ||
            heading == null ||
            callSign == null)
        {
            return
        }

        // Raw positions within MIN_DISTANCE_FOR_VEHICLE_MOVE of the last one sent are ignored.
        // This limits snap requests while the car is standing still.
        if (!latLng.isSame(rawTaxiLatLng, MIN_DISTANCE_FOR_VEHICLE_MOVE)) {

            rawTaxiLatLng = latLng

            // Asks for a two-point path from the last accepted snapped point, or from the new
            // point itself when there is none, to the new point. The reply's points, heading and
            // call sign feed snappedPointsUpdated.
            TrackingController.sendGetPointSnapToRoad(
                listOfNotNull(snappedTaxiLocation ?: latLng, latLng),
                heading,
                callSign)
        }
    }

    /**
     * Requests the car position now and schedules itself once more. The status is read on each
     * run, so the interval switches to 30 s when POB or at the destination and is 5 s otherwise.
     * It stops when the booking is no longer current or the timer is cancelled.
     */
    private fun startVehicleTracking() {

        val booking = getBooking() ?: return

        if (!booking.isCurrent) {
            return
        }

        TrackingController.sendGetCarLocation(getBookingId())

        trackingTimer?.cancel()
        trackingTimer =
            Timer.schedule(
                if (booking.bookingStatus == BookingStatus.PassengerOnBoard ||
                    booking.bookingStatus == BookingStatus.ArrivedAtDestination)
                    TRACKING_POB_REFRESH_INTERVAL else TRACKING_REFRESH_INTERVAL
            ) { startVehicleTracking() }
    }

    private fun updateActiveRoute(booking: BookingContent) {
        // Complete bookings keep the stored complete route set by updateCompletedRoute.
        if (booking.isComplete) {
            return
        }

        // While waiting at a stop there is no active route, so the route, the ETA and the drawn
        // line are cleared.
        if (booking.bookingStatus == BookingStatus.VehicleArrived ||
            booking.bookingStatus == BookingStatus.ArrivedAtDestination)
        {
            route = null
            taxiArriveEta = null
            EVENT_SHOW_ROUTE(null)

            return
        }

        // With no taxi point yet, no route is requested.
        taxiLocation?.let {
            val taxiPoint = it.point
            if (taxiPoint.isNullIsland()) {
                return
            }

            // Targets the same stop that the route-reply handler matches against.
            val destination = when (booking.bookingStageType) {
                BookingContent.StageType.PICKUP -> booking.fromAddressLatLng

                BookingContent.StageType.VIA_1 -> booking.via1AddressLatLng

                BookingContent.StageType.VIA_2 -> booking.via2AddressLatLng

                BookingContent.StageType.DROP_OFF -> booking.toAddressLatLng
            }

            TrackingController.sendGetActiveRoute(taxiPoint, destination)
        }

    }

    private fun updateAddresses(
        booking: BookingContent
    ) {

        pickupLiveData.post(booking.fromAddress?.addressLines)
        via1LiveData.post(Pair(booking.hasVia1(), booking.via1Address?.addressLines))
        via2LiveData.post(Pair(booking.hasVia2(), booking.via2Address?.addressLines))

        // Bookings with no destination show the "as directed" string.
        destinationLiveData.post(
            booking.toAddress?.addressLines
                ?: ApplicationInstance.context.getString(
                    R.string.booking_list_screen_as_directed))

        // The stage is highlighted only for active bookings.
        selectedStageLiveData.post(if (booking.isActive) booking.bookingStageType else null)
    }

    private fun updateBookingRating(
        booking: BookingContent
    ) {

        // Rating needs both the app setting and booking.canRate.
        val ratingEnabled = SettingsController.isRatingEnabled()
        val canRate = ratingEnabled && booking.canRate()

        rateAnimationLiveData.post(booking.vendorRating)
        // The divider shows only when there is no rate button and no rating yet.
        driverCardDividerVisibilityLiveData.post(!canRate && booking.vendorRating == 0)
        rateButtonVisibilityLiveData.post(canRate)

        if (canRate) {
            // An existing rating turns the button into "change rating".
            rateButtonTextLiveData.post(if (booking.vendorRating > 0) R.string.change_rating else R.string.rate_btn)
        }
    }

    private fun updateCancellationProcessing(
        booking: BookingContent
    ) {
        // Shown only for cancelled or no-fared bookings that can be charged a fee and whose prices
        // may be shown.
        val visible =
            (booking.isCancelled || booking.isNoFared) &&
            booking.canChargeCancellationFee &&
            showQuote

        val title: String
        val message: CharSequence
        // Only an explicit false shows the processing text. Any other value shows the processed
        // text, addressed with the profile's first name.
        if (booking.cancellationNoFareEventReceived == false) {
            title = ApplicationInstance.context.getString(R.string.processing_cancellation_title)
            message = ApplicationInstance.context.getText(R.string.processing_cancellation_message, ProfileController.firstName)
        } else {
            title = ApplicationInstance.context.getString(R.string.cancellation_processed_title)
            message = ApplicationInstance.context.getText(R.string.cancellation_processed_message, ProfileController.firstName)
        }


        cancellationProcessingLiveData.post(Triple(visible, title, message))
    }

    private fun updateCompletedRoute(
        booking: BookingContent
    ) {

        // Runs only once the booking is complete.
        if (!booking.isComplete) {
            return
        }

        // Polling and replay stop, and every field of the taxi pipeline returns to its initial
        // value before the marker is cleared.
        trackingTimer?.cancel()
        moveTaxiTimer?.cancel()

        taxiArriveEta = null
        route = null

        taxiLocation = null
        snappedPointsQueue.clear()
        rawTaxiLatLng = null
        snappedTaxiLocation = null
        lastSnappedCarTime = 0L
        EVENT_CLEAR_TAXI_LOCATION()

        val completeRoute =
            PreferencesController.loadBookingRoute(getBookingId())

        // The complete route is requested at most once while a request is in flight.
        if (completeRoute == null &&
            !gettingRoute) {
            gettingRoute = true
            TrackingController.sendGetCompleteRoute(getBookingId())
        }

        // Draws the stored route, or clears the line with null until the route arrives.
        EVENT_SHOW_ROUTE(completeRoute)
    }

    private fun updateCost(
        booking: BookingContent
    ) {

        val cancelNoFared = booking.isCancelled || booking.isNoFared

        // Uses the actual fare when known, formatted in the booking currency. Otherwise it falls
        // back to the quote text in quotes.second.
        val cost =
            booking.fare
                ?.let { PaymentUtility.getFormattedPrice(booking.currency, it.toDouble()) }
                ?: quotes.second

        val price: String = "$cost ${getString(R.string.fare)}"
        // Hidden when prices may not be shown. For cancelled or no-fared bookings with a
        // chargeable fee, it is hidden only while cancellationNoFareEventReceived is explicitly
        // false.
        val visible =
            showQuote &&
                    (!cancelNoFared ||
                            !booking.canChargeCancellationFee ||
                            booking.cancellationNoFareEventReceived != false)

        // Posted even when hidden, so the view always gets the visibility flag.
        costDetailLiveData.post(Pair(visible, price))

        if (!visible) {
            return
        }

        val label = if (booking.isFixedPrice)
            R.string.booking_price_fixed
        else
            R.string.booking_price_estimated

        // The fixed or estimated label shows only before a completed price exists, and only if
        // settings allow price-type labels.
        val fixedVisible =
            booking.displayPrice?.completedPrice == null &&
                    SettingsController.shouldShowPriceTypeLabel()

        fixedPriceDetailLiveData.post(Pair(fixedVisible, label))
    }

    private fun updateDeferred(
        booking: BookingContent
    ) {
        // Hidden whenever the cancellation-processing card would show. Otherwise it shows for
        // active bookings flagged with the deferred warning.
        val visible =
            !((booking.isCancelled || booking.isNoFared) &&
                    booking.canChargeCancellationFee &&
                    showQuote) &&
                    booking.isActive &&
                    booking.showDeferredWarning

        // The header embeds the booking's formatted pre-authorisation price.
        val header = ApplicationInstance.context.getString(
            R.string.warning_Text_Title,
            booking.formattedPreAuthPrice)
        val deferredText = SettingsController.deferredWarningText


        deferredDetailLiveData.post(Triple(visible, header, deferredText))
    }

    private fun updateDriverDetails(
        booking: BookingContent
    ) {

        // Uses the cached driver image when present. Otherwise it starts a download and posts
        // null, and EVENT_DRIVER_BITMAP_LOADED later posts the image.
        var bitmap = booking.vehicleDetails?.vehicleCallSign
            ?.let {
                ImageController.getDriverBitmap(booking) ?: run {
                    ImageController.downloadDriverImage(
                        booking.bookingId,
                        booking.vehicleDetails!!.vehicleCallSign!!)
                    null
                }
            }

        driverPictureLiveData.post(bitmap)

        booking.vehicleDetails?.vehicleCallSign
            .let {
                vehicleDetailsVisibilityLiveData.post(it != null)
            }

        // Non-blank colour, make and model are joined by spaces. For example, "Black", "Ford" and
        // "" give "Black Ford".
        val vehicleDescription = listOfNotNull(
            booking.vehicleDetails?.vehicleColour,
            booking.vehicleDetails?.vehicleMake,
            booking.vehicleDetails?.vehicleModel)
            .filter { s -> s.isNotBlank() }
            .joinToString(separator = " ")

        // The description and the registration are joined with the default ", ". For example,
        // "Black Ford" and "REG1" give "Black Ford, REG1".
        val vehicleDetails = listOfNotNull(
            vehicleDescription,
            booking.vehicleDetails?.vehicleRegistrationNumber)
            .filter { s -> s.isNotBlank() }
            .joinToString()

        vehicleDetailsLiveData.post(vehicleDetails)

        (booking.vehicleDetails?.driverName ?: "")
            .let {
                driverNameLiveData.post(it)
            }

        val badgeIdLabel = PreferencesController.getBadgeIdLabel()
        val vehicleBadge = booking.vehicleDetails?.badgeId
        // With both label and badge, the label is bolded over its own length. For example, "Badge"
        // and "12" give "Badge 12" with the first 5 characters bold. Without a label the badge is
        // shown plain, and without a badge the text is empty.
        val spannable = if (vehicleBadge != null && badgeIdLabel != null) {
            SpannableString("$badgeIdLabel $vehicleBadge").also {
                it.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    badgeIdLabel.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            SpannableString(vehicleBadge ?: "")
        }

        driverBadgeLiveData.post(spannable)

        // The rating row is hidden when there is no rating, so the "0.0" fallback below is not
        // seen.
        driverRatingVisibilityLiveData.post(booking.vehicleDetails?.rating != null)

        // One decimal in the default locale. For example, 4.66 gives "4.7".
        String.format(
            Locale.getDefault(),
            "%.1f",
            booking.vehicleDetails?.rating ?: 0.0f
        )
            .let {
                driverRatingLiveData.post(it)
            }

        // Dispatched and VehicleArrived use the dispatched card. Every other status uses the POB
        // card and the stages pill.
        val showStage =
            booking.bookingStatus == BookingStatus.Dispatched ||
                    booking.bookingStatus == BookingStatus.VehicleArrived
        // Cancelled and no-fared bookings hide both driver cards. The stages pill still follows
        // showStage.
        val visible =
            booking.bookingStatus != BookingStatus.NoFare &&
                    booking.bookingStatus != BookingStatus.Cancelled

        stagesPillVisibilityLiveData.post(!showStage)
        driverCardDispatchedVisibilityLiveData.post(showStage && visible)
        driverCardPOBVisibilityLiveData.post(!showStage && visible)
    }

    private fun updateFooter(
        booking: BookingContent
    ) {
        // A null sheet state hides the footer, as does any state other than collapsed.
        val footerVisible = !booking.isComplete && trackingSheetState == STATE_COLLAPSED
        showFooterLiveData.post(footerVisible)

        if (booking.isComplete) {
            return
        }

        val title: String
        val text: String
        when (booking.bookingStatus) {
            BookingStatus.Dispatched -> {

                title = ApplicationInstance.context.getString(R.string.details_driver_dispatched)
                // Without an ETA the text says the ride is coming soon. Otherwise the minutes are
                // put into the "away" string.
                text = if (taxiArriveEta == null) {
                    ApplicationInstance.context.getString(R.string.ride_with_you_soon)
                } else {
                    ApplicationInstance.context.getString(R.string.your_driver_is_away, taxiArriveEta)
                }
            }
            BookingStatus.VehicleArrived -> {

                title = ApplicationInstance.context.getString(R.string.driver_outside)

                // Empty fields are dropped and the rest joined with ", ". Blank but non-empty
                // values are kept here, unlike in updateDriverDetails.
                val vehicleDetailsText = booking.vehicleDetails
                    ?.let {
                        listOfNotNull(
                            it.vehicleColour,
                            it.vehicleMake,
                            it.vehicleModel,
                            it.vehicleRegistrationNumber
                        )
                            .filterNot { it.isEmpty() }
                            .joinToString()
                    }

                text = if (vehicleDetailsText.isNullOrEmpty()) {
                    ApplicationInstance.context.getString(R.string.car_has_arrived_empty)
                } else {
                    ApplicationInstance.context.getString(
                        R.string.car_has_arrived_car_details,
                        vehicleDetailsText
                    )
                }
            }
            BookingStatus.PassengerOnBoard -> {
                var stageSoon: String
                var stage: String

                // VIA_1 and VIA_2 get their own texts. Every other stage uses the destination
                // texts.
                when (booking.bookingStageType) {
                    BookingContent.StageType.VIA_1 -> {
                        stageSoon = ApplicationInstance.context.getString(R.string.reach_in_1_new)
                        stage = ApplicationInstance.context.getString(R.string.reach_soon_1_new)
                    } BookingContent.StageType.VIA_2 -> {
                    stageSoon = ApplicationInstance.context.getString(R.string.reach_in_2_new)
                    stage = ApplicationInstance.context.getString(R.string.reach_soon_2_new)
                }
                    else -> {
                        stageSoon = ApplicationInstance.context.getString(R.string.reach_in_dest_new)
                        stage = ApplicationInstance.context.getString(R.string.reach_soon_dest_new)
                    }
                }

                title = ApplicationInstance.context.getString(R.string.welcome_onboard_new)
                text =
                    if (taxiArriveEta == null) {
                        stage
                    } else {
                        // Puts the ETA minutes into the "reach in" text. Without an ETA, the
                        // "reach soon" text is used.
                        String.format(stageSoon, taxiArriveEta)
                    }
            }
            BookingStatus.ArrivedAtDestination -> {
                title = ApplicationInstance.context.getString(R.string.arrived_at_destination_title_new)
                text = ApplicationInstance.context.getString(R.string.arrived_at_destination_new)
            }
            else -> {
                title = ""
                text = ""
            }
        }


        stageTitleLiveData.post(title)
        stageTextLiveData.post(text)
    }

    private fun updateInstructions(
        booking: BookingContent
    ) {
        // Pickup instructions show only while the driver is on the way or outside, and only when a
        // message exists.
        val instructionsSheetVisible =
            !booking.pickupMessage.isNullOrEmpty() &&
                (booking.bookingStatus == BookingStatus.Dispatched ||
                        booking.bookingStatus == BookingStatus.VehicleArrived)

        val message = booking.pickupMessage.orEmpty()
        val label = booking.pickupMessageLabel.orEmpty()

        instructionsLiveData.post(Triple(instructionsSheetVisible, message, label))
    }

    private fun updateJobStatus(
        booking: BookingContent
    ) {
        // The short authorization reference is trimmed before being put into the reference string.
        jobIdLiveData.post(ApplicationInstance.context.getString(
            R.string.ref_value,
            booking.authorizationReferenceShort.trim()))

        // Cancelled and no-fare statuses use red. All others use the pickup colour.
        val statusColour =
            if (booking.bookingStatus != BookingStatus.NoFare &&
                booking.bookingStatus != BookingStatus.Cancelled)
                ContextCompat.getColor(ApplicationInstance.context, R.color.pickup_colour)
            else
                ContextCompat.getColor(ApplicationInstance.context, R.color.red)

        statusColourLiveData.post(statusColour)

        val bookingString: String
        // Stopped shares the Completed label, and NoFare shares the Cancelled label. Active
        // statuses get an empty label.
        when (booking.bookingStatus) {
            BookingStatus.Stopped,
            BookingStatus.Completed -> {
                bookingString = ApplicationInstance.context.getString(BookingStatus.Completed.statusAsString)
            }
            BookingStatus.Cancelled,
            BookingStatus.NoFare -> {
                bookingString = ApplicationInstance.context.getString(BookingStatus.Cancelled.statusAsString)
            }
            else -> {
                bookingString = ""
            }
        }

        bookingStatusLiveData.post(Pair(booking.isComplete, bookingString))

        val multiVendor = booking.isMultiCompany || booking.isIgo
        val iGo = booking.isIgo
        val vendorName = booking.vendorName ?: ""

        iGoLiveData.post(Triple(multiVendor, iGo, vendorName))
    }

    private fun updateMarkers(
        booking: BookingContent
    ) {

        // Index of the stop the taxi is heading to, counting only the stops that exist. For
        // example, drop-off gives 1 with no vias, 2 with via 1 only and 3 with both. It is null
        // while stopped at a stop or when complete.
        val taxiStage =
            if (booking.bookingStatus == BookingStatus.ArrivedAtDestination ||
                booking.bookingStatus == BookingStatus.VehicleArrived ||
                booking.isComplete) {
                null
            } else when (booking.bookingStageType) {
                BookingContent.StageType.PICKUP -> 0
                BookingContent.StageType.VIA_1 -> 1
                BookingContent.StageType.VIA_2 -> 2
                BookingContent.StageType.DROP_OFF -> when {
                    booking.hasVia2() -> 3
                    booking.hasVia1() -> 2
                    else -> 1
                }
            }



        EVENT_TRACKING_MARKERS(
            booking.fromAddressLatLng,
            booking.via1AddressLatLng,
            booking.via2AddressLatLng,
            booking.toAddressLatLng,
            taxiArriveEta,
            taxiStage)
    }

    private fun updatePaymentType(
        booking: BookingContent
    ) {
        val paymentMethod = booking.paymentMethod?.paymentType
        val isGooglePay = paymentMethod != null &&
                paymentMethod.isGooglePay

        // A card type on the booking picks the card brand icon. Otherwise the payment method's own
        // icon is used.
        val icon =
            booking.cardType
                ?.let {
                    PaymentUtility.getCreditCardIcon(it.toInt())
                } ?: PaymentUtility.getPaymentMethodIcon(paymentMethod)

        // Account payments show the booking's account name. Unknown or missing types show the
        // pay-in-taxi text.
        val text =
            when (paymentMethod) {
                PaymentMethod.PaymentType.CREDIT_CARD -> {
                    if (booking.cardLastFour != null) {
                        ApplicationInstance.context.getString(
                            R.string.booking_card,
                            PaymentUtility.getCreditCardLastFour(booking.cardLastFour)
                        )
                    } else {
                        ApplicationInstance.context.getString(R.string.booking_screen_card)
                    }
                }
                PaymentMethod.PaymentType.PURSE_ACCOUNT,
                PaymentMethod.PaymentType.PERSONAL_ACCOUNT,
                PaymentMethod.PaymentType.TRAVEL_ACCOUNT -> {
                    booking.paymentAccount
                }
                PaymentMethod.PaymentType.PAYPAL -> {
                    ApplicationInstance.context.getString(R.string.paypal_title)
                }
                PaymentMethod.PaymentType.APPLE_PAY -> {
                    ApplicationInstance.context.getString(R.string.apple_pay_title)
                }
                PaymentMethod.PaymentType.GOOGLE_PAY -> {
                    ApplicationInstance.context.getString(R.string.google_pay_title)
                }
                else -> {
                    ApplicationInstance.context.getString(R.string.pay_in_taxi_title)
                }
            }

        paymentDetailLiveData.post(Triple(isGooglePay, icon, text))

    }

    private fun updatePromo(
        booking: BookingContent
    ) {

        // The promo shows only when an original price exists and prices may be shown. displayPrice
        // is unwrapped with !!.
        val visible = booking.displayPrice!!.originalPrice != null && showQuote
        // The rewards gradient is used only for loyalty bookings whose promo is visible.
        val shouldShowRewards = visible && booking.hasLoyalty
        val promoText = quotes.first

        val promoIcon: RalvirexIcons.Icon
        val promoColour: Int

        // Loyalty bookings use the gift icon in the loyalty colour. Others use the promo icon in
        // the header text colour.
        if (booking.hasLoyalty) {
            promoIcon = RalvirexIcons.Icon.aci_gift
            promoColour = SettingsController.loyaltyColour
        } else {
            promoIcon = RalvirexIcons.Icon.aci_promo
            promoColour = ContextCompat.getColor(ApplicationInstance.context, R.color.text_header)
        }

        promoBackgroundDetailLiveData.post(
            Pair(shouldShowRewards, gradientBackground))

        promoDetailLiveData.post(
            PromoData(
            visible,
            promoText,
            promoIcon,
            promoColour))
    }

    private fun updateReward(
        booking: BookingContent
    ) {

        // Loyalty rewards appear only on completed bookings that earned a positive reward. The
        // paddings are collapsed to 0 when hidden.
        val shouldShow = booking.isComplete && booking.loyaltyReward > 0.0

        // Both paddings come from LOYALTY_ROOT_START_PADDING (32) and LOYALTY_TEXT_START_PADDING
        // (26) when shown.
        val rootStartPadding = if (shouldShow) LOYALTY_ROOT_START_PADDING else 0
        val textStartPadding = if (shouldShow) LOYALTY_TEXT_START_PADDING else 0

        loyaltyRewardVisibilityLiveData.post(Triple(shouldShow, rootStartPadding, textStartPadding))

        if(!shouldShow) {
            return
        }

        // Cash schemes show a currency amount. Otherwise exactly 1.0 uses the singular points
        // string, and any other value, such as 2.5, goes through FormatUtility's decimal format.
        val reward =
            if (booking.isLoyaltySchemeCash) {
                PaymentUtility.getFormattedPrice(
                    SettingsController.defaultCurrency,
                    booking.loyaltyReward)
            } else if (booking.loyaltyReward == 1.0) {
                ApplicationInstance.context.getString(R.string.reward_one_pt)
            } else {
                ApplicationInstance.context.getString(R.string.reward_any_pts, FormatUtility.getDecimalFormat().format(booking.loyaltyReward))
            }

        val rewardSpannable =
            ApplicationInstance.context.getText(R.string.reward_you_have_accumulated, reward)

        loyaltyRewardTextLiveData.post(rewardSpannable)
    }

    private fun updateTip(
        booking: BookingContent
    ) {

        // A missing gratuity counts as 0.0. The string is still built but posted as hidden.
        val tip = booking.gratuity?.value ?: 0.0
        val addTip = tip > 0.0

        val tipString =
            "${PaymentUtility.getFormattedPrice(booking.currency, tip, true)} ${getString(R.string.tip)}"

        tipDetail.post(Pair(addTip, tipString))
    }

    private fun updateTotalPrice(
        booking: BookingContent
    ) {
        // Shown only for completed bookings that were not cancelled or no-fared, and only when
        // prices may be shown.
        val visible =
            showQuote &&
                    booking.isComplete &&
                    !booking.isCancelled &&
                    !booking.isNoFared

        val totalPriceString =
            booking.displayPrice?.completedPrice
                ?.let {
                    PaymentUtility.getFormattedPrice(
                        booking.currency,
                        it.toDouble())
                } ?: ""

        totalPrice.post(Pair(visible, totalPriceString))
    }

    private fun updateVehicleName(
        booking: BookingContent
    ) {
        // The CAP name wins when it is known.
        vehicleDetailLiveData.post(capVehicleName ?: booking.vehicleSpecification.name)
    }

    private fun updateView() {
        getBooking()?.let {
            // Completed bookings ask the wallet whether to show the price. Others ask whether to
            // show the quote.
            showQuote =
                if (it.bookingStatus == BookingStatus.Completed) {
                    WalletController.showBookingPrice(it.paymentMethod)
                } else {
                    WalletController.showBookingQuote(it.paymentMethod)
                }

            // Must run before updateCost and updatePromo, which read quotes. displayPrice is
            // unwrapped with !!.
            quotes = SettingsController.getQuotes(it.isFixedPrice, it.currency, it.displayPrice!!)
            // updateCompletedRoute runs before updateActiveRoute, so a completed booking is reset
            // and its active-route call returns early.
            updateCompletedRoute(it)
            updateActiveRoute(it)
            updateDriverDetails(it)
            updateMarkers(it)
            updateJobStatus(it)
            updateBookingRating(it)
            updatePaymentType(it)
            updateInstructions(it)
            updateCancellationProcessing(it)
            updateDeferred(it)
            updateCost(it)
            updatePromo(it)
            updateFooter(it)
            updateReward(it)
            updateAddresses(it)
            updateVehicleName(it)
            updateTotalPrice(it)
            updateTip(it)

            // Cancel is offered only while the booking is Dispatched.
            cancelVisibilityLiveData.post(it.bookingStatus == BookingStatus.Dispatched)

            // Share needs a link for the authorization reference and an unfinished booking.
            shareVisibilityLiveData.post(
                WebUtility.getShareLink(it.authorizationReference) != null && !it.isComplete)

            pickupDateDetailLiveData.post(
                Pair(
                    it.pickupDate?.bookingDateFormat(),
                    it.pickupDate?.bookingTimeFormat()))

            // Pay-at-end shows until the taxi reaches the destination. From then on, pay-in-taxi
            // below takes over.
            payAtEndVisibilityLiveData.post(
                it.isPayAtEnd && !it.isComplete && it.bookingStatus != BookingStatus.ArrivedAtDestination)

            payInTaxiVisibilityLiveData.post(it.bookingStatus == BookingStatus.ArrivedAtDestination)
        }
    }

    // endregion

    // region Data Classes

    @Parcelize
    data class TaxiWrapper(
        val point: LatLng,
        val heading: Float,
        val duration: Long,
        val callSign: String
    ) : Parcelable

    // endregion

    companion object {
        /**
         * True only when the fragment under tag exists and is a TrackingFragment for the same
         * booking id.
         */
        fun isOnBackStack(bookingId: Int, tag: String): Boolean {
            return (PresentationController.findFragmentByTag(tag) as TrackingFragment?)
                ?.let {
                    it.bookingId == bookingId
                } == true
        }

        /**
         * Stores the booking id and the list flag in the bundle that getBookingId and
         * onBackKeyPressed read back, then asks PresentationController to show a new
         * TrackingFragment under tag.
         */
        fun show(
            bookingId: Int,
            fromBookingList: Boolean,
            tag: String
        ) {

            val fragment = TrackingFragment()
            val parameters = Bundle()

            parameters.putInt(BOOKING_ID, bookingId)
            parameters.putBoolean(FROM_BOOKING_LIST, fromBookingList)

            PresentationController.show(
                fragment,
                tag,
                parameters,
                null,
                null,
                false)
        }

        private const val BOOKING_ID = "BOOKING_ID"
        private const val FROM_BOOKING_LIST = "FROM_BOOKING_LIST"

        /**
         * Status poll every 120 000 ms, that is 2 minutes.
         */
        private const val STATUS_REFRESH_INTERVAL: Long = 120 * 1000
        /**
         * Car position poll interval in ms before the passenger is on board.
         */
        private const val TRACKING_REFRESH_INTERVAL: Long = 5000
        /**
         * Car position poll interval in ms when POB or at the destination.
         */
        private const val TRACKING_POB_REFRESH_INTERVAL: Long = 30000
        /**
         * Compared against getRadiusToCorner, in that function's units.
         */
        private const val MINIMUM_RADIUS = 100
        /**
         * Distance threshold passed to isSame for both raw and snapped taxi points.
         */
        private const val MIN_DISTANCE_FOR_VEHICLE_MOVE = 25
        /**
         * Upper bound in ms on the time spread across one snapped batch.
         */
        private const val MAX_ANIMATION_DURATION: Long = 10000
        private const val LOYALTY_TEXT_START_PADDING = 26
        private const val LOYALTY_ROOT_START_PADDING = 32
    }

    // endregion

}
