/*
 * Keeps the user's wallet in memory and downloads it through GetMyWallet on demand, with at most
 * one download in flight, tracked by getMyWalletTask. Adding a method runs in stages. A provider's
 * save, or ValidateAccount followed by SaveAccount for an account, calls onPaymentMethodAdded.
 * That call records the current ids and forces a fresh download. The GetMyWallet handler then
 * picks the entry whose id was not recorded and posts the default-payment dialog event. A
 * successful SetDefaultPaymentMethod updates the isDefault flags locally and ends the flow through
 * paymentSetupComplete. Failed downloads are retried after a delay, and clear() resets all of this
 * state.
 */
package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_BOOKING
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.feed.DeletePaymentMethod
import com.ralvirex.premiumapp3.feed.GetMyWallet
import com.ralvirex.premiumapp3.feed.SaveAccount
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod
import com.ralvirex.premiumapp3.feed.ValidateAccount
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.viewmodels.dialogs.MissingCardDialogViewModel
import org.greenrobot.eventbus.Subscribe

/**
 * The user's payment methods. A new method, from any provider, ends with the wallet downloaded
 * again and the offer to make the new method the default.
 */
object WalletController {

    /**
     * Delay passed to Timer.schedule before a failed or timed-out download is requested again.
     */
    private const val RETRY_DELAY = 5000L

    /**
     * Null means the wallet has not been downloaded since the last clear; getPaymentMethods uses
     * that to start a download.
     */
    private var paymentMethods: List<GetPaymentMethodsContent>? = null
    /**
     * Non-null while a download is in flight. sendGetMyWallet skips while it is set, and the
     * GetMyWallet handler resets it.
     */
    private var getMyWalletTask: Tasks.Deferred? = null

    /**
     * Set while a method is being added: its type (null for an account) and the ids the wallet had
     * before, so the new entry can be told apart.
     */
    private var isAddingPaymentMethod = false
    private var addedPaymentType: PaymentMethod.PaymentType? = null
    private var previousPaymentMethodIds: List<Long> = emptyList()
    /**
     * Whether a wallet was held when the add started. Without one, the empty id list cannot tell
     * old entries from new, so the match after the download accepts only a single candidate.
     */
    private var previousPaymentMethodsKnown = false
    /**
     * The id of the entry offered as the default. While it is set, isAlreadyDefaultPaymentMethod
     * only counts that entry.
     */
    private var addedPaymentMethodId: Long? = null

    init {
        Bus.registerSubscriber(this)
    }

    /**
     * The wallet as last downloaded. While there is none it is requested, and null is returned
     * until it arrives.
     */
    fun getPaymentMethods(): List<GetPaymentMethodsContent>? {
        if (paymentMethods == null) {
            sendGetMyWallet()
        }
        return paymentMethods
    }

    /**
     * A null id matches the first entry whose paymentMethod or paymentMethodId is null.
     */
    fun getPaymentMethod(paymentMethodId: Long?): GetPaymentMethodsContent? =
        paymentMethods?.firstOrNull { it.paymentMethod?.paymentMethodId == paymentMethodId }

    /**
     * Compares with PaymentMethod equality; a null argument matches an entry that has no
     * paymentMethod.
     */
    private fun getPaymentMethod(paymentMethod: PaymentMethod?): GetPaymentMethodsContent? =
        paymentMethods?.firstOrNull { it.paymentMethod == paymentMethod }

    val isCardEnabled: Boolean
        get() = !SettingsController.creditCardProvider.isNone && ProfileController.isLoggedIn &&
                ProfileController.profile.canPayCreditCard

    /**
     * Accounts may hide prices from the passenger; every other method shows them.
     */
    fun showBookingQuote(paymentMethod: PaymentMethod?): Boolean =
        paymentMethod?.paymentType?.isAccount != true || showBookingPrice(paymentMethod)

    /**
     * True when the entry is not in the wallet or its flag is null; only an explicit false hides
     * prices. So an account missing from the wallet still shows its quote.
     */
    fun showBookingPrice(paymentMethod: PaymentMethod?): Boolean =
        getPaymentMethod(paymentMethod)?.showBookingPricesOnComplete != false

    /**
     * Example: with addedPaymentMethodId 42, a default card with id 7 of the same type gives
     * false, because only entry 42 counts.
     */
    fun isAlreadyDefaultPaymentMethod(paymentType: PaymentMethod.PaymentType): Boolean =
        paymentMethods?.any {
            it.isDefault == true && it.paymentType == paymentType &&
                    (addedPaymentMethodId == null || it.paymentMethodId == addedPaymentMethodId)
        } == true

    /**
     * Does nothing when logged out, so neither a retry nor a lazy read starts a download without a
     * session.
     */
    private fun sendGetMyWallet() {
        if (getMyWalletTask == null && ProfileController.isLoggedIn) {
            getMyWalletTask = GetMyWallet.perform()
        }
    }

    /**
     * Called once a provider has saved a new method: the wallet is downloaded again and the new
     * entry offered as the default.
     */
    fun onPaymentMethodAdded(paymentType: PaymentMethod.PaymentType?) {
        // The snapshot must be taken before the new download replaces paymentMethods, or the new
        // entry could not be told apart from the old ones.
        isAddingPaymentMethod = true
        addedPaymentType = paymentType
        addedPaymentMethodId = null
        previousPaymentMethodsKnown = paymentMethods != null
        previousPaymentMethodIds = paymentMethods?.mapNotNull { it.paymentMethod?.paymentMethodId } ?: emptyList()
        // The older download is cancelled and the field cleared because sendGetMyWallet skips
        // while a task is set, and a download begun before the save may not include the new
        // method.
        getMyWalletTask?.cancel()
        getMyWalletTask = null
        sendGetMyWallet()
    }

