/*
 * Lets the user pick a map location for a favourite address, building on the shared location
 * picker. On confirm, a point that already holds a favourite is rejected with a toast. Editing an
 * existing favourite, or adding a non-Custom one, calls AddressController.saveFavourite behind a
 * progress spinner and waits for EVENT_SAVE_FAVOURITE_RESPONSE. A new Custom favourite's address
 * is only stored in EditFavouriteController before popping back. Editing state lives in
 * EditFavouriteController, and the POP_TO_TAG argument written by show is read back on every exit
 * path.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Build
import android.os.Bundle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.EditFavouriteController
import com.ralvirex.premiumapp3.services.PresentationController
import org.greenrobot.eventbus.Subscribe

class FavouriteLocationPickerFragment : LocationPickerFragment() {

    override val stage: BookingContent.StageType?
        get() = null

    override val title: String
        get() = getString(R.string.favourite_title)

    override val confirmText: String
        get() = getString(R.string.set_favourite)

    public override fun showFavouriteNames() = false

    /**
     * Shows the waiting spinner, which handle() dismisses when the save response arrives. An
     * edited favourite keeps its id, category and name and only gets the new address. A new
     * favourite is named with the Home string when its category is Home and with the Work string
     * otherwise; confirmAddress only gets here with a new favourite when the category is not
     * Custom.
     */
    private fun setFavourite() {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)

        EditFavouriteController.favourite?.let {
            AddressController.saveFavourite(
                EditFavouriteController.favouriteId,
                address,
                it.category,
                it.name,
                SaveFavourite.Action.UpdateAddress
            )
        } ?: AddressController.saveFavourite(
            address,
            EditFavouriteController.category,
            getString(
                if (EditFavouriteController.category == FavouriteAddress.Category.Home)
                    R.string.favourite_home
                else
                    R.string.favourite_work
            ),
            SaveFavourite.Action.Add
        )
    }

    override fun confirmAddress() {
        // A null address makes confirming do nothing.
        address?.let { address ->
            if (AddressController.getFavouriteAtLatLng(address.latLng) != null) {
                // If there is already a favourite at the chosen latLng then show an error
                EVENT_UI_SHOW_TOAST(
                    R.string.add_favourite_failed,
                    R.string.add_favourite_failed_location,
                    R.color.red,
                    EVENT_UI_SHOW_TOAST.SHORT
                )
            } else if (EditFavouriteController.favourite != null || EditFavouriteController.category != FavouriteAddress.Category.Custom) {
                // Reached when editing an existing favourite, or when adding a new Home or
                // non-Custom favourite.
                setFavourite()
            } else {
                // A new Custom favourite is not saved here: the address is left in
                // EditFavouriteController for the screen at POP_TO_TAG. The `!!` relies on show()
                // having put that argument.
                EditFavouriteController.address = address
                PresentationController.popBackStack(parameters.getString("POP_TO_TAG")!!)
            }
        }
    }

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    /**
     * Restores the picked address from the "ADDRESS" entry of saved state, and returns null when
     * there is none. API 33 and above use the typed getSerializable overload; older versions cast
     * the result of the deprecated one.
     */
    override fun getOriginalAddress(savedInstanceState: Bundle?): AppAddress? {
        return savedInstanceState?.let {
            @Suppress("DEPRECATION")
            if ((Build.VERSION.SDK_INT >= 33))
                it.getSerializable(
                    "ADDRESS",
                    AppAddress::class.java
                )
            else
                it.getSerializable("ADDRESS") as AppAddress?
        }
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_FAVOURITE_RESPONSE) {
        // Always dismisses the spinner shown by setFavourite, whatever the outcome.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (event.isSuccess) {
            // On success the editing state is cleared before leaving, so the next edit starts
            // empty; on failure the screen stays open for another try.
            EditFavouriteController.clear()
            PresentationController.popBackStack(parameters.getString("POP_TO_TAG")!!)
        } else {
            EVENT_UI_SHOW_TOAST(R.string.add_favourite_failed, R.string.add_favourite_failed_msg, R.color.red, EVENT_UI_SHOW_TOAST.SHORT)
        }
    }

    companion object {
        const val FRAGMENT_TAG = "FavouriteLocationPickerFragment"

        /**
         * The popToTag stored here is the only source of the POP_TO_TAG value that confirmAddress
         * and handle read with `!!`.
         */
        fun show(popToTag: String) {
            val newFragment = FavouriteLocationPickerFragment()
            PresentationController.show(
                newFragment,
                FRAGMENT_TAG,
                Bundle().apply {
                    putString("POP_TO_TAG", popToTag)
                })
        }
    }
}
