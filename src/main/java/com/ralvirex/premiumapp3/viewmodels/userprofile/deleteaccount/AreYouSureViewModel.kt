/*
 * The last step of account deletion. It shows what the user would lose, namely the number of
 * favourite places and the loyalty balance. After a confirm dialog it asks ProfileController to
 * delete the account, using the reason and password passed in through show. The delete button only
 * raises the dialog. onDialogConfirmPressed closes the dialog, shows progress and sends the
 * request. EVENT_DELETE_ACCOUNT_RESPONSE then dismisses the progress and either starts
 * unregistration or posts a retry message.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_DELETE_ACCOUNT_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.adapters.LoyaltyCardTransactionsRecyclerAdapter
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.AreYouSureFragment
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

/**
 * Shows what is lost with the account, then deletes it once the dialog is confirmed.
 */
class AreYouSureViewModel : BaseViewModel() {

    companion object {
        const val REASON = "reason"
        const val PASSWORD = "password"

        /**
         * The password stays in the bundle until onDialogConfirmPressed sends it.
         */
        fun show(tag: String, reason: String, password: String) {
            PresentationController.show(AreYouSureFragment(), tag, Bundle().apply {
                putString(REASON, reason)
                putString(PASSWORD, password)
            })
        }
    }

    val displayErrorLiveData = MutableLiveData<String>()
    val favouriteLocationsLiveData = MutableLiveData<Int>()
    val onConfirmNeededLiveData = MutableLiveData<Boolean>()
    val rewardPointsLiveData = MutableLiveData<String>()

    /** The scheme is known once the transactions arrive; until then the balance shows as points. */
    private fun postRewardPoints(balance: Double, isCashScheme: Boolean = false) {
        // The adapter's formatter is used, so the balance reads the same way as on the loyalty
        // screens.
        post(rewardPointsLiveData, LoyaltyCardTransactionsRecyclerAdapter.format(isCashScheme, balance))
    }

    /**
     * These values are set once per creation, so they are not refreshed when the screen is
     * returned to.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A null favourites list counts as 0.
        post(favouriteLocationsLiveData, AddressController.getFavourites()?.size ?: 0)
        postRewardPoints(LoyaltyController.balance)
        // With loyalty off, no request is made and the points format from the line above stays.
        if (SettingsController.isLoyaltyEnabled) {
            LoyaltyController.getLoyaltyCardTransactions()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    fun onDeleteAccountClicked() {
        post(hideKeyboardLiveData)
        // The actual deletion waits for onDialogConfirmPressed.
        post(onConfirmNeededLiveData, true)
    }

    fun onCancelClicked() {
        // Cancel returns all the way to the profile screen, unlike back, which pops one screen.
        PresentationController.popBackStack(UserProfileFragment.FRAGMENT_TAG)
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) {
            PresentationController.popBackStack()
        }
    }

    fun onDialogConfirmPressed() {
        // Closes the dialog before the request, so a second confirm cannot come from the same
        // dialog.
        post(onConfirmNeededLiveData, false)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        // A missing reason or password is sent as an empty string.
        ProfileController.deleteAccount(parameters.getString(PASSWORD, ""), parameters.getString(REASON, ""))
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        // The transactions answer is the only source of the scheme used to re-format the balance.
        postRewardPoints(LoyaltyController.balance, event.payload.loyaltyRewardScheme!!.isCashScheme)
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR) {
        // On failure the balance stays formatted as points.
        postRewardPoints(LoyaltyController.balance)
    }

    /**
     * A deleted account is signed out, which returns the app to the landing page.
     */
    @Subscribe
    fun handle(event: EVENT_DELETE_ACCOUNT_RESPONSE) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (event.isSuccess) {
            ProfileController.sendFirebaseFetchDeviceTokenForUnregister()
        } else {
            // Only an error message is posted; the user stays on this screen and can confirm
            // again.
            post(displayErrorLiveData, getString(R.string.please_try_again))
        }
    }
}
