/*
 * Drives the screen that links a PayPal account. On create it either registers the account at
 * once, when PayPalController already holds an authorization token, or first asks for a token and
 * registers once EVENT_GET_PAYPAL_TOKEN_SUCCESS arrives. Registration answers with an
 * approval-required event: its approve link goes to the view as Urls through authorizeLiveData,
 * and its status link is kept for later. The PayPal web view then reports back through the
 * Listener callbacks, which toggle webViewVisibleLiveData and the progress overlay. A return
 * checks the account with the kept status link, while a cancel or any failure event pops the
 * screen with a toast, and completion routes onward according to the launch flags.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_FAILED
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.services.AnalyticsController.ACTION
import com.ralvirex.premiumapp3.services.AnalyticsController.ERROR
import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.wallets.PayPalController
import com.ralvirex.premiumapp3.ui.controls.PayPalWebView
import com.ralvirex.premiumapp3.ui.fragments.registration.AddPayPalAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe

class AddPayPalAccountViewModel : BaseViewModel(),
    PayPalWebView.Listener,
    AnalyticsScreenReporter
{
    // Holds the fragment's name rather than this view model's.
    override var className = "AddPayPalAccountFragment"
    val hideToastLiveData = MutableLiveData<Boolean>()
    val authorizeLiveData = MutableLiveData<Urls>()
    val webViewVisibleLiveData = MutableLiveData<Boolean>()

    // Reads the flow that show stores under "FLOW". The !! makes this throw if the parameters lack
    // that key, so the screen must always be opened with a flow.
    override val flowName: () -> FLOW = {
        // API 33 added the typed getSerializable overload
        val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
            parameters.getSerializable("FLOW", com.ralvirex.premiumapp3.services.AnalyticsController.FLOW::class.java)
        } else {
            parameters.getSerializable("FLOW") as FLOW?
        }
        serializable!! as FLOW
    }
    override val screenName = { addPayPalAccountScreenName }

    // Starts the PayPal chain. With a token already held it registers at once; otherwise the token
    // request's success or error handler continues the chain. The progress overlay is shown right
    // away and stays up until a later callback or event dismisses it.
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        when {
            PayPalController.hasAuthorizationToken() -> PayPalController.registerPayPalAccount()
            else -> PayPalController.sendGetAuthorizationToken()
        }

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    override fun onLoading() {
        post(webViewVisibleLiveData, false)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
    }

    override fun onLoaded() {
        post(webViewVisibleLiveData, true)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
    }

    // Called when the web view reaches the return URL. The web view is hidden and the overlay
    // shows the PayPal loading messages while the account status is checked.
    override fun onReturn() {
        post(webViewVisibleLiveData, false)
        EVENT_PROGRESS_VIEW(
            EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW,
            false,
            PayPalController.loadingMessages,
            PayPalController.loadingSubMessage)
        checkPayPalAccount()
    }

    // A cancel in the web view is handled the same way as a failed save.
    override fun onCancel() {
        post(webViewVisibleLiveData, false)
        accountError()
    }

    // Shared failure path for cancel, token error and failed save. It dismisses the overlay, hides
    // the keyboard, posts false to hideToastLiveData, leaves the screen and shows the canceled
    // toast.
    private fun accountError() {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        post(hideKeyboardLiveData)
        post(hideToastLiveData, false)
        PresentationController.popBackStack()
        EVENT_UI_SHOW_TOAST(R.string.paypal_canceled_title, R.string.paypal_canceled_default_message)
    }

    // The back action is logged on every press, but the screen only pops when visible is true.
    // With false, the press is recorded and otherwise ignored.
    fun onBackClicked(visible: Boolean) {
        logAction(ACTION.BACK)
        if (!visible) return

        post(hideKeyboardLiveData)
        PresentationController.popBackStack()
    }

    // Relies on statusLink having been set by the approval-required handler. Because the property
    // is lateinit, reaching here before that event throws.
    private fun checkPayPalAccount() {
        PayPalController.checkPayPalAccount(statusLink)
    }

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_ERROR) {
        accountError()
    }

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_SUCCESS) {
        PayPalController.registerPayPalAccount()
    }

    data class Urls(
        val url: String,
        val returnUrl: String,
        val cancelUrl: String)

    // Written only by the approval-required handler and read only by checkPayPalAccount, so the
    // check always uses the latest approval's status link.
    private lateinit var statusLink: PayPalLink

    // Keeps the status link for the check after return, and sends the approve link with the
    // configured return and cancel URLs to observers of authorizeLiveData.
    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED) {
        statusLink = event.statusLink
        val urls = Urls(
            url = event.approveLink.url,
            returnUrl = SettingsController.payPalReturnUrl,
            cancelUrl = SettingsController.payPalCancelUrl)

        post(authorizeLiveData, urls)
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        // Only updates with isUpdateCards set dismiss the overlay and close the screen; other
        // updates are ignored here.
        if (event.isUpdateCards) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            PresentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_ACCOUNT_FAILED) {
        logError("AddAccountFailed")
        accountError()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PAYPAL_ACCOUNT_ADDED) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
    }

    // Registration takes precedence, so with both flags true the profile image screen is shown.
    // Outside registration and the side menu, the back stack is popped to the entry tagged
    // BookingFragment.
    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        when {
            parameters.getBoolean(Companion.IS_REGISTERING) -> ProfileImageFragment.show()
            parameters.getBoolean(FROM_SIDE_MENU) -> PresentationController.popBackStack()
            else -> PresentationController.popBackStack("BookingFragment")
        }
    }

    // Follows the same steps as accountError, but logs the set-as-default error and shows the
    // default-payment error toast instead.
    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        logError(ERROR.SET_AS_DEFAULT)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        post(hideToastLiveData, false)
        PresentationController.popBackStack()
        EVENT_UI_SHOW_TOAST(
            R.string.default_payment_error_toast_title,
            R.string.default_payment_error_toast_message)
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_DEFAULT_PAYMENT_DIALOG) {
        // Passes the flow read from the parameters, so this also throws if the screen was opened
        // without one.
        PresentationController.showDefaultPaymentDialog(event.paymentMethodId, event.paymentMethodType, flowName.invoke())
    }

    companion object {
        private const val IS_REGISTERING = "IS_REGISTERING"
        private const val FROM_SIDE_MENU = "FROM_SIDE_MENU"

        /**
         * Builds the parameters bundle that flowName and the completion handler read back. The
         * keys written here must match those lookups.
         */
        fun show(isRegistering: Boolean, fromSideMenu: Boolean, flow: FLOW, tag: String) {
            PresentationController.show(
                AddPayPalAccountFragment(),
                tag,
                Bundle().apply {
                    putBoolean(IS_REGISTERING, isRegistering)
                    putBoolean(FROM_SIDE_MENU, fromSideMenu)
                    putSerializable("FLOW", flow)
                })
        }
    }
}
