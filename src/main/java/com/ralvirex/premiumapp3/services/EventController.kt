package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance.Companion.context
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.GetAppEventsForUser
import com.ralvirex.premiumapp3.feed.cache.CheckGetRecentAddressesForLocationCache
import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.feeddata.AppEventType
import com.ralvirex.premiumapp3.feeddata.CancellationCharge
import com.ralvirex.premiumapp3.feeddata.NoFareCharge
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndFragment
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import java.util.LinkedList
import java.util.TimerTask

object EventController {

    private var turboMode = false
    private var firstEventCheck = true
    private var isReadyToDisplay = false

    private var timer: TimerTask? = null

    private const val REFRESH_EVENT_PERIOD = 30000L
    private const val REFRESH_SHORT_EVENT_PERIOD = 5000L

    private val appEventQueue = LinkedList<AppEvent>()

    init {
        // Registration happens when the object is first accessed, so no bus event reaches it
        // before then.
        Bus.registerSubscriber(this)
    }

    @Subscribe
    fun handle(response: GetAppEventsForUser) {
        // Nothing is stored or queued while not ready, so the last-event marker is not advanced
        // and the same events can be requested again later.
        if(isReady()) {
            if(response.state == Tasks.State.SUCCESS) {
                // Store the marker of the last received event
                PreferencesController.setLastEventUpdate( response.payload.lastEvent )
                // Extract events if any
                appEventQueue.addAll(response.payload.userEvents)
                // Assess and remove irrelevant or duplicate events
                trimEvents()
            }
            // Display queued events if possible
            handleEvents()
        }
    }


    /**
     *  Processes the queued events once the controller is ready and events may be displayed.
     */
    private fun handleEvents() {
        if (isReady() && isReadyToDisplay) {
            // Cleared before processing, so only the first displayed batch gets the first-check
            // rule in isImportantEvent. Events held while display is not allowed stay queued and
            // are trimmed again together with the next response.
            firstEventCheck = false

            for( appEvent in appEventQueue) {
                processAppEvent(appEvent)
            }
            appEventQueue.clear()
        }
    }

    /**
     *  Decide if permission to access the backend has been granted, e.g. if user is currently logged in.
     */
    fun isReady() : Boolean {
        return ServiceController.isRunning && ServiceController.isPreferencesLoaded && ProfileController.isLoggedIn && ServiceController.isBookingListAttempted
    }


    /**
     * Broadcasts an incoming event and runs the logic for events to be shown to the user.
     * @param event Is a simplification of a change in booking status and some descriptive data for UI display.
     */
    private fun processAppEvent(event: AppEvent) {
        // Present every incoming AppEvent to allow external communication from controllers / UI to occur, e.g. the Booking map redrawing a ride.
        EVENT_UI_USER_EVENT_MESSAGE(event)

        // The broadcast above happens for every event; only the UI logic below is skipped.
        if(!event.displayEventToUser) return

        when (event.eventType) {
            AppEventType.Dispatched -> {
                performBookingDispatchedLogic(event)
            }
            AppEventType.VehicleArrived -> {
                performVehicleArrivedLogic(event)
            }
            AppEventType.Cancelled -> {
                performBookingCancelledLogic(event)
            }
            AppEventType.NoFare -> {
                performBookingNoFareLogic(event)
            }
            AppEventType.Completed -> {
                performBookingCompletedLogic(event)
            }
            AppEventType.PaymentRequired -> {
                performPaymentRequiredLogic(event)
            }
            AppEventType.ArrivedAtDestination -> {
                performArrivedAtDestination(event)
            }
            else -> {  }
        }
    }

    private fun performArrivedAtDestination(event: AppEvent) {
        // Do nothing, but check status to continue tracking functionality
        BookingListController.sendCheckBookingStatus(event.bookingId)
    }

    /**
     * During booking cancellation, lets the user know through a notification if a cancellation fee is incurred.
     */
    private fun performBookingCancelledLogic(event: AppEvent) {
        // The toast is suppressed while a booking is being placed, but the status check below
        // always runs, even if parsing fails.
        if(!PlaceBookingController.isActive()) {
            try {
                val cancellationDetails = Gson().fromJson(event.details, CancellationCharge::class.java)

                // Only the exact reason "CancelledByAgent" selects the first title; any other or
                // null reason uses the remote title.
                val cancelledByAgent = "CancelledByAgent" == cancellationDetails.cancellationReason
                // A missing charge counts as zero and gives the plain cancelled message.
                val cancellationFee = cancellationDetails.cancellationCharge ?: 0.00

                val titleRes =
                        if (cancelledByAgent) R.string.notification_booking_cancelled_title
                        else R.string.notification_booking_cancelled_remote_title

                val message =
                        if (cancellationFee > 0.0) {
                            context.getString(
                                    R.string.cancel_fee_warning,
                                    SettingsController.getCurrencyFormattedString(cancellationDetails.currency, cancellationFee)
                            )
                        }
                        else {
                            context.getString(R.string.event_booking_cancelled_msg)
                        }

                EVENT_UI_SHOW_TOAST(
                        title = context.getString(titleRes),
                        message = message,
                        color = R.color.red,
                        timeout = EVENT_UI_SHOW_TOAST.SHORT
                )
            }
            catch (e: Exception) {
                CrashlyticsController.recordException(e)
            }
        }
        BookingListController.sendCheckBookingStatus(event.bookingId)
    }

