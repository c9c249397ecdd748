/*
 * Drives the screen that sets the address of one stop. The companion packs the stage, the current
 * address, the map flag and the pop-back tag into a Bundle, and the getters read them back from
 * parameters on every call. onCreate turns those arguments into title, hint and editing LiveData.
 * Typed queries go to AddressController, and its results come back as bus events that are passed
 * to the view as AddressUpdate values. Picking a row sets awaitingAddress before AddressController
 * is called, and only a later EVENT_ADDRESS_SET for the same stage clears the search and pops back
 * to the stored tag.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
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
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment
import com.ralvirex.premiumapp3.ui.fragments.StageLocationPickerFragment
import org.greenrobot.eventbus.Subscribe

/**
 * Sets the address of one stop of the journey by search, recents, favourites or the map, then
 * goes back to the screen it was opened for.
 */
class AddAddressViewModel : BaseViewModel() {

    /**
     * Keys of the arguments Bundle. show writes them and the getters below read them back, so a
     * renamed key has to change on both sides.
     */
    companion object {
        private const val STAGE = "STAGE"
        private const val ADDRESS = "ADDRESS"
        private const val SHOW_MAP = "SHOW_MAP"
        private const val POP_TO_TAG = "POP_TO_TAG"

        /**
         * stage and address may be null. A null stage reads back as null, so onCreate then shows
         * the drop-off title and the non-pickup hint. tag names this screen in the back stack, and
         * popToTag is where it returns once an address is set.
         */
        fun show(stage: StageType?, address: AppAddress?, showMap: Boolean, popToTag: String, tag: String) {
            PresentationController.show(AddAddressFragment(), tag, Bundle().apply {
                putSerializable(STAGE, stage)
                putSerializable(ADDRESS, address)
                putBoolean(SHOW_MAP, showMap)
                putString(POP_TO_TAG, popToTag)
            })
        }
    }

    /**
     * AUTOCOMPLETE_AVAILABLE carries autocompleteAddress and ADDRESS_BY_QUERY carries
     * popularAddresses. UPDATE_MANAGER carries neither list and is posted for both recent-address
     * events.
     */
    enum class UpdateType { AUTOCOMPLETE_AVAILABLE, ADDRESS_BY_QUERY, UPDATE_MANAGER }

    /**
     * Only the list that matches updateType is filled; the other stays an empty list by default.
     */
    class AddressUpdate(
        val updateType: UpdateType,
        val autocompleteAddress: List<AutocompleteAddress> = listOf(),
        val popularAddresses: List<PopularAddress> = listOf()
    )

    /**
     * Resource ids, posted once from onCreate.
     */
    val titleResLiveData = MutableLiveData<Int>()
    val hintResLiveData = MutableLiveData<Int>()
    val stageLiveData = MutableLiveData<StageType?>()
    val allowLocationPinLiveData = MutableLiveData<Boolean>()
    val addressLiveData = MutableLiveData<String>()
    /**
     * Fired with Unit once an address is set for this stage, so the view can empty its search
     * field.
     */
    val clearSearchLiveData = MutableLiveData<Unit>()
    /**
     * True only when the settings allow address editing and an address was passed in.
     */
    val isAllowedEditAddressLiveData = MutableLiveData<Boolean>()
    /**
     * Fired only when the query becomes empty, not on every query below the minimum length.
     */
    val clearAddressesLiveData = MutableLiveData<Unit>()
    val addressUpdateLiveData = MutableLiveData<AddressUpdate>()

    // Set once an address is picked here, so only that address closes the screen.
    private var awaitingAddress = false

    /**
     * Uses the typed getSerializable on API 33 and above, where the untyped form is deprecated,
     * and casts below that. The value is read from parameters on each call rather than cached.
     */
    private fun getStage() = if (Build.VERSION.SDK_INT >= 33) {
        parameters.getSerializable(STAGE, StageType::class.java)
    } else {
        @Suppress("DEPRECATION")
        parameters.getSerializable(STAGE) as StageType?
    }

    private fun getAddress() = if (Build.VERSION.SDK_INT >= 33) {
        parameters.getSerializable(ADDRESS, AppAddress::class.java)
    } else {
        @Suppress("DEPRECATION")
        parameters.getSerializable(ADDRESS) as AppAddress?
    }

