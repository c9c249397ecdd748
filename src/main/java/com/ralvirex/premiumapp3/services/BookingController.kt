/*
 * Holds the single booking being built (addresses, pickup date, vehicle, payment method, promo,
 * reward) and turns it into a quote through a two-step request chain. searchOffers decides the
 * QuoteState and, when the booking is quotable, calls checkVendor; the vendor response reaches
 * isLocalSuccess, which calls searchOffer, and the offer response fills in price, ETA and GOOD.
 * Results arrive through the event-bus subscriptions registered in init, and each handler ignores
 * any response whose request is not the same as the stored pending request, then nulls that
 * request. searchOffers re-arms a 30-second timer to re-quote itself, clear() resets the booking,
 * and log-out, initialise and clear-booking events all go through clear().
 */
package com.ralvirex.premiumapp3.services

import android.os.Handler
import android.os.Looper

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_CONFIRMED
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_BOOKING
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_GET_PASSENGER_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PASSENGER_CREDIT_CARD_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TRAVEL_PROGRAM_QA_ERROR
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TRAVEL_PROGRAM_QA_RESPONSE
import com.ralvirex.premiumapp3.feed.GetBookingVendor
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feed.GetPassengerCreditCard
import com.ralvirex.premiumapp3.feed.GetTravelPrograms
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feed.ValidateTravelProgramQA
import com.ralvirex.premiumapp3.feed.cache.CheckGetBookingVendorCache
import com.ralvirex.premiumapp3.feed.cache.CheckGetGoogleRouteCache
import com.ralvirex.premiumapp3.feed.cache.CheckGetTravelProgramsCache
import com.ralvirex.premiumapp3.feed.cache.CheckSearchBestOfferCache
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.GetBookingVendorResult
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramsResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.services.data.GetBookingVendorRequest
import com.ralvirex.premiumapp3.services.data.GetGoogleRouteRequest
import com.ralvirex.premiumapp3.services.data.GetTravelProgramsRequest
import com.ralvirex.premiumapp3.services.data.OfferError
import com.ralvirex.premiumapp3.services.data.RouteType
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment
import com.ralvirex.premiumapp3.ui.fragments.ConfirmPickupFragment
import com.ralvirex.premiumapp3.ui.fragments.MeetingPointFragment
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramFragment
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramQuestionsFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddCardFragment
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.DateUtility
import com.ralvirex.premiumapp3.utils.ErrorUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.isAsap
import com.ralvirex.premiumapp3.utils.toCalendar
import com.ralvirex.premiumapp3.utils.toFile
import com.ralvirex.premiumapp3.utils.toLocation
import com.ralvirex.premiumapp3.viewmodels.registration.AddCardViewModel
import com.ralvirex.zonedetect.ZoneDetect
import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe

object BookingController {
    /**
     * CALCULATING while a vendor or offer request is outstanding (or the wallet is not loaded),
     * INVALID when the booking cannot be quoted, GOOD only after a successful offer with a
     * destination and valid payment method; canBook requires GOOD.
     */
    enum class QuoteState {
        CALCULATING,
        INVALID,
        GOOD
    }

    /**
     * Delay in milliseconds before re-sending a failed arrive-by route request, here 5000 ms = 5
     * s.
     */
    private const val ARRIVAL_TIME_DELAY = 5000L
    /**
     * 1000 ms × 30 = 30,000 ms, the interval after which searchOffers runs again.
     */
    private const val THIRTY_SECOND = 1000L * 30L

    /**
     * Compared with both the current fix's accuracy and its distance to a GPS pickup; both must be
     * at most this value to skip the confirm-pickup screen.
     */
    private const val ARE_YOU_SURE_RADIUS = 100
    /**
     * Passed to isOlderThan on the latest booking when deciding whether to show the pay-at-end
     * dialog again.
     */
    private const val MAX_PAY_AT_END_BOOKING_DAYS = 14

    /**
     * True only when the vendor result has isVendorLocal == false; a null or true flag leaves it
     * false, and national bookings block cash and, unless settings override, accounts.
     */
    var isNationalBooking = false
        private set

    /**
     * Error code from the last offer error; the value 33 disables cash in allowCash and
     * getPaymentMethod. A successful offer sets it to null and clear sets it to 0, and both still
     * allow cash.
     */
    private var failureCode: Int? = null
    private var vendorMessage: String? = null
    var displayFailureMessage: String? = null
    /**
     * Last failure message seen, so displayFailureMessage is only overwritten when a different
     * message arrives.
     */
    private var previousFailureMessage: String? = null
    var vendorId: String? = null
    /**
     * The user's selection; getPaymentMethod looks it up in the wallet by id and type instead of
     * returning it directly, so a selection that is no longer allowed resolves to the invalid
     * payment method.
     */
    private var paymentMethod: GetPaymentMethodsContent? = null
    var travelProgram: GetTravelProgramContent? = null
    var driverNote: String? = null
    var promoCode: String? = null
    var vendorReason: String? = null
    var displayPrice: DisplayPrice? = null
    var displayETA: Long? = null
    var averageETA: Long? = null
    var quoteCurrency: String? = null
    var isFixedPrice = false
    var useReward = false
    var quoteState: QuoteState? = null
    /**
     * Empty means no CV2 has been entered for this booking; confirmPickupAndDestination prompts
     * for it while it is empty.
     */
    var cv2: String = ""
    /**
     * True after clear(); isCleared reports it once and resets it, so only the first caller after
     * a clear sees true.
     */
    private var cleared = true
    /**
     * Set by setRewardPoppedUp; once set, canBookingApplyReward stays false until clear().
     */
    private var hasRewardPoppedUp = false
    /**
     * Set when an offer comes back without loyalty although useReward was on; showDialogs shows
     * the loyalty-failed dialog once and resets it.
     */
    private var rewardRemoved = false
    var isPayAtEnd = false
    /**
     * Not reset by clear(), only by log-out and initialise, so a dismissal lasts across bookings
     * until then.
     */
    private var isPayAtEndDismissed = false

