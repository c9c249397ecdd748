/*
 * Builds the favourites list from AddressController's cache. onStart posts the cached list at once
 * and then requests a fresh one; the fetch and delete response events post the cache again. The
 * mode and the booking stage to fill come from the parameters bundle written by show. A tap either
 * starts adding an empty Home or Work, confirms the favourite as a stage address and pops back, or
 * opens the editor.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.events.EVENT_DELETE_FAVOURITE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment
import org.greenrobot.eventbus.Subscribe

/**
 * The user's favourites, Home and Work first. In select mode a tap uses the favourite as the
 * address of a stage; otherwise it opens the favourite for editing.
 */
class FavouritesListViewModel : BaseViewModel() {

    companion object {
        private const val SELECT = "SELECT"
        private const val STAGE_TYPE = "STAGE_TYPE"
        private const val POP_TO_TAG = "POP_TO_TAG"

        fun show(tag: String, select: Boolean, stageType: BookingContent.StageType?, popToTag: String) {
            PresentationController.show(FavouritesListFragment(), tag, Bundle().apply {
                putBoolean(SELECT, select)
                putSerializable(STAGE_TYPE, stageType)
                putString(POP_TO_TAG, popToTag)
            })
        }
    }

    val favouritesLiveData = MutableLiveData<List<FavouriteAddress>>()

    /**
     * True when the rows are shaded, which is in select mode.
     */
    val styleLiveData = MutableLiveData<Boolean>()

    /**
     * A missing flag reads as false, which is editing mode.
     */
    private fun isSelect() = parameters.getBoolean(SELECT)

    /**
     * Null when the screen was opened without a stage type.
     */
    private fun getStageType() = if (Build.VERSION.SDK_INT >= 33) {
        parameters.getSerializable(STAGE_TYPE, BookingContent.StageType::class.java)
    } else {
        @Suppress("DEPRECATION")
        parameters.getSerializable(STAGE_TYPE) as BookingContent.StageType?
    }

    /**
     * Home and Work are listed even when not set, as placeholders that add them.
     */
    private fun postFavourites() {
        // For example, stored [Custom A, Work W, Custom B] gives [empty Home, W, A, B], and custom
        // favourites keep their stored order. Only the first Home and the first Work are taken,
        // and entries of any category other than those three are left out.
        val favourites = AddressController.getFavourites().orEmpty()
        val home = favourites.firstOrNull { it.category == FavouriteAddress.Category.Home } ?: FavouriteAddress(FavouriteAddress.Category.Home)
        val work = favourites.firstOrNull { it.category == FavouriteAddress.Category.Work } ?: FavouriteAddress(FavouriteAddress.Category.Work)
        post(favouritesLiveData, listOf(home, work) + favourites.filter { it.category == FavouriteAddress.Category.Custom })
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        post(styleLiveData, isSelect())
        postFavourites()
        // The cached list stays on screen while this request is on its way.
        AddressController.sendGetFavouritesRequest()
    }

    fun onFavouritesClicked(favourite: FavouriteAddress, view: View) {
        when {
            // Checked first, so a placeholder opens the add screen even in select mode.
            favourite.isEmpty -> AddFavouriteAddressFragment.show(favourite.category, null, FavouritesListFragment.FRAGMENT_TAG)

            isSelect() -> {
                AddressController.handleAddressConfirm(AppAddress(favourite), getStageType())
                // Returns to the screen named by the popToTag argument given to show.
                PresentationController.popBackStack(parameters.getString(POP_TO_TAG, ""))
            }

            else -> EditFavouriteFragment.show(favourite.favouriteId, favourite.category, FavouritesListFragment.FRAGMENT_TAG)
        }
    }

    fun onAddFavouriteClicked() {
        // A new favourite starts as Custom with no id, so the editor treats it as not stored yet.
        EditFavouriteFragment.show(null, FavouriteAddress.Category.Custom, FavouritesListFragment.FRAGMENT_TAG)
    }

    @Subscribe
    fun handle(event: EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE) {
        postFavourites()
    }

    @Subscribe
    fun handle(event: EVENT_DELETE_FAVOURITE_RESPONSE) {
        // A delete from any screen, successful or not, rebuilds the list from the cache.
        postFavourites()
    }
}
