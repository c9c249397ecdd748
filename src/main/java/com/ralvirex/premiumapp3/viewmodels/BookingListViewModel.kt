/*
 * Shows the user's bookings from BookingListController, with a mode for the upcoming and completed
 * tabs. The three private flags mode, refreshing and error hold the whole view state. postState
 * posts them both as separate LiveData and as one State, and updateContent also posts a fresh copy
 * of the controller's list. onStart shows the cached list at once and then asks for a reload,
 * while pull to refresh forces one. The list response or error event ends refreshing, and
 * cancellations, user event messages and list updates repost the list.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_ERROR
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import org.greenrobot.eventbus.Subscribe

/**
 * The user's bookings in two tabs, upcoming and completed, with pull to refresh.
 */
class BookingListViewModel : BaseViewModel() {

    companion object {
        fun show(tag: String) {
            PresentationController.show(BookingListFragment(), tag)
        }
    }

    enum class Mode { UPCOMING, COMPLETED }

    /**
     * A snapshot of the three flags, posted alongside the single-value LiveData.
     */
    data class State(val mode: Mode, val refreshing: Boolean, val error: Boolean)

    val stateLiveData = MutableLiveData<State>()
    val errorLiveData = MutableLiveData<Boolean>()
    val isRefreshingLiveData = MutableLiveData<Boolean>()
    val updateContentLiveData = MutableLiveData<List<BookingContent>>()

    private var mode = Mode.UPCOMING
    private var refreshing = false
    private var error = false

    private fun postState() {
        post(isRefreshingLiveData, refreshing)
        post(errorLiveData, error)
        post(stateLiveData, State(mode, refreshing, error))
    }

    private fun updateContent() {
        // A new ArrayList is posted, so the view gets its own list rather than the controller's.
        post(updateContentLiveData, ArrayList(BookingListController.getBookingList()))
        postState()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        // The cached bookings are shown before the request goes out.
        updateContent()
        // Throttled by the controller, so returning to the list does not always reload it.
        BookingListController.sendGetAppBookingList(false)
    }

    fun onChangeMode(position: Int) {
        // position is the tab index: 0 is UPCOMING and 1 is COMPLETED. Any other index throws.
        mode = Mode.values()[position]
        postState()
    }

    fun onRefreshClicked() {
        refreshing = true
        // error is cleared before the request, so an earlier failure is not shown during the
        // refresh.
        error = false
        postState()
        BookingListController.sendGetAppBookingList(true)
    }

    fun onBookingClicked(bookingId: Int) {
        PresentationController.showBookingScreen(BookingListController.getBooking(bookingId), true)
    }

    fun onBackPressed(visible: Boolean) {
        if (visible) {
            PresentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_BOOKING_LIST_FOR_USER_RESPONSE) {
        // Either outcome ends refreshing. Only the error case keeps the old list and sets error.
        refreshing = false
        error = false
        updateContent()
    }

    @Subscribe
    fun handle(event: EVENT_BOOKING_LIST_FOR_USER_ERROR) {
        refreshing = false
        error = true
        postState()
    }

    @Subscribe
    fun handle(event: EVENT_UI_BOOKING_LIST_UPDATED) {
        updateContent()
    }

    @Subscribe
    fun handle(event: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        updateContent()
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        updateContent()
    }
}
