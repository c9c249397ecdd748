/*
 * Runs the favourite editor, which keeps a name and an address and saves or deletes the favourite
 * through AddressController. Its arguments (the favourite id, the category and the tag to pop back
 * to) are read from the parameters bundle each time they are needed. EditFavouriteController is
 * the store shared with the address screen. onStart writes the current id, category and address
 * into it and takes back any address picked there, and it is cleared when editing starts, ends or
 * is abandoned. Save and delete show a progress view and wait for their response events, which
 * close the screen on success or show a toast on failure.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_DELETE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.EditFavouriteController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment
import org.greenrobot.eventbus.Subscribe

/**
 * Edits or deletes a favourite, or creates a named one. Home and Work have fixed names, so only
 * their address can change; a new address for a stored favourite is saved on the address screen.
 */
class EditFavouriteViewModel : BaseViewModel() {

    companion object {
        private const val FAVOURITE_ID = "FAVOURITE_ID"
        private const val CATEGORY = "CATEGORY"
        private const val POP_TO_TAG = "POP_TO_TAG"

        /**
         * A null category is stored as Custom. A null id is stored as a null Serializable, which
         * marks a favourite not stored yet.
         */
        fun show(tag: String, favouriteId: Long?, category: FavouriteAddress.Category?, popToTag: String) {
            PresentationController.show(EditFavouriteFragment(), tag, Bundle().apply {
                putSerializable(FAVOURITE_ID, favouriteId)
                putSerializable(CATEGORY, category ?: FavouriteAddress.Category.Custom)
                putString(POP_TO_TAG, popToTag)
            })
        }
    }

    /**
     * Whether the name can be edited, and the title.
     */
    val categoryLiveData = MutableLiveData<Pair<Boolean, Int>>()
    val setNameLiveData = MutableLiveData<String>()
    /**
     * Posted only to empty the name field; typed text comes back through onNameTextChange.
     */
    val nameTextLiveData = MutableLiveData<String>()
    val addressTextLiveData = MutableLiveData<String>()
    val enableSaveLiveData = MutableLiveData<Boolean>()

    /**
     * Working copies: the address starts from the stored favourite and can be replaced by one
     * picked on the address screen.
     */
    private var name = ""
    private var address: AppAddress? = null

    // Set while this screen's own save or delete is on its way.
    private var saving = false
    private var deleting = false

    private fun getFavouriteId() = if (Build.VERSION.SDK_INT >= 33) {
        // From API 33 the typed getSerializable is used, and earlier versions cast the untyped
        // result. Long::class.javaObjectType is java.lang.Long, the boxed type that
        // putSerializable stored.
        parameters.getSerializable(FAVOURITE_ID, Long::class.javaObjectType)
    } else {
        @Suppress("DEPRECATION")
        parameters.getSerializable(FAVOURITE_ID) as Long?
    }

    private fun getCategory() = (if (Build.VERSION.SDK_INT >= 33) {
        parameters.getSerializable(CATEGORY, FavouriteAddress.Category::class.java)
    } else {
        @Suppress("DEPRECATION")
        parameters.getSerializable(CATEGORY) as FavouriteAddress.Category?
    }) ?: FavouriteAddress.Category.Custom

    /**
     * A missing tag reads as an empty string.
     */
    private fun getPopToTag() = parameters.getString(POP_TO_TAG, "")

