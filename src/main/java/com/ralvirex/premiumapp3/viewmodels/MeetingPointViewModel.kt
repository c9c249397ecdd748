/*
 * Drives the screen where the user picks a meeting point for the current pickup address. onStart
 * reads the meeting points from BookingController.pickup, preselects the first one and publishes
 * the address and the list. Map movement, marker taps and padding changes arrive through EventBus
 * handlers or fragment calls and leave through separate LiveData. The chosen point lives in
 * selectedMeetingPoint, which onMeetingPointClicked updates. Once the fragment reports that the
 * confirm animation has ended, confirmAnimationEnded wraps the chosen point with the pickup
 * address, sets that as the new pickup and confirms the booking.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_MAP_MEETING_POINT_CLICKED
import com.ralvirex.premiumapp3.events.EVENT_MEETING_POINT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EnhancedAddress
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import com.ralvirex.premiumapp3.feeddata.SelectedAddress
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.MeetingPointFragment
import org.greenrobot.eventbus.Subscribe

class MeetingPointViewModel : BaseViewModel() {
    val appAddressLiveData = MutableLiveData<AppAddress?>()
    val meetingPointsLiveData = MutableLiveData<ArrayList<EnhancedPopular.MeetingPoint>?>()
    val mapMovingLiveData = MutableLiveData<MapMoveState?>()
    val onPaddingChangedLiveData = MutableLiveData<PaddingChange?>()
    val mapMarkerPressedLiveData = MutableLiveData<Int?>()
    val meetingPointLiveData = MutableLiveData<EnhancedPopular.MeetingPoint?>()
    val confirmAnimationStartLiveData = MutableLiveData<Unit>()
    private var meetingPoints: ArrayList<EnhancedPopular.MeetingPoint>? = null
    /**
     * Reset on every onStart so the first move event is compared against a stationary map.
     */
    private var isMapMoving = false
    /**
     * Set in onStart. confirmAnimationEnded dereferences it with !!, so onStart must have run
     * first.
     */
    private var selectedMeetingPoint: EnhancedPopular.MeetingPoint? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        isMapMoving = false
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        // Each step here is forced non-null. onStart therefore needs a pickup with an enhanced
        // address whose popular data holds meeting points; any missing link throws
        // NullPointerException.
        val pickup: AppAddress = BookingController.pickup!!
        val enhancedAddress: EnhancedAddress = pickup.enhancedAddress!!
        val enhancedPopular: EnhancedPopular? = enhancedAddress.enhancedPopular
        meetingPoints = enhancedPopular!!.meetingPoints!!
        // The first point is the default selection; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        selectedMeetingPoint = meetingPoints!!.get(0)
        post(appAddressLiveData, BookingController.pickup)
        post<ArrayList<EnhancedPopular.MeetingPoint>?>(meetingPointsLiveData, meetingPoints)
    }

    @Subscribe
    fun handle(event: EVENT_MEETING_POINT_MAP_MOVE) {
        // Keeps the prior state so observers can tell a start (false to true) or a stop (true to
        // false) from a repeat of the same state.
        val isPreviousMoving: Boolean = isMapMoving
        isMapMoving = event.isMoving
        post<MapMoveState?>(mapMovingLiveData, MapMoveState(isMapMoving, isPreviousMoving))
    }

    fun mapPaddingChanged(bottomPadding: Int, currentPaddingIncorrect: Boolean, currentTopPadding: Int) {
        val centreMarkerHeight: Int = ApplicationInstance.context.resources.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_height)
        val leftRightPadding: Int = ApplicationInstance.context.resources.getDimensionPixelSize(R.dimen.tracking_screen_map_padding)
        // Top padding leaves room for the centre marker, plus the top inset when insets exist. For
        // example, a 40px marker with a 24px inset gives 64.
        val newTopPadding: Int = centreMarkerHeight + (if (PresentationController.hasInsets) PresentationController.topInset else 0)
        // Updates only when the caller flags its padding as wrong or the top value has changed.
        // With a current top of 64 and the flag false, nothing happens, even if bottomPadding
        // differs.
        if ((currentPaddingIncorrect || newTopPadding != currentTopPadding)) {
            EVENT_UI_UPDATE_MAP_PADDING(leftRightPadding, newTopPadding, leftRightPadding, bottomPadding)
            post<PaddingChange?>(onPaddingChangedLiveData, PaddingChange(newTopPadding, bottomPadding))
        }
    }

    fun onConfirmClicked() {
        post(confirmAnimationStartLiveData)
    }

    /**
     * Records the tap so confirmAnimationEnded uses this point, and echoes it to observers.
     */
    fun onMeetingPointClicked(meetingPoint: EnhancedPopular.MeetingPoint) {
        selectedMeetingPoint = meetingPoint
        post<EnhancedPopular.MeetingPoint?>(meetingPointLiveData, meetingPoint)
    }

    @Subscribe
    fun handle(event: EVENT_MAP_MEETING_POINT_CLICKED) {
        // The marker position is passed through unchanged.
        post<Int?>(mapMarkerPressedLiveData, event.position)
    }

    fun confirmAnimationEnded() {
        val pickupAddress: AppAddress = BookingController.pickup!!
        val enhancedAddress: EnhancedAddress = pickupAddress.enhancedAddress!!
        // If the pickup already wraps a SelectedAddress from an earlier confirmation, its inner
        // address is used so the wrappers do not nest.
        val address = if (enhancedAddress is SelectedAddress) enhancedAddress.enhancedAddress else enhancedAddress
        val selectedAddress = SelectedAddress()
        selectedAddress.selected = selectedMeetingPoint!!
        selectedAddress.enhancedAddress = address
        // The pickup is replaced before confirmPickupAndDestination runs, so the confirmation
        // happens with the chosen meeting point already set.
        BookingController.setPickup(AppAddress(selectedAddress))
        BookingController.confirmPickupAndDestination()
    }

    /**
     * mapWasMoving is the state before the latest move event.
     */
    data class MapMoveState(val mapMoving: Boolean, val mapWasMoving: Boolean)
    data class PaddingChange(val top: Int, val bottom: Int)

    companion object {
        fun show(tag: String) {
            PresentationController.show(MeetingPointFragment(), tag)
        }
    }
}