    var isTravelProgramWarning: Boolean = false

    /**
     * Vehicle specification id sent in the vendor request; clear() resets it to the first
     * configured specification.
     */
    private var vehicleSpecification: Int = 0

    private var _pickup: AppAddress? = null
    var destination: AppAddress? = null
    var via1: AppAddress? = null
    var via2: AppAddress? = null

    /**
     * Journey length in minutes from the arrive-by route; set to null whenever the route can
     * change, and while null getSelectedJourneyDuration sends a new route request.
     */
    private var journeyDurationMins: Long? = null

    /**
     * Derived from the pickup coordinates in checkTimeZone and null without a pickup, in which
     * case the timeZone getter falls back to the device default.
     */
    private var _timeZone: TimeZone? = null
    /**
     * Null means an ASAP booking; setters store null for any date that isAsap reports as ASAP.
     */
    private var _pickupDate: Calendar? = null

    private var airportAndAirlineTask: Tasks.Deferred? = null
    private var getAirlinesTask: Tasks.Deferred? = null

    /**
     * Main-looper handler, so dialog checks and route retries run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val checkArrivalTimeRunnable = Runnable { sendGetGoogleArriveByTime() }

    /**
     * Only one refresh is kept: searchOffers cancels the previous task before scheduling a new
     * one, and clear() cancels it.
     */
    private var searchOffersTask: TimerTask? = null

    /**
     * The three pending requests: non-null means a response is awaited, a response for any other
     * request is ignored, and each is nulled on receipt so an identical request can be sent again
     * later.
     */
    private var getBookingVendorRequest: GetBookingVendorRequest? = null
    private var searchBestOfferRequest: SearchBestOfferRequest? = null
    private var getArriveByTimeRequest: GetGoogleRouteRequest? = null

    private var getTravelProgramsRequest: GetTravelProgramsRequest? = null
    /**
     * Null means not loaded (hasTravelPrograms is false), which searchOffers treats differently
     * from a loaded but empty list.
     */
    private var travelPrograms: ArrayList<GetTravelProgramContent>? = null

    /**
     * Outstanding question-validation tasks; clearValidateTravelProgram cancels and drops them
     * all.
     */
    private var validateTravelProgramQATasks: MutableList<Tasks.Deferred> = mutableListOf()

    init {
        // Registers the object with the bus so its @Subscribe handlers receive events.
        Bus.registerSubscriber(this)
    }

    val pickup: AppAddress?
        get() = _pickup

    /**
     * Returns a clone, so callers can change the returned calendar without altering the stored
     * pickup date; a null date stays null.
     */
    val pickupDate: Calendar?
        get() = _pickupDate?.clone() as Calendar?

    val timeZone: TimeZone
        get() = _timeZone ?: TimeZone.getDefault()

    /**
     * All six checks must hold; for example a promo code being set, or the reward balance being
     * below the quote, is enough to stop the ride-on-us dialog.
     */
    private fun canBookingApplyReward(): Boolean {
        return !hasRewardPoppedUp
                && !useReward
                && isRewardAllowed()
                && doesPaymentMethodSupportDiscounts()
                && !hasPromoCode()
                && isRewardBalanceGreaterThanQuote()
    }

    /**
     * Looks up the pickup's zone from the bundled time-zone database; a lookup that throws keeps
     * whatever zone was set before.
     */
    private fun checkTimeZone() {
        val pickupLatLng = getPickupLatLng()
        if (pickupLatLng != null) {
            try {
                _timeZone = TimeZone.getTimeZone(
                    zoneDetect.timeZoneLookup(
                        pickupLatLng.latitude,
                        pickupLatLng.longitude
                    )
                )
            } catch (exception: Throwable) {
                // a failed lookup keeps the previous time zone
            }
            // Falls back to the device default when no zone has been set yet and the lookup
            // failed.
            if (_timeZone == null) {
                _timeZone = TimeZone.getDefault()
            }
            if (_timeZone == null) {
                _timeZone = TimeZone.getTimeZone("GMT")
            }
            return
        }
        // With no pickup coordinates the zone is cleared, so timeZone reports the device default.
        _timeZone = null
    }

    /**
     * Uses pickup!! and destination!!, so it must only run after hasBooking() is true, as
     * searchOffers does. An ASAP booking sends the current time in the pickup's zone. It always
     * returns CALCULATING; the answer comes later through handle(GetBookingVendor).
     */
    private fun checkVendor(): QuoteState {
        val pickupDate = pickupDate ?: Calendar.getInstance(timeZone)
        val pickupStage = StageAddress(pickup!!)
        val via1Stage = via1?.let { StageAddress(it) }
        val via2Stage = via2?.let { StageAddress(it) }
        val destinationStage = StageAddress(destination!!)
        val request = GetBookingVendorRequest(
            pickupAddress = pickupStage,
            via1Address = via1Stage,
            via2Address = via2Stage,
            destinationAddress = destinationStage,
            vehicleSpecification = vehicleSpecification,
            pickUpDate = pickupDate
        )

        // An unchanged request is not re-sent, so repeated searchOffers calls while waiting do not
        // stack requests.
        if (!request.isSame(getBookingVendorRequest)) {
            getBookingVendorRequest = request
            CheckGetBookingVendorCache.perform(request)
        }

        return QuoteState.CALCULATING
    }

