/*
 * Keeps one PayPal access token, shared by an account flow and a card flow and cleared on
 * EVENT_LOG_OUT and EVENT_INITIALISE, so sendGetAuthorizationToken must succeed before either flow
 * can start. Both flows run the same chain through their @Subscribe handlers: the save request
 * returns approve and status links in an approval-required event, and the caller later passes the
 * status link to the matching check method. An approved check is confirmed, and the confirmed id
 * is saved through the server before the added event and a wallet refresh. Every failed or
 * timed-out step raises that flow's own error event.
 */
package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_FAILED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.paypal.CheckPayPalAccount
import com.ralvirex.premiumapp3.feed.paypal.CheckPayPalCreditCard
import com.ralvirex.premiumapp3.feed.paypal.ConfirmPayPalAccount
import com.ralvirex.premiumapp3.feed.paypal.ConfirmPayPalCreditCard
import com.ralvirex.premiumapp3.feed.paypal.GetPayPalOAuthToken
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalAccount
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalAccountUsingToken
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalCreditCard
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalCreditCardUsingToken
import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

/**
 * Links a PayPal account or a card to the wallet through PayPal's vault: an access token from the
 * server, a vault request the user approves in a web view, its status checked and confirmed, and
 * the resulting token saved on the server.
 */
object PayPalController {

    /**
     * Null until GetPayPalOAuthToken succeeds, and replaced by each success, even with a null
     * accessToken; hasAuthorizationToken also counts "" as missing.
     */
    var authorizationToken: String? = null
        private set

    /**
     * Rebuilt from string resources on every read.
     */
    val loadingMessages: List<CharSequence>
        get() = listOf(ApplicationInstance.context.getString(R.string.loading_ellipsis))

    val loadingSubMessage: CharSequence
        get() = ApplicationInstance.context.getString(R.string.paypal_title)

    init {
        Bus.registerSubscriber(this)
    }

    fun hasAuthorizationToken(): Boolean = !authorizationToken.isNullOrEmpty()

    fun sendGetAuthorizationToken() {
        GetPayPalOAuthToken.perform()
    }

    /**
     * Returns the token, or runs onMissing and returns null so callers can stop with ?: return
     * after their flow's error event has fired; e.g. after log-out registerPayPalAccount only
     * raises EVENT_SAVE_PAYPAL_ACCOUNT_FAILED and sends nothing.
     */
    private fun getTokenOrFail(onMissing: () -> Unit): String? =
        authorizationToken ?: run {
            onMissing()
            null
        }

    fun registerPayPalAccount() {
        val token = getTokenOrFail { EVENT_SAVE_PAYPAL_ACCOUNT_FAILED() } ?: return
        // Return and cancel URLs come from the preferences and are "" when those are missing.
        SavePayPalAccount.perform(token, SettingsController.payPalReturnUrl, SettingsController.payPalCancelUrl)
    }

    fun checkPayPalAccount(statusLink: PayPalLink) {
        val token = getTokenOrFail { EVENT_SAVE_PAYPAL_ACCOUNT_FAILED() } ?: return
        CheckPayPalAccount.perform(token, statusLink)
    }

    fun registerPayPalCreditCard(cardDetails: FullOpayoCreditCardData) {
        val token = getTokenOrFail { EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR() } ?: return
        SavePayPalCreditCard.perform(token, cardDetails, SettingsController.payPalReturnUrl, SettingsController.payPalCancelUrl)
    }

    fun checkPayPalCreditCard(statusLink: PayPalLink) {
        val token = getTokenOrFail { EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR() } ?: return
        CheckPayPalCreditCard.perform(token, statusLink)
    }

    @Subscribe
    fun handle(response: GetPayPalOAuthToken) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                authorizationToken = response.accessToken
                EVENT_GET_PAYPAL_TOKEN_SUCCESS()
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_GET_PAYPAL_TOKEN_ERROR()
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: SavePayPalAccount) {
        when (response.state) {
            // Both links are asserted non-null on success; the status link is the one the caller
            // hands back to checkPayPalAccount.
            Tasks.State.SUCCESS -> EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED(response.approveLink!!, response.statusLink!!)
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_PAYPAL_ACCOUNT_FAILED()
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: CheckPayPalAccount) {
        // Confirms only a successful, approved check; any other finished state, including a
        // success that is not approved, fails the flow, and WORKING is ignored.
        when {
            // The token is read again here and sent as "" if it was cleared since the check
            // started.
            response.state == Tasks.State.SUCCESS && response.isApproved -> ConfirmPayPalAccount.perform(authorizationToken ?: "", response.confirmLink!!)
            response.state != Tasks.State.WORKING -> EVENT_SAVE_PAYPAL_ACCOUNT_FAILED()
        }
    }

    @Subscribe
    fun handle(response: ConfirmPayPalAccount) {
        when (response.state) {
            // The id from the confirmation is passed on as the token to save.
            Tasks.State.SUCCESS -> SavePayPalAccountUsingToken.perform(response.id!!)
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_PAYPAL_ACCOUNT_FAILED()
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: SavePayPalAccountUsingToken) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                EVENT_SAVE_PAYPAL_ACCOUNT_ADDED()
                // The added event is raised before the wallet learns of the new PayPal method.
                WalletController.onPaymentMethodAdded(PaymentMethod.PaymentType.PAYPAL)
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_PAYPAL_ACCOUNT_FAILED()
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: SavePayPalCreditCard) {
        when (response.state) {
            // Same as the account flow, but the status link goes back through
            // checkPayPalCreditCard.
            Tasks.State.SUCCESS -> EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED(response.approveLink!!, response.statusLink!!)
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR()
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: CheckPayPalCreditCard) {
        when {
            // Same rule as for accounts: only a successful, approved check is confirmed.
            response.state == Tasks.State.SUCCESS && response.isApproved -> ConfirmPayPalCreditCard.perform(authorizationToken ?: "", response.confirmLink!!)
            response.state != Tasks.State.WORKING -> EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR()
        }
    }

    @Subscribe
    fun handle(response: ConfirmPayPalCreditCard) {
        when (response.state) {
            Tasks.State.SUCCESS -> SavePayPalCreditCardUsingToken.perform(response.id!!)
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR()
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: SavePayPalCreditCardUsingToken) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // The card flow ends with the general card-added event, not a PayPal one, and
                // refreshes the wallet as a credit card.
                EVENT_SAVE_CREDIT_CARD_ADDED()
                WalletController.onPaymentMethodAdded(PaymentMethod.PaymentType.CREDIT_CARD)
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR()
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        // Dropping the token makes the next flow fail at getTokenOrFail until a new token is
        // fetched.
        authorizationToken = null
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        // Cleared for the same reason when sendGetAppPreferences starts the app afresh.
        authorizationToken = null
    }
}
