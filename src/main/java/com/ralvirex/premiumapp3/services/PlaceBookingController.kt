/*
 * Takes a booking from quote to driver. startPlaceBooking calls placeBooking, which sends a
 * SearchBestOffer request. Its response leads to CantBookAtm, to UpdateTimeWaiting, or to an
 * AppConfirmOffer call. A confirmed offer starts the payment, and the payment states are copied
 * here while they arrive. On payment success, timers and periodic status checks run until a status
 * response or user event message settles the wait. searchBestOfferRequest and confirmOfferTask
 * link each response to the call still in flight. clear drops both and every other field, so a
 * late response is ignored.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_STATE
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.services.PaymentController.PaymentState
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.ErrorUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.Subscribe

/**
 * Places the booking being configured: a final quote, the offer confirmed, any payment taken, then
 * the wait for a driver. Every change of state is posted as EVENT_PLACE_BOOKING_STATE; the state is
 * read from here.
 */
object PlaceBookingController {

    /**
     * Roughly in order of use: Searching or ConfirmingBooking during the quote, then
     * UpdateTimeWaiting or the failures CantBookAtm, DuplicateBooking and IncorrectPassword. Next
     * come the payment states, then BookingPlaced, HoldTight and TimeToCancel while waiting, and
     * last FoundDriver, BookingStopped or BookingCancelled. NoBooking is set only by clear.
     */
    enum class BookingState {
        NoBooking,
        Searching,
        UpdateTimeWaiting,
        CantBookAtm,
        DuplicateBooking,
        IncorrectPassword,
        ConfirmingBooking,
        ThreeDSecurePage,
        PageLoadStarted,
        PageLoadFinished,
        AppInitiatedPurchase,
        AppInitiatedPurchaseInProgress,
        CheckingTransactionStatus,
        CheckingPayPalTransactionStatus,
        TimeoutTransactionStatus,
        FailedTransaction,
        BookingPlaced,
        HoldTight,
        TimeToCancel,
        FoundDriver,
        BookingStopped,
        BookingCancelled
    }

    /**
     * How long the wait for a driver runs before the booking may be cancelled, and how often its
     * status is checked meanwhile.
     */
    private const val TIME_TO_CANCEL_DELAY = 20000L
    private const val STATUS_CHECK_PERIOD = 10000L

    /**
     * Changed through setState, which posts an event, except in clear, which resets it without
     * posting.
     */
    private var bookingState = BookingState.NoBooking
    private var placedBooking: BookingContent? = null
    /**
     * The quote request in flight. Responses for any other request are ignored, and it is nulled
     * once its response is handled, so a repeated response is dropped too.
     */
    private var searchBestOfferRequest: SearchBestOfferRequest? = null
    private var searchBestOffer: SearchBestOffer? = null
    /**
     * Non-null only while the offer confirmation is in flight. handle(AppConfirmOffer) ignores
     * responses while it is null, and clear cancels it.
     */
    private var confirmOfferTask: Tasks.Deferred? = null
    private var errorMessage: String? = null
    /**
     * Set only on the way into UpdateTimeWaiting, from the quote's averageETA.
     */
    private var averageETA = 0
    /**
     * Passed to AppConfirmOffer; set by setBrowserSize and, unlike the other fields, kept by
     * clear.
     */
    private var browserHeight = 0
    private var browserWidth = 0
    /**
     * Both are cancelled together by stopWaiting whenever the wait for a driver ends.
     */
    private var timeToCancelTask: TimerTask? = null
    private var statusCheckTask: TimerTask? = null

    /**
     * Both are read into the quote request by placeBooking and reset by clear, which
     * startPlaceBooking calls first. A caller changes them after starting, then calls placeBooking
     * again.
     */
    var detectDuplicateBookings = true
    var forceNonSpecific = false

    /**
     * True from startPlaceBooking or startBookingPlaced until clear. Payment events and status
     * checks are ignored while it is false.
     */
    var isPlacingBooking = false
        private set
    /**
     * True when the driver was taken as found because tracking already shows the booking
     * confirmation, not because a status arrived.
     */
    var isBookingConfirmation = false
        private set

    /**
     * With no booking, this and the next two flags are all false.
     */
    val isBookingAsap: Boolean
        get() = placedBooking?.isPreBook == false
    val isTravelAccount: Boolean
        get() = placedBooking?.isTravelAccount == true
    val isBookingPendingAuthorisation: Boolean
        get() = placedBooking?.isPendingAuthorisation == true
    val showDeferredWarning: Boolean
        get() = searchBestOffer?.showDeferredWarning == true

    /**
     * Runs the first time the object is used, so its handlers get no events before that.
     */
    init {
        Bus.registerSubscriber(this)
    }

    fun getState(): BookingState = bookingState

    fun getBooking(): BookingContent? = placedBooking

    fun getError(): String? = errorMessage

    fun getAverageETA(): Int = averageETA

    /**
     * Empty until a successful quote is stored.
     */
    fun getFormattedPreAuthPrice(): String = searchBestOffer?.formattedPreAuthPrice ?: ""