    private fun postEnableSave() {
        // For example, a name of "  " with an address disables save, and so does any name while
        // the address is null.
        post(enableSaveLiveData, name.isNotBlank() && address != null)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Starts from the stored favourite, not from what an earlier edit left behind.
        EditFavouriteController.clear()
        // A null id, or a null result from getFavourite, leaves the name empty and the address
        // null, as for a new favourite.
        val favourite = getFavouriteId()?.let { AddressController.getFavourite(it) }
        name = favourite?.name.orEmpty()
        address = favourite?.let { AppAddress(it) }
        // Posted only here, so later onStart calls don't overwrite what the user has typed.
        post(setNameLiveData, name)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        // An address picked on the address screen comes back through EditFavouriteController.
        EditFavouriteController.address?.let { address = it }
        // The order matters. The picked address is taken first and then written back with the id
        // and category, so the address screen sees this favourite's current state.
        EditFavouriteController.favouriteId = getFavouriteId()
        EditFavouriteController.category = getCategory()
        EditFavouriteController.address = address

        val category = getCategory()
        // Only Custom favourites can be renamed; for example, Home posts (false, favourite_home).
        post(
            categoryLiveData,
            Pair(
                category == FavouriteAddress.Category.Custom,
                when (category) {
                    FavouriteAddress.Category.Home -> R.string.favourite_home
                    FavouriteAddress.Category.Work -> R.string.favourite_work
                    else -> R.string.favourite_title
                }
            )
        )
        post(addressTextLiveData, address?.displayFullAddress.orEmpty())
        postEnableSave()
    }

    fun onNameTextChange(name: String) {
        this.name = name
        postEnableSave()
    }

    fun onClearClicked() {
        post(nameTextLiveData, "")
    }

    fun onAddressLayoutClicked() {
        post(hideKeyboardLiveData)
        // A stored favourite is saved with its new address straight away and the list shown
        // again; a new one comes back here for its name.
        val favouriteId = getFavouriteId()
        AddFavouriteAddressFragment.show(
            getCategory(),
            favouriteId,
            if (favouriteId != null) getPopToTag() else EditFavouriteFragment.FRAGMENT_TAG,
            false
        )
    }

    fun onDoneEditingClicked() {
        // Uses the name from the last text change.
        onAddressClicked(name)
    }

    /**
     * Saves the favourite under the given name.
     */
    fun onAddressClicked(name: String) {
        val address = address ?: return
        // The saving flag stops a second tap from sending another request while one is on its way.
        if (name.isBlank() || saving) return

        post(hideKeyboardLiveData)
        saving = true
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        val favouriteId = getFavouriteId()
        // A stored favourite is updated under its id, and otherwise a new one is added. In both
        // cases the name is trimmed, so " Gym " is saved as "Gym".
        if (favouriteId != null) {
            AddressController.saveFavourite(favouriteId, address, getCategory(), name.trim(), SaveFavourite.Action.UpdateAddress)
        } else {
            AddressController.saveFavourite(address, getCategory(), name.trim(), SaveFavourite.Action.Add)
        }
    }

    /**
     * A favourite not stored yet is just dropped.
     */
    fun onDeleteClicked() {
        val favouriteId = getFavouriteId()
        if (favouriteId == null) {
            EditFavouriteController.clear()
            PresentationController.popBackStack(getPopToTag())
            return
        }
        // Set before sending, so the response handler accepts the reply.
        deleting = true
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        AddressController.sendDeleteFavourite(favouriteId)
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) {
            EditFavouriteController.clear()
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_FAVOURITE_RESPONSE) {
        // Response events also come from other screens' requests, so one that arrives while this
        // screen has no save on its way is ignored.
        if (!saving) return
        saving = false
        onResponse(event.isSuccess, R.string.add_favourite_failed_msg)
    }

    @Subscribe
    fun handle(event: EVENT_DELETE_FAVOURITE_RESPONSE) {
        // Same rule as for saving: only this screen's own delete is handled.
        if (!deleting) return
        deleting = false
        onResponse(event.isSuccess, R.string.error_connection_mobile_message)
    }

    /**
     * On success the shared store is cleared and the screen pops back to the tag it was opened
     * with. On failure the screen stays open with the user's input, so the action can be retried.
     */
    private fun onResponse(isSuccess: Boolean, errorMessage: Int) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (isSuccess) {
            EditFavouriteController.clear()
            PresentationController.popBackStack(getPopToTag())
        } else {
            EVENT_UI_SHOW_TOAST(R.string.add_favourite_failed, errorMessage, R.color.red, EVENT_UI_SHOW_TOAST.SHORT)
        }
    }
}