    /**
     * Listen for the booking completing but displaying rating dialog if applicable
     */
    private fun performBookingCompletedLogic(event: AppEvent) {
        val bookingId = event.bookingId
        CheckGetRecentAddressesForLocationCache.clear()
        AddressController.sendGetRecentAddresses()
        AddressController.sendGetRecentAddressesForLocation()

        LoyaltyController.clear()

        // The status check is also skipped when any of these screens is active.
        if(!PayAtEndController.isActive() && !PlaceBookingController.isActive() && !RateBookingFragment.isOnBackStack()) {
            val booking = BookingListController.getBooking(bookingId)

            // A non-zero vendorRating or an earlier prompt for this booking prevents a second
            // rating dialog.
            if ( booking != null
                    && SettingsController.isRatingEnabled()
                    && booking.canRate()
                    && booking.vendorRating == 0
                    && booking.hasVehicleDetails()
                    && !PreferencesController.loadBookingRatingPrompted(bookingId)) {
                PresentationController.showRateBookingDialog( booking )
            }
            BookingListController.sendCheckBookingStatus(bookingId)
        }
    }


    /**
     * During booking dispatch to a user, shows a notification. Only if the user, or an action of the user are not 'in the way'.
     */
    private fun performBookingDispatchedLogic(event: AppEvent) {
        val bookingId = event.bookingId
        if(!PlaceBookingController.isActive() && !BookingConfirmationFragment.isOnBackStack(bookingId) && !TrackingFragment.isOnBackStack(bookingId)) {
            EVENT_UI_SHOW_TOAST(
                    title = R.string.notification_booking_dispatched_title,
                    message = R.string.notification_booking_dispatched_info,
                    color = R.color.blue_message,
                    timeout = EVENT_UI_SHOW_TOAST.LONG
            )
        }
    }

    /**
     * Lets the user know if their booking has had no fare, with possibility for a fee
     */
    private fun performBookingNoFareLogic(event: AppEvent) {
        val bookingId = event.bookingId

        try {
            val cancellationDetails = Gson().fromJson(event.details, NoFareCharge::class.java)
            val cancellationFee = cancellationDetails.cancellationCharge ?: 0.0
            val title = context.getString(R.string.notification_booking_no_fare_title)
            val message =
                    if (cancellationFee > 0.0) {
                        context.getString(
                                R.string.cancel_fee_warning,
                                SettingsController.getCurrencyFormattedString(cancellationDetails.currency, cancellationFee)
                        )
                    }
                    else {
                        context.getString(R.string.event_booking_cancelled_msg)
                    }

            EVENT_UI_SHOW_TOAST(
                    title = title,
                    message = message,
                    color = R.color.red,
                    timeout = EVENT_UI_SHOW_TOAST.SHORT
            )
        }
        catch (e: Exception) {
            CrashlyticsController.recordException(e)
        }
        BookingListController.sendCheckBookingStatus(bookingId)
    }

    /**
     * Displays the 'Pay at end' screen to the user unless it is already shown
     */
    private fun performPaymentRequiredLogic(event: AppEvent) {
        val fragment = PresentationController.findFragmentByTag("PayAtEndFragment") as PayAtEndFragment?
        if( fragment == null ) {
            PayAtEndFragment.show(event.bookingId)
        }
    }

    /**
     * During booking arrived at location, shows a notification with vehicle information. Only if the user, or an action of the user are not 'in the way'.
     */
    private fun performVehicleArrivedLogic(event: AppEvent) {
        val bookingId = event.bookingId
        if(!PlaceBookingController.isActive() && !BookingConfirmationFragment.isOnBackStack(bookingId) && !TrackingFragment.isOnBackStack(bookingId) ) {
            val booking = BookingListController.getBooking( bookingId )
            if( booking != null) {
                val driverDetails = with(booking.vehicleDetails) {
                    if (null != this) {
                        // Null and empty parts are dropped and the rest joined with ", ", e.g.
                        // "Red, Ford, Focus". If every part is missing the result is empty and the
                        // no-info message is used.
                        listOf(vehicleColour, vehicleMake, vehicleModel, vehicleRegistrationNumber)
                                .filterNotNull()
                                .filter {
                                    it.isNotEmpty()
                                }
                                .joinToString()
                    } else {
                        null
                    }
                }

                val message =
                        if (driverDetails.isNullOrEmpty())
                            context.getString( R.string.notification_booking_vehicle_arrived_no_info )
                        else
                            context.getString( R.string.notification_booking_vehicle_arrived_info, driverDetails )

                EVENT_UI_SHOW_TOAST(
                    title = context.getString( R.string.notification_booking_vehicle_arrived_title ),
                    message = message,
                    color = R.color.blue_message,
                    timeout = EVENT_UI_SHOW_TOAST.LONG
                )
            }
        }
    }