    fun isActive(): Boolean = isPlacingBooking

    fun setBrowserSize(height: Int, width: Int) {
        browserHeight = height
        browserWidth = width
    }

    /**
     * An immediate booking that is still waiting for its driver.
     */
    fun showPlaceBooking(booking: BookingContent): Boolean =
        !booking.isPreBook && booking.bookingStatus == BookingStatus.BookedActive && !TrackingController.showBookingConfirmation(booking)

    /**
     * Listeners to EVENT_PLACE_BOOKING_STATE read the new state back through getState.
     */
    private fun setState(state: BookingState) {
        bookingState = state
        EVENT_PLACE_BOOKING_STATE()
    }

    /**
     * clear comes first so an earlier booking's timers and pending calls are dropped. It only
     * stops the turbo cycle when isPlacingBooking is still true from a previous run.
     */
    fun startPlaceBooking() {
        clear()
        isPlacingBooking = true
        EventController.startTurboEventTimer()
        placeBooking()
    }

    /**
     * Resumes the wait for a driver of a booking placed earlier.
     */
    fun startBookingPlaced(booking: BookingContent) {
        // Set after clear, because clear nulls placedBooking.
        clear()
        isPlacingBooking = true
        placedBooking = booking
        EventController.startTurboEventTimer()
        bookingPlaced()
    }

    /**
     * Asks for the final quote of the booking; sent again after the user allows a duplicate or any
     * car.
     */
    fun placeBooking() {
        // Drops any earlier failure so a resend does not show a stale message.
        errorMessage = null
        val request = SearchBestOfferRequest(
            SearchBestOffer.SearchType.Booking,
            detectDuplicateBookings,
            BookingController.promoCode,
            BookingController.useReward,
            BookingController.hasPromoCode(),
            BookingController.cv2
        )
        request.forceNonSpecific = forceNonSpecific
        searchBestOfferRequest = request
        // A pre-booking shows ConfirmingBooking while the quote runs, and an immediate one shows
        // Searching.
        setState(if (BookingController.isPreBooking()) BookingState.ConfirmingBooking else BookingState.Searching)
        SearchBestOffer.perform(request)
    }

    private fun bookingPlaced() {
        val booking = placedBooking ?: return
        // If tracking already shows the confirmation, the wait is skipped and no timers start.
        isBookingConfirmation = TrackingController.showBookingConfirmation(booking)
        if (isBookingConfirmation) {
            foundDriver(true)
            return
        }
        setState(BookingState.HoldTight)
        // Only turns HoldTight into TimeToCancel, so a driver found or a cancellation before the
        // delay is not overwritten.
        timeToCancelTask = Timer.schedule(TIME_TO_CANCEL_DELAY) {
            if (bookingState == BookingState.HoldTight) setState(BookingState.TimeToCancel)
        }
        // Each check's reply comes back as EVENT_CHECK_BOOKING_STATUS_RESPONSE or
        // EVENT_CHECK_BOOKING_STATUS_ERROR, handled below.
        statusCheckTask = Timer.schedule(STATUS_CHECK_PERIOD, STATUS_CHECK_PERIOD) {
            BookingListController.sendCheckBookingStatus(booking.bookingId)
        }
    }

    private fun stopWaiting() {
        timeToCancelTask?.cancel()
        statusCheckTask?.cancel()
    }

    /**
     * Cancels the timers first so a pending TimeToCancel or status check cannot follow
     * FoundDriver.
     */
    private fun foundDriver(confirmation: Boolean) {
        stopWaiting()
        isBookingConfirmation = confirmation
        setState(BookingState.FoundDriver)
    }

    private val isWaitingForDriver: Boolean
        get() = bookingState == BookingState.HoldTight || bookingState == BookingState.TimeToCancel

    private fun checkBookingStatus(booking: BookingContent?, status: BookingStatus?) {
        // Statuses arriving after the wait has ended, or outside a booking run, change nothing.
        if (!isPlacingBooking || !isWaitingForDriver) return
        // Statuses meaning a driver has taken the booking give FoundDriver, and Cancelled, NoFare
        // and Stopped end the wait. Any other status ends it only when tracking shows the
        // confirmation. That needs a booking, so the user event message path, which passes null,
        // never takes that branch.
        when (status) {
            BookingStatus.Dispatched, BookingStatus.VehicleArrived, BookingStatus.PassengerOnBoard,
            BookingStatus.ArrivedAtDestination, BookingStatus.Completed, BookingStatus.PaymentRequired -> foundDriver(false)
            BookingStatus.Cancelled, BookingStatus.NoFare -> {
                stopWaiting()
                setState(BookingState.BookingCancelled)
            }
            BookingStatus.Stopped -> {
                stopWaiting()
                setState(BookingState.BookingStopped)
            }
            else -> if (booking != null && TrackingController.showBookingConfirmation(booking)) foundDriver(true)
        }
    }