    /**
     * Starts the place-booking flow and then shows its screen.
     */
    private fun doPlaceBooking() {
        PlaceBookingController.startPlaceBooking()
        PlaceBookingFragment.show()
    }

    private fun doesPaymentMethodSupportDiscounts(): Boolean {
        return paymentMethodType.doesSupportDiscounts()
    }

    private fun doesTravelAccountRequireCard(): Boolean {
        return getPaymentMethod().doesTravelAccountRequireCard
    }

    /**
     * The progress view shown here is dismissed in handle(GetPassengerCreditCard) whatever the
     * outcome.
     */
    private fun getPassengerCreditCard() {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        GetPassengerCreditCard.perform(paymentMethodId)
    }

    /**
     * Success path for travel programs: stores them, flags a warning when a travel account has
     * none of its own, then re-quotes for travel accounts or just refreshes the UI otherwise.
     */
    private fun handleTravelProgramsUpdated(payload: GetTravelProgramsResult) {
        travelPrograms = payload.content

        // The warning is only ever set here and only reset by clear().
        if (isTravelAccount() && getAccountTravelPrograms().isEmpty()) {
            isTravelProgramWarning = true
        }

        if (isTravelAccount()) {
            searchOffers()
        } else {
            EVENT_BOOKING_UPDATE()
        }
    }

    private fun hasTravelPrograms(): Boolean {
        return travelPrograms != null
    }

    /**
     * Copies the raw time-zone database into a file on first use, because ZoneDetect is built from
     * a file path; the copy happens once per process.
     */
    private val zoneDetect by lazy {
        val inputStream = ApplicationInstance.context.getResources()
            .openRawResource(R.raw.timezone_db)
        val path = inputStream.toFile()!!.absolutePath
        ZoneDetect(path)
    }

