/*
 * Backs the sign-up step where a user picks a first payment method (card or PayPal) or skips ahead
 * to the profile image screen. Each choice logs an action and opens the next screen with the fixed
 * SIGN_ME_UP flow. Payment-method updates reach the view as a plain signal through
 * paymentMethodsUpdatedLiveData.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.AnalyticsController.ACTION
import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.registration.AddCardFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddPayPalAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddPayPalRegisterCardFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

class AddPayPalRegisterCardViewModel() : BaseViewModel(), AnalyticsScreenReporter {
    override var className = "AddPayPalRegisterCardFragment"
    /**
     * Fixed to SIGN_ME_UP, so every screen opened from here receives the sign-up flow.
     */
    override val flowName: () -> FLOW = { AnalyticsController.FLOW.SIGN_ME_UP }
    override val screenName = { addPayPalRegisterCardScreenName }

    val shouldHideToastLiveData = MutableLiveData<Boolean>()
    val paymentMethodsUpdatedLiveData = MutableLiveData<Unit>()

    fun onAddCardClicked() {
        logAction("Card")
        AddCardFragment.show(AddCardViewModel.Purpose.IsRegistering, false, flowName.invoke())
    }

    /**
     * Runs on every start, not just on creation, so coming back to this screen restores the title
     * with no navigation icon and hides the map again.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }

    /**
     * Only records the action; it opens no screen.
     */
    fun onAddPaymentClicked() {
        logAction("Plus")
    }

    fun onAddAccountClicked() {
        // Intentionally does nothing
    }

    fun onAddPayPalClicked() {
        logAction("PayPal")
        AddPayPalAccountFragment.show(true, false, flowName.invoke())
    }

    /**
     * Skipping moves straight to the profile image screen without adding any payment method.
     */
    fun onSkipAddCardClicked() {
        logAction(ACTION.SKIP)
        ProfileImageFragment.show()
    }


    /**
     * Signals observers on every update, whatever its isUpdateCards value.
     */
    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        post(paymentMethodsUpdatedLiveData)
    }

    companion object {
        fun show(tag:String) {
            PresentationController.show( AddPayPalRegisterCardFragment(), tag)
        }
    }

}