    private fun getPopToTag() = parameters.getString(POP_TO_TAG, "")

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val stage = getStage()
        post(stageLiveData, stage)
        post(
            titleResLiveData,
            when (stage) {
                // VIA_1 and VIA_2 share a title. Any other stage, null included, gets the drop-off
                // title.
                StageType.PICKUP -> R.string.pickup_title
                StageType.VIA_1, StageType.VIA_2 -> R.string.via_title
                else -> R.string.dropoff_title
            }
        )
        post(hintResLiveData, if (stage == StageType.PICKUP) R.string.where_are_you else R.string.where_are_we_going)
        post(allowLocationPinLiveData, parameters.getBoolean(SHOW_MAP))
        // The field is prefilled only when an address was passed; otherwise addressLiveData is not
        // posted at all.
        getAddress()?.let { post(addressLiveData, it.displayAddress) }
        post(isAllowedEditAddressLiveData, SettingsController.isAllowAddressEdit && getAddress() != null)
    }

    /**
     * Runs on every start, so coming back to this screen restores the back-arrow title and hides
     * the map again.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    fun onQueryChange(query: String) {
        // A query shorter than the controller's minimum cancels any pending search instead of
        // sending a new one. The shown lists are cleared only when the query is fully empty, so a
        // short but non-empty query keeps the old results on screen.
        if (query.length < AddressController.EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT) {
            AddressController.cancelQueryAddressText()
            if (query.isEmpty()) post(clearAddressesLiveData)
        } else {
            AddressController.queryAddressText(query, getStage())
        }
    }

    fun addAddressClicked(entry: AppAddress) {
        post(hideKeyboardLiveData)
        // The flag is set before the controller call, so an EVENT_ADDRESS_SET raised during or
        // after that call is accepted by the handler.
        awaitingAddress = true
        AddressController.handleAddressConfirm(entry, getStage())
    }

    /**
     * An autocomplete row first needs a place lookup. The screen closes only when the resulting
     * EVENT_ADDRESS_SET arrives for this stage.
     */
    fun addressLookUpClicked(autocompleteAddress: AutocompleteAddress) {
        post(hideKeyboardLiveData)
        awaitingAddress = true
        AddressController.sendGooglePlacesLookup(autocompleteAddress, getStage())
    }

    fun addFavouriteClicked(favouriteCategory: FavouriteAddress.Category?) {
        post(hideKeyboardLiveData)
        // Opens the favourite editor for a new favourite (null id) of the given category and asks
        // it to pop back to this screen. awaitingAddress is not set here.
        AddFavouriteAddressFragment.show(favouriteCategory, null, AddAddressFragment.FRAGMENT_TAG)
    }

    fun showFavouriteClicked() {
        post(hideKeyboardLiveData)
        // Passes on the stage and popToTag, so the list works on the same stop and pops to the
        // same target.
        FavouritesListFragment.show(true, getStage(), getPopToTag())
    }

    fun locationPinClicked() {
        post(hideKeyboardLiveData)
        // For the pickup, GPS pickup is turned off first, so that a later GPS fix does not replace
        // the address chosen on the map.
        if (getStage() == StageType.PICKUP) AddressController.setPickupFromGPS(false)
        StageLocationPickerFragment.show(getStage(), getPopToTag())
    }

    fun editClicked() {
        post(hideKeyboardLiveData)
        if (getStage() == StageType.PICKUP) AddressController.setPickupFromGPS(false)
        // Differs from locationPinClicked only by the extra true argument passed to the picker.
        StageLocationPickerFragment.show(getStage(), getPopToTag(), true)
    }

    fun onBackClicked(visible: Boolean) {
        // When visible is false, the press is ignored.
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_ADDRESS_SET) {
        // Ignores sets this screen did not start and sets for another stage. For example, a pickup
        // set while this screen edits VIA_1 leaves the screen open. Clearing the flag first means
        // a repeated event for the same stage does nothing.
        if (!awaitingAddress || event.stageType != getStage()) return
        awaitingAddress = false

        post(clearSearchLiveData)
        // Pops back to the tag passed to show rather than one step back.
        PresentationController.popBackStack(getPopToTag())
    }

    @Subscribe
    fun handle(event: EVENT_GET_ADDRESS_BY_QUERY_RESPONSE) {
        post(addressUpdateLiveData, AddressUpdate(UpdateType.ADDRESS_BY_QUERY, popularAddresses = event.addresses))
    }

    @Subscribe
    fun handle(event: EVENT_AUTOCOMPLETE_AVAILABLE) {
        post(addressUpdateLiveData, AddressUpdate(UpdateType.AUTOCOMPLETE_AVAILABLE, autocompleteAddress = event.addresses))
    }

    /**
     * Neither recent-address event's payload is used; the view is only told to refresh.
     */
    @Subscribe
    fun handle(event: EVENT_RECENT_ADDRESSES_FOR_LOCATION) {
        post(addressUpdateLiveData, AddressUpdate(UpdateType.UPDATE_MANAGER))
    }

    @Subscribe
    fun handle(event: EVENT_RECENT_ADDRESSES) {
        post(addressUpdateLiveData, AddressUpdate(UpdateType.UPDATE_MANAGER))
    }
}
