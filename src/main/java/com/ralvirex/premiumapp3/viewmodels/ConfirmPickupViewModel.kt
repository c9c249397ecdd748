package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_FOUND
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_REQUEST_ADDRESS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.ConfirmPickupFragment
import org.greenrobot.eventbus.Subscribe

/**
 * Asks the user to confirm the pickup on the map when the GPS fix can't be trusted. The address
 * under the pin is looked up each time the map stops.
 */
class ConfirmPickupViewModel : BaseViewModel() {

    companion object {
        fun show(tag: String) {
            PresentationController.show(ConfirmPickupFragment(), tag)
        }
    }

    /**
     * The address under the pin; failedAddressRequest is set when none was found there.
     */
    data class AddressState(val address: AppAddress?, val isMapMoving: Boolean, val failedAddressRequest: Boolean)

    val canCenterOnUserLiveData = MutableLiveData<Boolean>()
    val canSummitLiveData = MutableLiveData<Boolean>()
    val onPaddingChangedLiveData = MutableLiveData<Float>()
    val onAddressStateChangeLiveData = MutableLiveData<AddressState>()

    /**
     * Whether the map is moving, and whether the pin was already lifted.
     */
    val onMapMovedLiveData = MutableLiveData<Pair<Boolean, Boolean>>()

    private var address: AppAddress? = null
    private var centre: LatLng? = null
    private var isPinLifted = false
    private var awaitingAddress = false
    private var paddedCardHeight: Int? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_MAP_CONFIG(MapViewModel.STATE.CURRENT_LOCATION)
        EVENT_SHOW_MAP(true, true)

        // The pin picks the pickup now, so GPS fixes must not replace it.
        AddressController.setPickupFromGPS(false)
        EVENT_MOVE_MAP_POSITION(BookingController.getPickupLatLng())
        post(canCenterOnUserLiveData, true)
        post(canSummitLiveData, address != null)
    }

    private fun requestAddress() {
        val centre = centre ?: return
        address = null
        awaitingAddress = true
        post(canSummitLiveData, false)
        post(onAddressStateChangeLiveData, AddressState(null, false, false))
        AddressController.requestAddress(centre, BookingContent.StageType.PICKUP, false)
    }

    fun mapPaddingChanged(cardHeight: Int) {
        // Sent only when the card's height changes: each padding update puts the camera back on
        // the pickup, which would undo the user's drag on every layout pass.
        if (cardHeight == paddedCardHeight) return
        paddedCardHeight = cardHeight
        // The map's centre moves up by half the card, so the pin follows it.
        EVENT_UI_UPDATE_MAP_PADDING(0, 0, 0, cardHeight)
        post(onPaddingChangedLiveData, -cardHeight / 2f)
    }

    fun myLocationClicked() {
        post(canCenterOnUserLiveData, false)
        EVENT_MOVE_MAP_POSITION(LocationController.bestLatLng)
    }

    fun onConfirmAddress() {
        val address = address ?: return
        AddressController.handleAddressConfirm(address, BookingContent.StageType.PICKUP)
        // The pickup is no longer from GPS, so placing the booking goes on from here, on top of
        // this screen as from the meeting point screen: popping back to the booking screen in the
        // same step left it stopped but never destroyed, its view model still on the bus.
        BookingController.confirmPickupAndDestination()
    }

    fun onSearchClicked(tag: String) {
        AddAddressFragment.show(BookingContent.StageType.PICKUP, BookingController.pickup, false, tag)
    }

    @Subscribe
    fun handle(event: EVENT_REQUEST_ADDRESS) {
        requestAddress()
    }

    @Subscribe
    fun handle(event: EVENT_ADDRESS_FOUND) {
        if (!awaitingAddress || event.stageType != BookingContent.StageType.PICKUP) return
        awaitingAddress = false

        address = event.address
        post(onAddressStateChangeLiveData, AddressState(event.address, false, event.address == null))
        post(canSummitLiveData, event.address != null)
    }

    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        post(onMapMovedLiveData, Pair(event.isMoving, isPinLifted))
        isPinLifted = event.isMoving
        if (event.isGesture) post(canCenterOnUserLiveData, true)

        if (event.isMoving) {
            awaitingAddress = false
            post(canSummitLiveData, false)
            post(onAddressStateChangeLiveData, AddressState(address, true, false))
        } else {
            centre = event.centre
            requestAddress()
        }
    }
}
