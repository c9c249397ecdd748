/*
 * Lets the user replace the booking's pickup or drop-off address. The stage to edit is put into
 * the arguments bundle by show and read back in onCreate. onStart then posts the current settings
 * and both addresses for the fragment to observe. Typed queries go to AddressController, and the
 * results come back as event-bus events that are passed straight into the list LiveData. Choosing
 * a result or a lookup marks the view model as waiting; only a later EVENT_ADDRESS_SET for the
 * current stage then closes the screen, while the other actions hand off to other fragments.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_AUTOCOMPLETE_AVAILABLE
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_FOR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.AddViaFragment
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment
import com.ralvirex.premiumapp3.ui.fragments.StageLocationPickerFragment
import com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment
import org.greenrobot.eventbus.Subscribe

/**
 * Changes the pickup or destination of the booking by search, recents or favourites. Once the new
 * address is set, the booking screen shows again.
 */
class UpdateAddressViewModel : BaseViewModel() {

    companion object {
        /**
         * Bundle key shared by show and onCreate. The stage is stored as a Serializable, so a null
         * stage is stored as null and later falls back to pickup.
         */
        private const val STAGE = "STAGE"

        fun show(tag: String, stage: StageType?) {
            PresentationController.show(UpdateAddressFragment(), tag, Bundle().apply {
                putSerializable(STAGE, stage)
            })
        }
    }

    /**
     * SEARCHING and NOT_SEARCHING follow whether the query is empty. UPDATE_MANAGER is posted when
     * recent addresses arrive, so the list can be rebuilt.
     */
    enum class UpdateType { UPDATE_MANAGER, SEARCHING, NOT_SEARCHING }

    /**
     * The selected stage, and the address to put back in the other stage's field.
     */
    data class StageState(val stage: StageType, val address: String?)

    val stageLiveData = MutableLiveData<StageState>()
    val allowViasLiveData = MutableLiveData<Boolean>()
    val canEditAddressLiveData = MutableLiveData<Boolean>()
    val pickUpLiveData = MutableLiveData<String>()
    val destinationLiveData = MutableLiveData<String>()
    val queryItemsLiveData = MutableLiveData<List<PopularAddress>>()
    val autoCompleteItemsLiveData = MutableLiveData<List<AutocompleteAddress>>()
    val searchUpdateLiveData = MutableLiveData<UpdateType>()
    val addressSetLiveData = MutableLiveData<Unit>()
    val showKeyboardLiveData = MutableLiveData<Unit>()

    /**
     * Starts as pickup and is replaced in onCreate and by stageSelected; queries, confirms,
     * lookups and location picks are sent for this stage.
     */
    private var stage = StageType.PICKUP