    /**
     * Handles a successful vendor lookup: records vendor and national flag, then drops a reward or
     * promo code the vendor cannot take, telling the user with a one-button dialog, before asking
     * for the offer.
     */
    private fun isLocalSuccess(payload: GetBookingVendorResult) {
        isNationalBooking = if (payload.isVendorLocal == false) {
            true
        } else {
            false
        }
        vendorId = payload.vendorId

        if (!isRewardAllowed() && useReward) {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = R.string.loyalty_not_valid_title,
                message = R.string.loyalty_not_valid_message,
                confirmString = R.string.loyalty_not_valid_ok,
                style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
            )
            useReward = false
        }
        if (!isPromoAllowed() && promoCode != null) {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = R.string.promo_not_valid_title,
                message = R.string.promo_not_valid_message,
                confirmString = R.string.promo_not_valid_ok,
                style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
            )
            promoCode = null
        }

        // The addresses may have been cleared since the vendor request was sent, so without both
        // ends the quote is INVALID instead of starting the offer request.
        quoteState = if (!hasBooking()) QuoteState.INVALID else searchOffer()

        EVENT_BOOKING_UPDATE()
    }

    /**
     * A promo-related error with a promo code set drops the code and re-quotes, leaving the state
     * searchOffers sets; any other error makes the quote INVALID.
     */
    private fun offerError(payload: OfferError) {
        failureCode = payload.errorCode()

        val failureReason = ErrorUtility.getFailureReason(payload)
        val newDisplayFailureMessage = failureReason.errorMessage

        if (failureReason.isPromoError && promoCode != null) {
            promoCode = null
            searchOffers()
        } else {
            quoteState = QuoteState.INVALID
        }

        //Only show the failure message again when it has changed
        if (previousFailureMessage != newDisplayFailureMessage) {
            displayFailureMessage = newDisplayFailureMessage
        }

        // Recorded even when unchanged, so the same error repeated keeps the message shown once
        // rather than re-showing it.
        previousFailureMessage = newDisplayFailureMessage
        EVENT_BOOKING_UPDATE()
    }

    /**
     * More than one program for the account opens the chooser; exactly one that has questions or a
     * balance opens the questions screen; otherwise the first program is selected and the booking
     * placed directly.
     */
    private fun placeTravelProgramBooking() {
        if (getAccountTravelPrograms().size > 1) {
            TravelProgramFragment.show()
        } else if (getAccountTravelPrograms().size == 1 && (getAccountTravelPrograms()[0].hasValidationQuestions() || getAccountTravelPrograms()[0].hasBalance())) {
            TravelProgramQuestionsFragment.show(getAccountTravelPrograms()[0])
        } else {
            travelProgram = getAccountTravelPrograms()[0]
            doPlaceBooking()
        }
    }

    /**
     * Sends the quote request with the current promo code and reward flag; returns CALCULATING and
     * the result arrives through handle(SearchBestOffer).
     */
    private fun searchOffer(): QuoteState {
        val request = SearchBestOfferRequest(
            searchType = SearchBestOffer.SearchType.Quote,
            detectDuplicateBookings = false,
            loyaltyCardNumber = promoCode,
            useLoyalty = useReward,
            usePromo = hasPromoCode()
        )

        if (!request.isSame(searchBestOfferRequest)) {
            searchBestOfferRequest = request
            CheckSearchBestOfferCache.perform(request)
        }

        return QuoteState.CALCULATING
    }

    /**
     * Only asks for a route when no duration is known and both pickup and destination have
     * coordinates; vias are passed as they are, possibly null.
     */
    private fun sendGetGoogleArriveByTime() {
        val pickupLatLng = getPickupLatLng()
        val via1LatLng = getVia1LatLng()
        val via2LatLng = getVia2LatLng()
        val destinationLatLng = getDestinationLatLng()
        if (journeyDurationMins == null && pickupLatLng != null && destinationLatLng != null) {
            val request = GetGoogleRouteRequest(
                start = pickupLatLng,
                via1 = via1LatLng,
                via2 = via2LatLng,
                end = destinationLatLng,
                routeType = RouteType.ARRIVE_BY_TIME
            )
            if (!request.isSame(getArriveByTimeRequest)) {
                getArriveByTimeRequest = request
                CheckGetGoogleRouteCache.perform(request)
            }
        }
    }

    private fun sendGetTravelProgramsRequest() {
        // Dropping loaded programs makes hasTravelPrograms false until the new response arrives.
        travelPrograms?.let { travelPrograms = null }

        // Programs are requested for the pickup date, or for now in the pickup's zone for ASAP,
        // which is why setPickupDate re-sends this.
        val pickupDate = pickupDate ?: Calendar.getInstance(timeZone)
        val request = GetTravelProgramsRequest(pickupDate)

        if (!request.isSame(getTravelProgramsRequest)) {
            getTravelProgramsRequest = request
            CheckGetTravelProgramsCache.perform(request)
        }
    }

    /**
     * Keeps the current vehicle specification if settings still return one for it; otherwise
     * resets to the first, which also re-quotes.
     */
    private fun setPaymentMethod(paymentMethod: GetPaymentMethodsContent?) {
        this.paymentMethod = paymentMethod
        SettingsController.getVehicleSpecification(vehicleSpecification)
            ?: run { resetVehicleSpecification() }
    }

    /**
     * Runs on the main thread and shows at most one dialog per call, in order: loyalty failed,
     * pay-at-end, ride-on-us. Nothing is shown unless the booking screen is visible and no message
     * dialog is already open.
     */
    private fun showDialogs() {
        handler.post {
            val bookingFragment =
                PresentationController.findFragmentByTag("BookingFragment") as BookingFragment?
            if (bookingFragment?.isVisible != true) {
                return@post
            }

            if (PresentationController.isMessageDialogShowing) {
                return@post
            }

            if (rewardRemoved) {
                rewardRemoved = false
                EVENT_UI_SHOW_MESSAGE_DIALOG(
                    title = R.string.loyalty_failed_title,
                    message = R.string.loyalty_failed_message,
                    confirmString = R.string.loyalty_failed_ok,
                    style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
                )
                return@post
            }

            if (isPayAtEnd) {
                // The first pay-at-end dialog is always shown until it has been dismissed once in
                // preferences.
                if (!PreferencesController.isPayAtEndDismissedOnce) {
                    PresentationController.showPayAtEndDialogFragment()
                    return@post
                } else if (!isPayAtEndDismissed) {
                    // "!= false" makes a missing latest booking count as old, so the dialog is
                    // shown; a booking newer than the limit suppresses it.
                    if (BookingListController.getLatestBooking()
                            ?.isOlderThan(MAX_PAY_AT_END_BOOKING_DAYS) != false
                    ) {
                        PresentationController.showPayAtEndDialogFragment()
                        return@post
                    }
                }
            }

            if (canBookingApplyReward()) {
                PresentationController.showRideOnUsDialogFragment()
            }
        }
    }

    /**
     * National bookings block accounts unless settings always enable them.
     */
    fun allowAccount(): Boolean {
        return (!isNationalBooking) || SettingsController.isAlwaysEnableAccounts
    }

    /**
     * Cash needs a non-national booking and no failure code 33.
     */
    fun allowCash(): Boolean {
        return !isNationalBooking && failureCode != 33
    }

    /**
     * Needs a GOOD quote, a card that is not expired or expiring before pay-at-end, and at least
     * one usable wallet entry.
     */
    fun canBook(): Boolean {
        return quoteState == QuoteState.GOOD
                && (!getPaymentMethod().isCard || !isOrWillExpire())
                && !isWalletEmpty()
    }

    fun checkBookingAddressesForFavourites() {
        pickup?.compareWithFavourites()
        via1?.compareWithFavourites()
        via2?.compareWithFavourites()
        destination?.compareWithFavourites()
    }

    /**
     * Cancels timers and validation tasks and resets all per-booking state. Travel programs, their
     * pending request and isPayAtEndDismissed survive, and log-out clears those separately.
     */
    fun clear() {
        searchOffersTask?.cancel()
        airportAndAirlineTask?.cancel()
        getAirlinesTask?.cancel()

        clearValidateTravelProgram()

        cleared = true
        cv2 = ""
        driverNote = null
        isTravelProgramWarning = false
        isPayAtEnd = false
        // Edited address lines are reset on each address before the reference is dropped.
        pickup?.setEditedAddressLines(null)
        _pickup = null
        via1?.setEditedAddressLines(null)
        via1 = null
        via2?.setEditedAddressLines(null)
        via2 = null
        destination?.setEditedAddressLines(null)
        destination = null
        _pickupDate = null
        displayETA = null
        averageETA = null
        // resetVehicleSpecification goes through setVehicleSpecification and searchOffers, which
        // schedules a fresh 30-second refresh and posts a booking update; quoteState is set to
        // null further down afterwards.
        resetVehicleSpecification()
        paymentMethod = null
        travelProgram = null
        driverNote = null
        promoCode = null
        _timeZone = null
        quoteCurrency = null
        displayPrice = null
        vendorId = null
        isFixedPrice = false
        useReward = false
        rewardRemoved = false
        hasRewardPoppedUp = false
        quoteState = null
        journeyDurationMins = null

        failureCode = 0
        vendorMessage = null
        previousFailureMessage = null
        displayFailureMessage = null

        isNationalBooking = false

        getBookingVendorRequest = null
        searchBestOfferRequest = null
        getArriveByTimeRequest = null
    }

    fun clearTravelProgram() {
        travelProgram = null
    }

    /**
     * Cancels every outstanding question-validation task and forgets them, so their results are
     * not tracked any more.
     */
    fun clearValidateTravelProgram() {
        validateTravelProgramQATasks.forEach { deferred -> deferred.cancel() }
        validateTravelProgramQATasks.clear()
    }

    /**
     * When CV2 security applies to a card that is not pay-at-end and the CV2 is still empty, asks
     * for it; the callback stores a value of the right length and calls this method again, which
     * then passes the check. After that, meeting points, GPS pickups and travel accounts each
     * route to their own screen before placing the booking.
     */
    fun confirmPickupAndDestination() {
        if (SettingsController.isCreditCardSecurityCV2 && isCard() && !isPayAtEnd && getPaymentMethod().getCV2Length() != 0 && cv2.isEmpty()) {
            val cv2Length = getPaymentMethod().getCV2Length()
            PresentationController.showCV2Request(cv2Length) {
                if (it.length == cv2Length && it.isNotEmpty()) {
                    this.cv2 = it
                    confirmPickupAndDestination()
                }
            }
        } else
            when {
                pickup!!.hasMeetingPoints() -> MeetingPointFragment.show()
                // A GPS pickup skips the confirm screen only when forced confirmation is off and
                // the current fix is accurate to 100 m with the pickup within 100 m of it.
                pickup!!.isGPS -> with(pickup!!.latLng!!.toLocation()) {
                    val currentPosition = LocationController.currentLocation

                    if (!SettingsController.isForceConfirmPickupAddress && currentPosition != null
                        && currentPosition.accuracy <= ARE_YOU_SURE_RADIUS && distanceTo(
                            currentPosition
                        ) <= ARE_YOU_SURE_RADIUS
                    ) {
                        when {
                            // A travel account that needs a card first checks whether the
                            // passenger has one; the answer continues in
                            // handle(EVENT_GET_PASSENGER_CREDIT_CARD_SUCCESS).
                            doesTravelAccountRequireCard() && !hasTravelProgram() -> getPassengerCreditCard()
                            isTravelAccount() && !hasTravelProgram() -> placeTravelProgramBooking()
                            else -> doPlaceBooking()
                        }
                    } else {
                        ConfirmPickupFragment.show()
                    }
                }

                doesTravelAccountRequireCard() && !hasTravelProgram() -> getPassengerCreditCard()
                isTravelAccount() && !hasTravelProgram() -> placeTravelProgramBooking()
                else -> doPlaceBooking()
            }
    }

    /**
     * Programs whose accountId matches the active travel account; empty for non-travel methods or
     * when programs are not loaded.
     */
    fun getAccountTravelPrograms(): List<GetTravelProgramContent> {
        val activePaymentMethod = getPaymentMethod()
        return if (activePaymentMethod.isTravelAccount) {
            travelPrograms?.filter { travelProgram ->
                travelProgram.accountId == activePaymentMethod.paymentMethodId
            } ?: ArrayList()
        } else {
            ArrayList()
        }
    }

    /**
     * May start a route request, but returns the current value straight away, which is null until
     * the route response arrives and posts a booking update.
     */
    fun getSelectedJourneyDuration(): Long? {
        sendGetGoogleArriveByTime()
        return journeyDurationMins
    }

    fun getDestinationLatLng(): LatLng? = destination?.latLng

    /**
     * Flight arrival time converted into the pickup's zone, or the current time when the pickup is
     * not a flight or the date cannot be parsed.
     */
    val flightDate: Calendar
        get() {
            val currentPickup = pickup

            return if (currentPickup != null && currentPickup.isFlight) {
                DateUtility.parseServerDateWithUTCTimeZone(currentPickup.flightDetails?.arrivalDateUtc)
                    .toCalendar(_timeZone) ?: Calendar.getInstance()
            } else {
                Calendar.getInstance()
            }
        }

    /**
     * Finds the wallet entry matching the selection by id and type, or the default entry when
     * nothing is selected, among entries allowed: cash only when allowed, accounts only when
     * allowed, all others always. For example a selected cash method after failure code 33 finds
     * no match and yields the invalid method, unless ignoreFailureCode is true.
     */
    fun getPaymentMethod(ignoreFailureCode: Boolean = false): GetPaymentMethodsContent {
        val allowCash = !isNationalBooking && (failureCode != 33 || ignoreFailureCode)
        val allowAccount = allowAccount()
        return paymentMethod.let { activePaymentMethod ->
            WalletController.getPaymentMethods()?.find { paymentMethod ->
                ((paymentMethod.paymentType.isCash && allowCash) || (paymentMethod.paymentType.isAccount && allowAccount) || (!paymentMethod.paymentType.isCash && !paymentMethod.paymentType.isAccount))
                        && (activePaymentMethod?.let { paymentMethod.paymentMethodId == it.paymentMethodId && paymentMethod.paymentType == it.paymentType }
                    ?: (paymentMethod.isDefault == true))
            } ?: GetPaymentMethodsContent.getInvalidPaymentMethod()
        }
    }

    val paymentMethodId: Long
        get() = getPaymentMethod().paymentMethodId

    val paymentMethodType: PaymentMethod.PaymentType
        get() = getPaymentMethod().paymentType

    fun getPickupLatLng(): LatLng? = pickup?.latLng

    fun getVehicleSpecification(): Int {
        return vehicleSpecification
    }

    fun getVehicleSpecificationIndex(): Int {
        return SettingsController.getVehicleSpecificationsIndex(vehicleSpecification)
    }

    fun getVia1LatLng(): LatLng? = via1?.latLng

    fun getVia2LatLng(): LatLng? = via2?.latLng

    @Subscribe
    fun handle(response: GetPassengerCreditCard) {
        // Dismisses the progress view shown by getPassengerCreditCard before reporting the result.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        when (response.state) {
            Tasks.State.SUCCESS -> {
                EVENT_GET_PASSENGER_CREDIT_CARD_SUCCESS(response.payload.hasCreditCard)
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                EVENT_GET_PASSENGER_CREDIT_CARD_ERROR()
            }
            else -> {
            }
        }
    }

    /**
     * Changing method drops reward and promo when the new method does not support discounts, then
     * loads travel programs first if needed, otherwise re-quotes.
     */
    fun handlePaymentMethodSelected(paymentMethod: GetPaymentMethodsContent?) {
        setPaymentMethod(paymentMethod)

        if (!doesPaymentMethodSupportDiscounts()) {
            useReward = false
            promoCode = null
        }

        if (isTravelAccount() && !hasTravelPrograms()) {
            sendGetTravelProgramsRequest()
        } else {
            searchOffers()
        }
    }

    fun handlePromotionCodeChange(promotionCode: String?) {
        promoCode = promotionCode
        searchOffers()
    }

    fun hasBooking(): Boolean = hasPickup() && hasDestination()

    fun hasDestination(): Boolean = destination != null

    fun hasLoyalty(): Boolean = promoCode != null || useReward

    fun hasPickup(): Boolean = pickup != null

    fun hasPromoCode(): Boolean = promoCode != null

    fun hasTravelProgram(): Boolean = travelProgram != null

    fun hasVia1(): Boolean = via1 != null

    fun hasVia2(): Boolean = via2 != null

    fun hasVias(): Boolean = via1 != null || via2 != null

    fun isAsapBooking(): Boolean = _pickupDate.isAsap

    fun isCard(): Boolean = getPaymentMethod().paymentType.isCard

    fun isCashAvailable(): Boolean {
        return allowCash() && WalletController.getPaymentMethods()
            ?.any { it.paymentType.isCash } == true
    }

    /**
     * Single-read flag: returns true once after clear() and false on later calls.
     */
    fun isCleared(): Boolean {
        return if (cleared) {
            cleared = false
            true
        } else {
            false
        }
    }

    /**
     * Only cards can expire; a card counts when it is already expired or, for pay-at-end, would
     * expire by the end of the journey.
     */
    fun isOrWillExpire(): Boolean {
        return if (isCard()) {
            getPaymentMethod().creditCardData?.isExpired == true || willPayAtEndPaymentExpire()
        } else {
            false
        }
    }

    private fun willPayAtEndPaymentExpire(): Boolean {
        return if (isPayAtEnd)
            getPaymentMethod().creditCardData?.isExpiredByEndOfJourney(pickupDate) == true
        else false
    }

    fun isPickupAirport(): Boolean = pickup?.isAirport == true

    fun isPickupFlight(): Boolean = pickup?.isFlight == true

    fun isPreBooking(): Boolean = !isAsapBooking()

    /**
     * National bookings only block promotions when the app is a national app.
     */
    fun isPromoAllowed(): Boolean {
        return SettingsController.isPromotionEnabled &&
                (!isNationalBooking || !SettingsController.isNationalApp)
    }

    /**
     * A vendorId equal to "72110" allows the reward whatever the national and independent-loyalty
     * settings; otherwise independent loyalty blocks it unless the app is not national or the
     * booking is not national.
     */
    fun isRewardAllowed(): Boolean {
        return SettingsController.isLoyaltyEnabled &&
                (vendorId == "72110" ||
                        ((!SettingsController.isNationalApp && !SettingsController.isIndependentLoyalty) ||
                                (!isNationalBooking && !SettingsController.isIndependentLoyalty)))
    }

    /**
     * Metered prices shown without a type label compare against the upper bound: priceUpper 25.0
     * needs a balance of at least 25.0. A missing price returns false.
     */
    fun isRewardBalanceGreaterThanQuote(): Boolean {
        val price = if (!isFixedPrice && !SettingsController.shouldShowPriceTypeLabel()) {
            if (displayPrice?.priceUpper != null) {
                displayPrice?.priceUpper!!.toDouble()
            } else {
                return false
            }
        } else {
            displayPrice?.price ?: return false
        }
        return LoyaltyController.balance >= price
    }

    fun isTravelAccount(): Boolean {
        return getPaymentMethod().isTravelAccount
    }

    /**
     * True when the wallet is missing, empty, or has no usable entry; a wallet holding only cash
     * on a national booking counts as empty.
     */
    fun isWalletEmpty(): Boolean {
        val allowCash = allowCash()
        val allowAccounts = allowAccount()
        val paymentMethods = WalletController.getPaymentMethods()
        return paymentMethods.isNullOrEmpty() || paymentMethods.none {
            (it.isCash && allowCash)
                    || (it.isAccount && allowAccounts)
                    || it.isCard || it.isGooglePay || it.isPayPal
        }
    }

    /**
     * Records the dismissal and re-runs showDialogs, which can move on to the ride-on-us dialog.
     */
    fun payAtEndDismissed() {
        isPayAtEndDismissed = true
        showDialogs()
    }

    fun resetVehicleSpecification() {
        // Uses the first configured specification, so the settings list must not be empty.
        setVehicleSpecification(SettingsController.getVehicleSpecifications()[0].id)
    }

    /**
     * Picks the quote state in priority order and only starts the vendor lookup in the quotable
     * case; every other branch nulls the pending requests so late responses are ignored. It always
     * posts a booking update and re-arms the 30-second refresh.
     */
    fun searchOffers() {
        // A pre-booked date that isAsap now reports as ASAP is normalised to null.
        if (isAsapBooking()) {
            _pickupDate = null
        }

        quoteState = when {
            WalletController.getPaymentMethods() == null -> {
                getBookingVendorRequest = null
                searchBestOfferRequest = null
                QuoteState.CALCULATING
            }
            // Programs loaded but none belong to this account: stays CALCULATING; when they are
            // not loaded yet the next branch makes it INVALID.
            isTravelAccount() && getAccountTravelPrograms().isEmpty() && hasTravelPrograms() -> {
                getBookingVendorRequest = null
                searchBestOfferRequest = null
                QuoteState.CALCULATING
            }
            isTravelAccount() && getAccountTravelPrograms().isEmpty() -> {
                getBookingVendorRequest = null
                searchBestOfferRequest = null
                QuoteState.INVALID
            }
            // Failure code 33 is ignored here so a cash selection can still be re-quoted after
            // that error.
            getPaymentMethod(true).isValid && hasBooking() -> {
                // ASAP bookings are only quoted when settings allow ASAP.
                if (SettingsController.allowAsap() || !isAsapBooking()) {
                    checkVendor()
                } else {
                    getBookingVendorRequest = null
                    searchBestOfferRequest = null
                    QuoteState.INVALID
                }
            }
            else -> {
                getBookingVendorRequest = null
                searchBestOfferRequest = null
                QuoteState.INVALID
            }
        }
        EVENT_BOOKING_UPDATE()

        searchOffersTask?.cancel()
        searchOffersTask = Timer.schedule(THIRTY_SECOND) {
            searchOffers()
        }
    }

    /**
     * For a flight pickup the pickup date becomes arrival plus 30 minutes in the pickup's zone,
     * for example 14:00 UTC arrival gives 14:30 UTC, unless that time counts as ASAP.
     */
    fun setPickup(pickup: AppAddress?) {
        if (pickup == null) {
            _pickup = null
            _timeZone = null
            AddressController.setPickupLocation(null)
        } else {
            _pickup = pickup
            checkTimeZone()
            AddressController.setPickupLocation(getPickupLatLng())
            if (pickup.isFlight) {
                val calendar = DateUtility.parseServerDateWithUTCTimeZone(pickup.flightDetails?.arrivalDateUtc)
                    .toCalendar(_timeZone)?.apply {
                        add(Calendar.MINUTE, 30)
                    }
                _pickupDate = if (calendar.isAsap) {
                    null
                } else {
                    calendar
                }
            }
        }

        // A changed pickup invalidates the journey duration and re-quotes, but only when a
        // destination is also set.
        if (hasBooking()) {
            journeyDurationMins = null
            searchOffers()
        }
    }

    /**
     * Travel programs are requested per date, so a new date reloads them before re-quoting.
     */
    fun setPickupDate(pickupDate: Calendar?) {
        _pickupDate = if (pickupDate.isAsap) {
            null
        } else {
            pickupDate
        }
        sendGetTravelProgramsRequest()
        journeyDurationMins = null
        searchOffers()
    }

    fun setRewardPoppedUp() {
        hasRewardPoppedUp = true
    }

    /**
     * Updates the map's shown car type and re-quotes with the new specification.
     */
    fun setVehicleSpecification(vehicleSpecificationId: Int) {
        vehicleSpecification = vehicleSpecificationId
        EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP()
        searchOffers()
    }

    /**
     * Keeps the task so clearValidateTravelProgram can cancel it; the answer comes back through
     * handle(ValidateTravelProgramQA).
     */
    fun validateTravelProgram(travelProgramId: Long, validationQuestionId: Long, answer: String?) {
        validateTravelProgramQATasks.add(
            ValidateTravelProgramQA.perform(
                travelProgramId,
                validationQuestionId,
                answer
            )
        )
    }

    /**
     * Failure path for travel programs: a travel account cannot be quoted without them, so its
     * quote becomes INVALID.
     */
    private fun handleTravelProgramsUpdated() {
        if (isTravelAccount()) {
            quoteState = QuoteState.INVALID
        }

        EVENT_BOOKING_UPDATE()
    }

    @Subscribe
    fun handle(event: EVENT_GET_PASSENGER_CREDIT_CARD_SUCCESS) {
        // A linked card continues the travel-program booking; otherwise the add-card screen is
        // shown for the travel-program flow.
        if (event.isCardLinked) {
            placeTravelProgramBooking()
        } else {
            AddCardFragment.show(
                purpose = AddCardViewModel.Purpose.IsTravelProgramFromBooking,
                flow = AnalyticsController.FLOW.BOOKING_CONFIGURATION
            )
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_PASSENGER_CREDIT_CARD_ERROR) {
        EVENT_UI_SHOW_TOAST(
            title = R.string.get_passenger_card_error,
            message = R.string.please_try_again
        )
    }

    @Subscribe
    fun handle(response: GetBookingVendor) {
        // Responses to superseded vendor requests are dropped.
        if (!response.request.isSame(getBookingVendorRequest)) {
            return
        }

        getBookingVendorRequest = null

        // An error payload goes to offerError; a failure without one just marks the quote INVALID.
        if (response.payload?.isError() == true) {
            return offerError(response.payload!!)
        }

        if (!response.isSuccess()) {
            quoteState = QuoteState.INVALID
            EVENT_BOOKING_UPDATE()
            return
        }

        isLocalSuccess(response.payload!!)
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        if (!response.request.isSame(searchBestOfferRequest)) {
            return
        }

        // Clearing the pending request here lets the same quote be requested again by the next
        // refresh.
        searchBestOfferRequest = null

        if (response.payload?.isError() == true) {
            return offerError(response.payload!!)
        }

        if (!response.isSuccess()) {
            quoteState = QuoteState.INVALID
            EVENT_BOOKING_UPDATE()
            return
        }

        val payload = response.payload!!
        // A successful offer clears every earlier failure, which also re-allows cash.
        failureCode = null
        previousFailureMessage = null
        displayFailureMessage = null

        if (hasDestination() && getPaymentMethod().isValid) {
            val paymentMethodType = response.request.paymentMethod?.paymentType
            // Pay-at-end needs both the offer and the request's payment type to support it.
            isPayAtEnd = payload.isPayAtEnd && (paymentMethodType?.isPayAtEnd ?: false)
            displayPrice = payload.displayPrice
            quoteCurrency = payload.currency
            isFixedPrice = payload.isFixedPrice
            vendorId = payload.cabExchangeVendorId
            displayETA = payload.displayETA
            averageETA = payload.averageETA
            quoteState = QuoteState.GOOD
        } else {
            quoteState = QuoteState.INVALID
        }

        // The offer did not honour the reward, so it is switched off and flagged for the
        // loyalty-failed dialog in showDialogs.
        if (useReward && !payload.hasLoyalty) {
            useReward = false
            rewardRemoved = true
        }

        showDialogs()

        // Empty vendor messages are stored as null in both fields.
        val vendorMessage = payload.vendorMessage()

        if (vendorMessage.isNullOrEmpty()) {
            this.vendorMessage = null
            vendorReason = null
        } else {
            this.vendorMessage = vendorMessage
            vendorReason = vendorMessage
        }
        EVENT_BOOKING_UPDATE()
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        showDialogs()
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        // Same sequence as handlePaymentMethodSelected but without changing the selection,
        // followed by a dialog check.
        if (!doesPaymentMethodSupportDiscounts()) {
            useReward = false
            promoCode = null
        }

        if (isTravelAccount() && !hasTravelPrograms()) {
            sendGetTravelProgramsRequest()
        } else {
            searchOffers()
        }

        showDialogs()
    }

    @Subscribe
    fun handle(response: GetGoogleRoute) {
        if (!response.request.isSame(getArriveByTimeRequest)) {
            return
        }

        getArriveByTimeRequest = null

        if (response.isSuccess()) {
            // Integer division truncates, so 1799 seconds become 29 minutes.
            journeyDurationMins = response.durationInSeconds / 60
        } else {
            // Failed routes retry after 5 s; removing callbacks first keeps only one retry
            // pending. Because the pending request was nulled above, the retry re-sends the same
            // route.
            handler.apply {
                removeCallbacks(
                    checkArrivalTimeRunnable
                )
                postDelayed(
                    checkArrivalTimeRunnable,
                    ARRIVAL_TIME_DELAY
                )
            }
        }
        EVENT_BOOKING_UPDATE()
    }

    @Subscribe
    fun handle(response: GetTravelPrograms) {
        if (!response.request.isSame(getTravelProgramsRequest)) {
            return
        }

        getTravelProgramsRequest = null

        // Failures go to the no-argument overload, successes to the payload overload.
        if (!response.isSuccess()) {
            return handleTravelProgramsUpdated()
        }

        handleTravelProgramsUpdated(response.payload)
    }

    @Subscribe
    fun handle(response: ValidateTravelProgramQA) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // Passes the question id along so the listener can match the answer to its
                // question.
                EVENT_VALIDATE_TRAVEL_PROGRAM_QA_RESPONSE(
                    response.questionId,
                    response.payload.content
                )
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                EVENT_VALIDATE_TRAVEL_PROGRAM_QA_ERROR()
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_ADDRESS_CONFIRMED) {
        // A null address does nothing, not even EVENT_ADDRESS_SET. Unlike setPickup, a pickup set
        // here does not derive a flight pickup date, and any stage other than pickup or a via is
        // stored as the destination.
        event.address?.let { address ->
            when (event.stageType) {
                BookingContent.StageType.PICKUP -> {
                    _pickup = address
                    checkTimeZone()
                    AddressController.setPickupLocation(getPickupLatLng())
                }
                BookingContent.StageType.VIA_1 -> {
                    via1 = address
                }
                BookingContent.StageType.VIA_2 -> via2 = address
                else -> {
                    destination = address
                }
            }

            // Any confirmed stage invalidates the journey duration and re-quotes once both ends
            // are present.
            if (hasBooking()) {
                journeyDurationMins = null
                searchOffers()
            }

            EVENT_ADDRESS_SET(event.stageType)
        }
    }

    /**
     * Log-out also drops the travel programs and the vendor and offer caches, so the next user's
     * quotes are fetched fresh.
     */
    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        clear()
        getTravelProgramsRequest = null
        travelPrograms = null
        CheckGetBookingVendorCache.clear()
        CheckSearchBestOfferCache.clear()
        // Resets the pay-at-end dismissal, which clear() alone keeps.
        isPayAtEndDismissed = false
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        // Initialisation also forgets the pay-at-end dismissal, unlike a plain booking clear.
        clear()

        isPayAtEndDismissed = false
    }

    @Subscribe
    fun handle(event: EVENT_CLEAR_BOOKING) {

        // Resets only per-booking state; travel programs and the pay-at-end dismissal are kept.
        clear()
    }
}
