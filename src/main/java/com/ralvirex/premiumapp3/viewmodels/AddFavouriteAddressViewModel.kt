/*
 * Drives the address search for a favourite whose draft lives in the shared
 * EditFavouriteController. show sets the draft's id and category before the screen opens, and the
 * picked address is read back from the draft. Searches go to AddressController with no stage, and
 * the results return as bus events that feed the two lists. After a pick, EVENT_FAVOURITE_ADDRESS
 * decides between refusing a taken location, saving at once, popping back to the edit screen or
 * opening the name screen. A save sets saving and shows progress until
 * EVENT_SAVE_FAVOURITE_RESPONSE either clears the draft and pops back, or shows a failure toast
 * and keeps the draft.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_AUTOCOMPLETE_AVAILABLE
import com.ralvirex.premiumapp3.events.EVENT_FAVOURITE_ADDRESS
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_FOR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_SAVE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.EditFavouriteController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteNameFragment
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.FavouriteLocationPickerFragment
import org.greenrobot.eventbus.Subscribe

/**
 * Finds the address of a favourite by search or on the map. An existing favourite and a new Home
 * or Work one are saved at once; a new named one still needs its name.
 */
class AddFavouriteAddressViewModel : BaseViewModel() {

    companion object {
        private const val POP_TO_TAG = "POP_TO_TAG"
        private const val CLEAR_ON_BACK = "CLEAR_ON_BACK"

        /**
         * The draft is written before the screen is shown. A null category becomes Custom, which
         * makes the address handler open the name screen unless EditFavouriteController.favourite
         * is set or the pop target is the edit screen.
         */
        fun show(category: FavouriteAddress.Category?, favouriteId: Long?, popToTag: String, clearOnBack: Boolean) {
            EditFavouriteController.favouriteId = favouriteId
            EditFavouriteController.category = category ?: FavouriteAddress.Category.Custom
            PresentationController.show(AddFavouriteAddressFragment(), AddFavouriteAddressFragment.FRAGMENT_TAG, Bundle().apply {
                putString(POP_TO_TAG, popToTag)
                putBoolean(CLEAR_ON_BACK, clearOnBack)
            })
        }
    }

    /**
     * UPDATE_MANAGER asks the view to refresh the recent lists. SEARCHING and NOT_SEARCHING follow
     * whether the query is empty.
     */
    enum class UpdateType { UPDATE_MANAGER, SEARCHING, NOT_SEARCHING }

    val queryItemsLiveData = MutableLiveData<List<PopularAddress>>()
    val autoCompleteItemsLiveData = MutableLiveData<List<AutocompleteAddress>>()
    val searchUpdateLiveData = MutableLiveData<UpdateType>()

    // Set while an address picked here is awaited or being saved, so events meant for other
    // screens are left alone.
    private var awaitingAddress = false
    /**
     * Set by save and cleared by the first save response, so only a save started on this screen is
     * handled.
     */
    private var saving = false

    private fun getPopToTag() = parameters.getString(POP_TO_TAG, "")

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    fun onQueryTextChange(query: String) {
        // SEARCHING is posted for any non-empty query, even one too short to send. A query shorter
        // than the minimum therefore shows SEARCHING with both lists emptied.
        post(searchUpdateLiveData, if (query.isNotEmpty()) UpdateType.SEARCHING else UpdateType.NOT_SEARCHING)
        if (query.length < AddressController.EVENT_SEND_ADDRESS_QUERY_MIN_CHAR_COUNT) {
            AddressController.cancelQueryAddressText()
            post(queryItemsLiveData, listOf())
            post(autoCompleteItemsLiveData, listOf())
        } else {
            // A null stage is passed here and in both pick handlers.
            AddressController.queryAddressText(query, null)
        }
    }

    fun onAddAddressClicked(entry: AppAddress) {
        post(hideKeyboardLiveData)
        // Raised before the call, so the EVENT_FAVOURITE_ADDRESS that follows is handled by this
        // screen.
        awaitingAddress = true
        AddressController.handleAddressConfirm(entry, null)
    }