    // Set once an address is picked here, so only that address closes the screen.
    private var awaitingAddress = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // API 33 and later use the typed getSerializable, and older versions use the untyped call
        // with a cast; a missing or null value becomes PICKUP either way.
        stage = (if (Build.VERSION.SDK_INT >= 33) {
            parameters.getSerializable(STAGE, StageType::class.java)
        } else {
            @Suppress("DEPRECATION")
            parameters.getSerializable(STAGE) as StageType?
        }) ?: StageType.PICKUP
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        post(allowViasLiveData, SettingsController.isCanAddVias)
        post(canEditAddressLiveData, SettingsController.isAllowAddressEdit)
        // A booking with no pickup or destination posts an empty string rather than null.
        post(pickUpLiveData, BookingController.pickup?.displayAddress.orEmpty())
        post(destinationLiveData, BookingController.destination?.displayAddress.orEmpty())
        // Reposts the stage on each start, so the other stage's address is read again from
        // BookingController.
        stageSelected(stage)
        post(showKeyboardLiveData)
    }

    fun stageSelected(stage: StageType) {
        this.stage = stage
        // Selecting PICKUP shows the destination address, and any other stage shows the pickup
        // address.
        val other = if (stage == StageType.PICKUP) BookingController.destination else BookingController.pickup
        post(stageLiveData, StageState(stage, other?.displayAddress))
    }

    fun onQueryChange(query: String) {
        // A non-empty query posts SEARCHING even when it is too short to be sent.
        post(searchUpdateLiveData, if (query.isNotEmpty()) UpdateType.SEARCHING else UpdateType.NOT_SEARCHING)
        // Below the minimum length, any pending lookup is cancelled and both result lists are
        // emptied, so results from a longer earlier query do not stay on screen.
        if (query.length < AddressController.EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT) {
            AddressController.cancelQueryAddressText()
            post(queryItemsLiveData, listOf())
            post(autoCompleteItemsLiveData, listOf())
        } else {
            AddressController.queryAddressText(query, stage)
        }
    }

    fun onAddAddressClicked(entry: AppAddress) {
        post(hideKeyboardLiveData)
        // Set before the confirm call, so an EVENT_ADDRESS_SET raised while that call runs is
        // still accepted.
        awaitingAddress = true
        AddressController.handleAddressConfirm(entry, stage)
    }

    fun onSendLookUpClicked(autocompleteAddress: AutocompleteAddress) {
        post(hideKeyboardLiveData)
        awaitingAddress = true
        AddressController.sendGooglePlacesLookup(autocompleteAddress, stage)
    }

    fun onAddFavouritesClicked(favouriteCategory: FavouriteAddress.Category?) {
        post(hideKeyboardLiveData)
        // Adding a favourite does not set awaitingAddress, so an address set from that screen does
        // not close this one.
        AddFavouriteAddressFragment.show(favouriteCategory, null, UpdateAddressFragment.FRAGMENT_TAG)
    }

    fun onShowFavouritesListClicked() {
        post(hideKeyboardLiveData)
        FavouritesListFragment.show(true, stage, "BookingFragment")
    }

    fun onScrollStateChanged() {
        post(hideKeyboardLiveData)
    }

    fun onEditPickUpClicked(popToTag: String) {
        post(hideKeyboardLiveData)
        // Pickup edits clear the GPS pickup flag before the picker opens; destination edits below
        // leave it alone.
        AddressController.setPickupFromGPS(false)
        StageLocationPickerFragment.show(StageType.PICKUP, popToTag, true)
    }

    fun onEditDestinationClicked(popToTag: String) {
        post(hideKeyboardLiveData)
        StageLocationPickerFragment.show(StageType.DROP_OFF, popToTag, true)
    }

    fun onAddViaClicked() {
        post(hideKeyboardLiveData)
        with(BookingController) {
            AddViaFragment.show(pickup, via1, via2, destination)
        }
    }

    fun onAddLocationClicked(popToTag: String) {
        post(hideKeyboardLiveData)
        // The GPS pickup flag is cleared only when the stage being picked is the pickup.
        if (stage == StageType.PICKUP) AddressController.setPickupFromGPS(false)
        StageLocationPickerFragment.show(stage, popToTag)
    }

    /**
     * Back is ignored while the screen is not visible.
     */
    fun onBackClicked(visible: Boolean) {
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_ADDRESS_SET) {
        // Events for another stage, or events arriving when no choice was made here, are ignored.
        if (!awaitingAddress || event.stageType != stage) return
        // Cleared before popping, so a second event for the same stage cannot pop the back stack
        // again.
        awaitingAddress = false

        post(addressSetLiveData)
        PresentationController.popBackStack()
    }

    @Subscribe
    fun handle(event: EVENT_GET_ADDRESS_BY_QUERY_RESPONSE) {
        post(queryItemsLiveData, event.addresses)
    }

    @Subscribe
    fun handle(event: EVENT_AUTOCOMPLETE_AVAILABLE) {
        post(autoCompleteItemsLiveData, event.addresses)
    }

    @Subscribe
    fun handle(event: EVENT_RECENT_ADDRESSES_FOR_LOCATION) {
        // Both recent-address events post the same value, so a rebuild happens whichever list
        // arrives.
        post(searchUpdateLiveData, UpdateType.UPDATE_MANAGER)
    }

    @Subscribe
    fun handle(event: EVENT_RECENT_ADDRESSES) {
        post(searchUpdateLiveData, UpdateType.UPDATE_MANAGER)
    }
}
