/*
 * Takes the name for a new Custom favourite whose address is already in the shared
 * EditFavouriteController draft. onTextChanged enables the confirm button only for a non-blank
 * name. Confirming sets saving, shows progress and sends an Add through AddressController with the
 * trimmed name. The matching save response hides progress, then either clears the draft and pops
 * back to POP_TO_TAG, or shows a failure toast and stays on this screen.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.EditFavouriteController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteNameFragment
import org.greenrobot.eventbus.Subscribe

/**
 * Names a new favourite whose address is already in EditFavouriteController, and saves it.
 */
class AddFavouriteNameViewModel : BaseViewModel() {

    companion object {
        private const val POP_TO_TAG = "POP_TO_TAG"

        /**
         * tag names this screen, and popToTag is where a successful save returns.
         */
        fun show(tag: String, popToTag: String) {
            PresentationController.show(AddFavouriteNameFragment(), tag, Bundle().apply {
                putString(POP_TO_TAG, popToTag)
            })
        }
    }

    val enableConfirmLiveData = MutableLiveData<Boolean>()

    // Set while this screen's save is on its way, so saves from other screens are ignored.
    private var saving = false

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    fun onTextChanged(name: String) {
        post(enableConfirmLiveData, name.isNotBlank())
    }

    fun onFavoriteConfirmedClicked(name: String) {
        // Blank names and any tap while a save is pending are ignored, so one name sends one
        // request. For example, "  " is rejected, and " Gym " is saved as "Gym".
        if (name.isBlank() || saving) return

        post(hideKeyboardLiveData)
        saving = true
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        AddressController.saveFavourite(EditFavouriteController.address, FavouriteAddress.Category.Custom, name.trim(), SaveFavourite.Action.Add)
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_FAVOURITE_RESPONSE) {
        if (!saving) return
        // Clearing saving before the outcome is checked lets a failed save be retried from this
        // screen.
        saving = false

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (event.isSuccess) {
            EditFavouriteController.clear()
            PresentationController.popBackStack(parameters.getString(POP_TO_TAG, ""))
        } else {
            EVENT_UI_SHOW_TOAST(R.string.add_favourite_failed, R.string.add_favourite_failed_msg, R.color.red, EVENT_UI_SHOW_TOAST.SHORT)
        }
    }
}