    fun onSendLookUpClicked(autocompleteAddress: AutocompleteAddress) {
        post(hideKeyboardLiveData)
        awaitingAddress = true
        AddressController.sendGooglePlacesLookup(autocompleteAddress, null)
    }

    /**
     * The favourite rows are not offered while a favourite's own address is searched.
     */
    fun onAddFavoritesClicked(favouriteCategory: FavouriteAddress.Category?) {}

    /**
     * Left empty, like onAddFavoritesClicked.
     */
    fun onShowFavouritesListClicked() {}

    fun onLocationPinClicked() {
        post(hideKeyboardLiveData)
        // Hands the map picker the same pop target.
        FavouriteLocationPickerFragment.show(getPopToTag())
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) {
            // CLEAR_ON_BACK defaults to true, so a Bundle without it discards the draft on back.
            // Callers that pass false keep the draft in EditFavouriteController.
            if (parameters.getBoolean(CLEAR_ON_BACK, true)) EditFavouriteController.clear()
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    /**
     * The picked address is in EditFavouriteController.
     */
    @Subscribe
    fun handle(event: EVENT_FAVOURITE_ADDRESS) {
        // Only the event that follows a pick on this screen is handled. Clearing the flag first
        // makes a repeated event do nothing.
        if (!awaitingAddress) return
        awaitingAddress = false

        val address = EditFavouriteController.address ?: return
        val favourite = EditFavouriteController.favourite
        // Looks for a saved favourite at the same coordinates as the picked address.
        val existing = AddressController.getFavouriteAtLatLng(address.latLng)

        // The branches are tried in order. A favourite already at this spot blocks the save unless
        // it is the one being edited. For example, editing id 5 onto id 5's own spot saves, but
        // editing it onto id 7's spot shows the failure toast.
        when {
            existing != null && existing.favouriteId != favourite?.favouriteId ->
                EVENT_UI_SHOW_TOAST(R.string.add_favourite_failed, R.string.add_favourite_failed_location, R.color.red, EVENT_UI_SHOW_TOAST.SHORT)

            // An existing favourite keeps its category and name and only takes the new address.
            favourite != null -> save {
                AddressController.saveFavourite(favourite.favouriteId, address, favourite.category, favourite.name, SaveFavourite.Action.UpdateAddress)
            }

            // A new favourite of any category except Custom is saved at once. Home gets the home
            // name, and every other such category gets the work name.
            EditFavouriteController.category != FavouriteAddress.Category.Custom -> save {
                AddressController.saveFavourite(
                    address,
                    EditFavouriteController.category,
                    getString(if (EditFavouriteController.category == FavouriteAddress.Category.Home) R.string.favourite_home else R.string.favourite_work),
                    SaveFavourite.Action.Add
                )
            }

            // The edit screen asks for the name itself; anywhere else the name screen follows.
            getPopToTag() == EditFavouriteFragment.FRAGMENT_TAG -> PresentationController.popBackStack(getPopToTag())

            else -> AddFavouriteNameFragment.show(getPopToTag())
        }
    }

    /**
     * Sets saving and shows progress before sending, so a response that arrives while request()
     * runs is still recognised.
     */
    private fun save(request: () -> Unit) {
        saving = true
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        request()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_FAVOURITE_RESPONSE) {
        // Responses to saves not started through save are ignored. On failure, both the draft and
        // this screen stay as they are.
        if (!saving) return
        saving = false

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (event.isSuccess) {
            EditFavouriteController.clear()
            PresentationController.popBackStack(getPopToTag())
        } else {
            EVENT_UI_SHOW_TOAST(R.string.add_favourite_failed, R.string.add_favourite_failed_msg, R.color.red, EVENT_UI_SHOW_TOAST.SHORT)
        }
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
        // The payload is not used; the view is only told to refresh.
        post(searchUpdateLiveData, UpdateType.UPDATE_MANAGER)
    }

    @Subscribe
    fun handle(event: EVENT_RECENT_ADDRESSES) {
        post(searchUpdateLiveData, UpdateType.UPDATE_MANAGER)
    }
}
