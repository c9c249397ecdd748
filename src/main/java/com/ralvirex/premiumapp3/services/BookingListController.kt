/*
 * Keeps an in-memory, sorted cache of the user's bookings and keeps it in step with server
 * responses that arrive over the event bus. Requests go out through sendGetAppBookingList and
 * sendCheckBookingStatus. Their results come back to the handle methods, which replace the whole
 * list or a single booking, re-sort it and post UI and response events. Every change re-sorts the
 * list, and the getters that use firstOrNull rely on the order set by sortBookingList: on-the-road
 * bookings first, then booked or confirmed ones, then the rest. Log-out drops the cache, the
 * throttle time and any pending single-booking requests.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_ERROR
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.feed.GetAppBookingById
import com.ralvirex.premiumapp3.feed.GetAppBookingListForUser
import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndFragment
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.bugsee.library.Bugsee
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar

object BookingListController {
    /**
     * Start time of the last list request; null means the next non-forced request is never
     * throttled.
     */
    private var lastGetAppBookingListForUser: Calendar? = null
    /**
     * Pending single-booking requests keyed by booking id, so a newer check for the same id
     * cancels the older one; an entry is removed when its response arrives.
     */
    private val getAppBookingByIdTasks = HashMap<Int, Tasks.Deferred?>()
    private val bookingList = ArrayList<BookingContent>()

    init {
        // Runs on first access of the object, so the handlers below receive nothing until
        // something touches BookingListController.
        Bus.registerSubscriber(this)
    }

    fun addBooking(booking: BookingContent) {
        Bugsee.setAttribute("Booking ID", booking.bookingId)
        Bugsee.setAttribute("Booking Ref", booking.authorizationReference)

        // remove existing just in case it's there
        getBooking(booking.bookingId)?.let { bookingList.remove(it) }
        // Together with the removal above, this keeps booking ids unique: a booking already in the
        // cache is replaced, not duplicated.
        bookingList.add(booking)
        sortBookingList()

        // Runs after sorting, so the first PaymentRequired booking in display order is the one
        // offered for payment.
        checkForRequiredPayments()
        EVENT_UI_BOOKING_LIST_UPDATED()
    }

    fun cancelAndUpdateBookingListCache(bookingId: Int) {
        // Unknown ids are ignored; unlike addBooking, this posts no UI update event.
        getBooking(bookingId)?.setBookingCancelled()
        sortBookingList()
    }

    fun getActiveBookingCount(): Int {
        return bookingList.count(BookingContent::isActive)
    }

    fun getActiveBookings(): List<BookingContent> {
        return bookingList.filter(BookingContent::isActive)
    }

    fun getAsapUpcomingBooking(): BookingContent? {
        // First booking in sorted order that is either being placed or is a non-prebooked booking
        // whose confirmation should show.
        return bookingList.firstOrNull {
            PlaceBookingController.showPlaceBooking(it) ||
                    (!it.isPreBook && TrackingController.showBookingConfirmation(it))
        }
    }

    fun getBooking(bookingId: Int) = bookingList.firstOrNull { it.bookingId == bookingId }

    fun getBookingList(): ArrayList<BookingContent> {
        // Returns the live list itself, not a copy, so a caller that changes it alters the cache
        // without re-sorting.
        return bookingList
    }

    fun getCurrentBookings(): List<BookingContent> {
        return bookingList.filter(BookingContent::isCurrent)
    }

    fun getLatestActiveBooking() = bookingList.firstOrNull(BookingContent::isActive)
    fun getLatestBooking() = bookingList.firstOrNull()

    fun getLatestCompletedBooking(): BookingContent? {
        return bookingList.firstOrNull { it.bookingStatus == BookingStatus.Completed }
    }

    fun getPaymentRequiredBooking(): BookingContent? {
        return bookingList.firstOrNull { it.bookingStatus == BookingStatus.PaymentRequired }
    }

    fun getPlacingBooking(): BookingContent? {
        return bookingList.firstOrNull { PlaceBookingController.showPlaceBooking(it) }
    }

    fun removeBooking(booking: BookingContent) {
        getBooking(booking.bookingId)?.let { bookingList.remove(it) }
        EVENT_UI_BOOKING_LIST_UPDATED()
    }

    fun sendCheckBookingStatus(bookingId: Int) {
        if (ServiceController.isPreferencesLoaded) {
            getAppBookingByIdTasks[bookingId]?.cancel()
            // Any request still pending for this id is cancelled first; nothing is sent until
            // preferences are loaded.
            getAppBookingByIdTasks[bookingId] = GetAppBookingById.perform(bookingId)
        }
    }

    fun updateBookings(events: List<AppEvent>) {
        // An empty list causes no re-sort and no UI event; events whose ids are not in the cache
        // are skipped.
        if (events.isNotEmpty()) {
            for (event in events) {
                getBooking(event.bookingId)?.setBookingState(event)
            }
            sortBookingList()
            EVENT_UI_BOOKING_LIST_UPDATED()
        }
    }

    private fun checkForRequiredPayments() {
        bookingList.firstOrNull { it.bookingStatus == BookingStatus.PaymentRequired }?.let {
            // The tag check keeps a second payment screen from opening while one is already shown.
            if (!PresentationController.hasFragmentByTag("PayAtEndFragment"))
                PayAtEndFragment.show(it.bookingId)
        }
    }

    fun sendGetAppBookingList(force: Boolean, loginType: LoginCheck.LoginType? = null) {
        val now = Calendar.getInstance()
        now.add(Calendar.MINUTE, -1)
        // Throttles to one request a minute unless forced: with the last request at t and a call
        // at t+40s, now is moved back to t-20s, which is not after t, so the call returns.
        if (!force && lastGetAppBookingListForUser != null && !now.after(lastGetAppBookingListForUser))
            return

        // Stamped before the request completes, so calls within the minute are skipped even while
        // it is in flight; a failure clears this in the list handler.
        lastGetAppBookingListForUser = Calendar.getInstance()
        GetAppBookingListForUser.perform(loginType)
    }

    private fun sortBookingList() {
        // Bookings are ranked 1 (Dispatched, PassengerOnBoard, VehicleArrived), 2 (BookedActive,
        // BookedNotActive, Confirmed) or 3 (all others), and the lower rank comes first.
        bookingList.sortWith(Comparator { lhs, rhs ->
            val lhsOrder = when (lhs.bookingStatus) {
                BookingStatus.Dispatched, BookingStatus.PassengerOnBoard,
                BookingStatus.VehicleArrived -> 1
                BookingStatus.BookedActive, BookingStatus.BookedNotActive,
                BookingStatus.Confirmed -> 2
                else -> 3
            }
            val rhsOrder = when (rhs.bookingStatus) {
                BookingStatus.Dispatched, BookingStatus.PassengerOnBoard,
                BookingStatus.VehicleArrived -> 1
                BookingStatus.BookedActive, BookingStatus.BookedNotActive,
                BookingStatus.Confirmed -> 2
                else -> 3
            }

            // Within a rank, equal pickup dates compare equal. If both bookings are upcoming, the
            // earlier pickup comes first; otherwise the later pickup comes first. A null pickup on
            // the left yields -1.
            if (lhsOrder == rhsOrder) {

                // newer at top
                if (lhs.utcPickupDate == rhs.utcPickupDate)
                    0
                else if (lhs.isUpcoming() && rhs.isUpcoming())
                    if (lhs.utcPickupDate?.after(rhs.utcPickupDate) == true) +1 else -1
                else
                    if (lhs.utcPickupDate?.before(rhs.utcPickupDate) == true) +1 else -1
            }
            else {
                if (lhsOrder > rhsOrder) +1 else -1
            }
        })
    }

    private fun updateBookingList(bookings: List<BookingContent>) {
        bookingList.clear()
        bookingList.addAll(bookings)
        sortBookingList()
    }

    @Subscribe
    fun handle(response: GetAppBookingById) {
        // Removed whatever the outcome, so the next check for this id starts a fresh request.
        getAppBookingByIdTasks.remove(response.bookingId)
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // The fetched booking replaces its cached copy through addBooking, which also
                // re-sorts and may open the payment screen.
                addBooking(response.payload.content)
                EVENT_CHECK_BOOKING_STATUS_RESPONSE(response.bookingId, response.payload.content)
            }

            Tasks.State.TIMEOUT,
            Tasks.State.FAILED -> {
                EVENT_CHECK_BOOKING_STATUS_ERROR(response.bookingId)
            }

            else -> {}
        }
    }

    @Subscribe
    fun handle(response: GetAppBookingListForUser) {
        if (response.loginType == LoginCheck.LoginType.SignIn) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        }

        // Set before the state is examined, so a failed attempt also counts as attempted.
        ServiceController.isBookingListAttempted = true
        when (response.state) {
            Tasks.State.SUCCESS -> {
                updateBookingList(response.payload.content)
                ServiceController.sendUIStateRequest()
                EVENT_BOOKING_LIST_FOR_USER_RESPONSE()
            }
            Tasks.State.TIMEOUT,
            Tasks.State.FAILED -> {
                // Cleared so that a retry right after a timeout or failure is not throttled.
                lastGetAppBookingListForUser = null
                ServiceController.sendUIStateRequest()
                EVENT_BOOKING_LIST_FOR_USER_ERROR()
            }
            else -> {}
        }

        // Only requests made with a login type start the events cycle, and only after the list
        // result has been handled.
        if (response.loginType != null) {
            EventController.startEventsCycle()
        }
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        bookingList.clear()
        lastGetAppBookingListForUser = null
        // Pending single-booking requests are cancelled and forgotten along with the cache.
        getAppBookingByIdTasks.values.forEach { it?.cancel() }
        getAppBookingByIdTasks.clear()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        // Only the list is cleared here; the throttle time and pending requests are kept.
        bookingList.clear()
    }
}