    /**
     * Keeps only the latest prioritised event per booking, queues the important ones
     * and updates the booking list with them.
     */
    private fun trimEvents() {
        // Events are reordered highest priority first and, within a priority, newest first;
        // distinctBy keeps the first per booking. Example: for one booking, priority 3 at time 5
        // and priority 2 at time 10 leave only the priority 3 event, even though it is older.
        // Events with priority 0 are always dropped.
        if(appEventQueue.isEmpty()) return
        // Remove events without priority
        val reversedEvents = appEventQueue.filter { it.priority != 0 }
                .sortedWith(compareBy( { it.priority }, { it.time } ))
                .reversed()
        // Filter latest events
        val filteredEvents =
        reversedEvents.distinctBy { it.bookingId }
        // Clear and fill queue
        appEventQueue.clear()
        // This runs before updateBookings, so isImportantEvent compares each event with the
        // booking status held before this batch is applied.
        appEventQueue.addAll(
                filteredEvents.filter { isImportantEvent(it) }
        )
        // The booking list receives every kept event, including those left out of the queue for
        // carrying a status the booking already has.
        BookingListController.updateBookings(filteredEvents)
    }

    /**
     * Filters out superfluous events, specifically if an event carries the status the booking already has.
     */
    private fun isImportantEvent( event: AppEvent ) : Boolean {
        // Check event type
        val eventStatus = event.eventType
        // Until handleEvents first displays events, Cancelled and NoFare are always queued, even
        // if the stored status already matches. LocationUpdate is always queued.
        if((firstEventCheck && (eventStatus == AppEventType.Cancelled || eventStatus == AppEventType.NoFare)) || eventStatus == AppEventType.LocationUpdate ) {
            return true
        }

        // Verify if the event is a different status than the current booking status
        val status = event.status
        // An unknown booking gives a null status here, so the event is kept unless its own status
        // is also null.
        if (status == BookingListController.getBooking( event.bookingId )?.bookingStatus) {
            return false
        }

        return true
    }

    /**
     * Signals to EventController that it can start dispatching actionable events and continues operation.
     * From this point on EventController can display foreground UI with regards to user account/booking matters.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onReadyToDisplayEvents() {
        isReadyToDisplay = true
        handleEvents()
    }

    /**
     * Starts process of communicating with the backend for event information. Faster when busy.
     */
    fun startEventsCycle() {
        if( isReady() ) {
            // The previous task is cancelled first so that switching modes never leaves two
            // polling tasks running.
            timer?.cancel()
            // The first request goes out at once, then repeats every 5 s in turbo mode or every 30
            // s otherwise.
            timer = Timer.schedule(0, if( turboMode ) REFRESH_SHORT_EVENT_PERIOD else REFRESH_EVENT_PERIOD) {
                // Checked on every tick because logout or the service stopping can happen after
                // scheduling.
                if( isReady() ) {
                    GetAppEventsForUser.perform( PreferencesController.getLastEventUpdate() )
                }
            }
        }
    }

    /**
     *  Sets status of the Events controller to turbo mode so signals get sent sooner to the backend to receive sooner arriving events.
     */
    fun startTurboEventTimer() {
        turboMode = true
        // Restarting applies the shorter period right away instead of waiting for the current 30 s
        // interval.
        startEventsCycle()
    }

    /**
     * Stop event cycle and process
     */
    fun stopEventProcessing() {
        timer?.cancel()
    }

    /**
     *  Returns state of events controller to normal, meaning signals get sent less frequently.
     */
    fun stopTurboEventsCycle() {
        turboMode = false
        startEventsCycle()
    }

    /**
     * On log out, cease event transmissions and empty event store.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    @Subscribe
    fun handle(logOut: EVENT_LOG_OUT) {
        stopEventProcessing()
        // Both flags return to their start values, so the next session waits for
        // onReadyToDisplayEvents again and repeats the first-check rule.
        firstEventCheck = true
        isReadyToDisplay = false
        appEventQueue.clear()
    }
}