    fun clear() {
        // Matches the startTurboEventTimer call made by each start method.
        if (isPlacingBooking) {
            EventController.stopTurboEventsCycle()
        }
        stopWaiting()
        bookingState = BookingState.NoBooking
        placedBooking = null
        searchBestOfferRequest = null
        searchBestOffer = null
        confirmOfferTask?.cancel()
        confirmOfferTask = null
        errorMessage = null
        averageETA = 0
        detectDuplicateBookings = true
        forceNonSpecific = false
        isPlacingBooking = false
        isBookingConfirmation = false
    }

    /**
     * Also receives the promo quotes sent by PromotionController; the isSame check filters them
     * out.
     */
    @Subscribe
    fun handle(response: SearchBestOffer) {
        if (!response.request.isSame(searchBestOfferRequest)) return

        searchBestOfferRequest = null
        val payload = response.payload

        if (!response.isSuccess()) {
            // Null when the failed response has no payload.
            errorMessage = payload?.let { ErrorUtility.getFailureReason(it).errorMessage }
            setState(BookingState.CantBookAtm)
            return
        }

        searchBestOffer = response
        // No car can come now: the user may wait for any car, about the average time away.
        val averageEta = payload!!.averageETA ?: 0L
        // Example: an immediate booking, not forced, with displayETA null and averageETA 600,
        // stores 600 and stops at UpdateTimeWaiting. A value of 0 or null goes straight on to
        // confirm. Once forceNonSpecific is set, the resend skips this branch.
        if (!forceNonSpecific && !response.request.isPreBooking && payload.displayETA == null && averageEta > 0) {
            averageETA = averageEta.toInt()
            setState(BookingState.UpdateTimeWaiting)
            return
        }

        // The returned task is kept so its response is accepted and so clear can cancel it.
        confirmOfferTask = AppConfirmOffer.perform(
            response,
            ProfileController.getFullName(),
            ProfileController.telephone,
            browserHeight,
            browserWidth
        )
    }

    @Subscribe
    fun handle(response: AppConfirmOffer) {
        // Drops a response that arrives after clear or after one was already handled.
        if (confirmOfferTask == null) return

        confirmOfferTask = null
        val payload = response.payload

        if (!response.isSuccess()) {
            setState(
                when {
                    // Duplicate is tested before password. Only the last case stores an error
                    // message.
                    payload?.isDuplicateBooking == true -> BookingState.DuplicateBooking
                    payload?.isIncorrectPassword == true -> BookingState.IncorrectPassword
                    else -> {
                        errorMessage = payload?.info?.message
                        BookingState.CantBookAtm
                    }
                }
            )
            return
        }

        // The state is not changed here; it next changes when payment events arrive.
        val booking = payload!!.content
        placedBooking = booking
        BookingListController.addBooking(booking)
        AnalyticsController.logBooking(booking)
        PaymentController.startPayment(booking, false)
    }

    /**
     * Follows the payment of the booking being placed; a pay-at-end payment is not ours.
     */
    @Subscribe
    fun handle(event: EVENT_PAYMENT_STATE) {
        // Pay-at-end payments and payments outside a booking run are left alone.
        if (!isPlacingBooking || placedBooking == null || PaymentController.isPayAtEnd) return
        when (PaymentController.state) {
            PaymentState.ThreeDSecurePage -> setState(BookingState.ThreeDSecurePage)
            PaymentState.PageLoadStarted -> setState(BookingState.PageLoadStarted)
            PaymentState.PageLoadFinished -> setState(BookingState.PageLoadFinished)
            PaymentState.AppInitiatedPurchase -> setState(BookingState.AppInitiatedPurchase)
            PaymentState.AppInitiatedPurchaseInProgress -> setState(BookingState.AppInitiatedPurchaseInProgress)
            PaymentState.CheckingTransactionStatus -> setState(BookingState.CheckingTransactionStatus)
            PaymentState.CheckingPayPalTransactionStatus -> setState(BookingState.CheckingPayPalTransactionStatus)
            PaymentState.TimeoutTransactionStatus -> setState(BookingState.TimeoutTransactionStatus)
            PaymentState.FailedTransaction -> setState(BookingState.FailedTransaction)
            // BookingPlaced is posted, then bookingPlaced moves straight on to HoldTight or
            // FoundDriver.
            PaymentState.Success -> {
                setState(BookingState.BookingPlaced)
                bookingPlaced()
            }
            PaymentState.None -> {
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        // The fresh copy replaces the stored booking before its status is checked.
        if (event.bookingId == placedBooking?.bookingId) {
            placedBooking = event.booking
            checkBookingStatus(event.booking, event.booking.bookingStatus)
        }
    }

    /**
     * A failed check changes nothing; the next periodic check asks again.
     */
    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_ERROR) {
        // Only logs while waiting for the driver; the state and timers are kept.
        if (event.bookingId == placedBooking?.bookingId && isWaitingForDriver) {
            CrashlyticsController.log("Booking status check failed: ${event.bookingId}")
        }
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        // A user event message carries only a status, so no booking is passed.
        if (event.event.bookingId == placedBooking?.bookingId) {
            checkBookingStatus(null, event.event.status)
        }
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        // Logging out and initialising both drop any booking in progress.
        clear()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        clear()
    }
}