    /**
     * Ends the add flow, so later downloads only refresh the list and offer nothing as default.
     */
    fun paymentSetupComplete(paymentMethodId: Long, paymentType: PaymentMethod.PaymentType) {
        isAddingPaymentMethod = false
        addedPaymentMethodId = null
        EVENT_ADDING_PAYMENT_COMPLETE(paymentMethodId)
    }

    fun sendSetDefaultPaymentMethod(paymentMethod: PaymentMethod) {
        SetDefaultPaymentMethod.perform(paymentMethod)
    }

    fun sendDeletePaymentMethod(paymentMethod: PaymentMethod) {
        DeletePaymentMethod.perform(paymentMethod)
    }

    /**
     * The password travels on the ValidateAccount response and is used by SaveAccount only after
     * validation succeeds.
     */
    fun validateAccount(accountId: String, password: String) {
        ValidateAccount.perform(accountId, password)
    }

    /**
     * Leaves the wallet unloaded, so the next getPaymentMethods call downloads it again.
     */
    fun clear() {
        getMyWalletTask?.cancel()
        getMyWalletTask = null
        paymentMethods = null
        isAddingPaymentMethod = false
        addedPaymentType = null
        addedPaymentMethodId = null
        previousPaymentMethodIds = emptyList()
        previousPaymentMethodsKnown = false
    }

    /**
     * A changed card provider removes the user's saved cards. A change not yet acknowledged is
     * explained to the user, who records it by closing the notice.
     */
    private fun checkPaymentProviderChange(lastPaymentProviderChange: String?) {
        // Null means the server reported no provider change.
        if (lastPaymentProviderChange == null) return
        // Nothing is stored here, so the notice comes back on each successful download until the
        // stored value equals the server's.
        if (PreferencesController.getLastPaymentProviderChange() != lastPaymentProviderChange) {
            PresentationController.showMissingCardsDialog(
                MissingCardDialogViewModel.Events(lastPaymentProviderChange, AnalyticsController.FLOW.NONE)
            )
        }
    }

    @Subscribe
    fun handle(response: GetMyWallet) {
        // Reset for every state, so a retry or a later request can start.
        getMyWalletTask = null
        when (response.state) {
            Tasks.State.SUCCESS -> {
                paymentMethods = response.payload.content
                checkPaymentProviderChange(response.payload.lastPaymentProviderChange)
                // The flag is false during an add flow.
                EVENT_PAYMENT_METHODS_UPDATED(!isAddingPaymentMethod)
                if (isAddingPaymentMethod) {
                    // For an account add (type null) this matches any account entry, otherwise
                    // entries of the added type, and in both cases only ids missing from the
                    // snapshot. Example: snapshot [3, 5] and downloaded cards 3, 5, 8 give
                    // candidate 8.
                    val candidates = paymentMethods?.filter {
                        (if (addedPaymentType == null) it.paymentType.isAccount else it.paymentType == addedPaymentType) &&
                                it.paymentMethod?.paymentMethodId !in previousPaymentMethodIds
                    }
                    // With no earlier wallet every entry of the type counts as new, so exactly one
                    // is needed: two cards and no snapshot give the error event. With a snapshot
                    // the first new entry in server order is taken.
                    val added = if (previousPaymentMethodsKnown) candidates?.firstOrNull() else candidates?.singleOrNull()
                    if (added != null) {
                        addedPaymentMethodId = added.paymentMethodId
                        EVENT_SHOW_DEFAULT_PAYMENT_DIALOG(added.paymentMethodId, added.paymentType)
                    } else {
                        // isAddingPaymentMethod stays true here, so a later download can still
                        // find the entry.
                        EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR()
                    }
                }
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                // The retry goes through sendGetMyWallet, which still checks the login and the
                // pending task.
                Timer.schedule(RETRY_DELAY) { sendGetMyWallet() }
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: SetDefaultPaymentMethod) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // Exactly the entry matching both id and type becomes the default and every other
                // flag is cleared; the list is updated in place without a download.
                paymentMethods?.forEach {
                    it.isDefault = it.paymentMethod?.paymentMethodId == response.paymentId && it.paymentType == response.paymentType
                }
                EVENT_PAYMENT_METHODS_UPDATED(!isAddingPaymentMethod)
                paymentSetupComplete(response.paymentId, response.paymentType)
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                // A failure ends the add flow, but addedPaymentMethodId is left as it was until
                // the next add or clear.
                isAddingPaymentMethod = false
                EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR()
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: ValidateAccount) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // Relies on the response carrying the id and password it was sent with; the !!
                // throws if either is null.
                SaveAccount.perform(response.accountId!!, response.password!!)
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                EVENT_SAVE_ACCOUNT_ERROR()
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: SaveAccount) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                EVENT_SAVE_ACCOUNT_ADDED()
                // A null type makes the download handler look for a new account entry.
                onPaymentMethodAdded(null)
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                EVENT_SAVE_ACCOUNT_ERROR()
            }
            else -> {
            }
        }
    }

    /**
     * Either way the wallet is downloaded again, so a method that could not be deleted shows again.
     */
    @Subscribe
    fun handle(response: DeletePaymentMethod) {
        // Runs for every response state, including a request still in progress.
        getMyWalletTask?.cancel()
        getMyWalletTask = null
        sendGetMyWallet()
    }

    @Subscribe
    fun handle(event: EVENT_CLEAR_BOOKING) {
        clear()
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        clear()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        clear()
    }
}
