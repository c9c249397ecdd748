/*
 * Drives the add-account screen. The companion's show opens AddAccountFragment with a side-menu
 * flag and an analytics flow in a Bundle, and the view model reads them back through parameters.
 * Typing updates a submittable flag. Confirming shows a progress indicator and hands the trimmed
 * credentials to WalletController. Results come back as event bus events, handled by the
 * @Subscribe methods, which dismiss progress, show an error dialog or toast, open the
 * default-payment dialog, or pop the back stack.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.AddAccountFragment
import org.greenrobot.eventbus.Subscribe

class AddAccountViewModel : BaseViewModel(), AnalyticsScreenReporter {

    companion object {
        private const val FROM_SIDE_MENU = "FROM_SIDE_MENU"

        /**
         * The keys written here are the ones read later through parameters, in flowName and in the
         * EVENT_ADDING_PAYMENT_COMPLETE handler.
         */
        fun show(fromSideMenu: Boolean, flow: AnalyticsController.FLOW, tag: String) {
            PresentationController.show(
                AddAccountFragment(),
                tag,
                Bundle().apply {
                    putBoolean(FROM_SIDE_MENU, fromSideMenu)
                    putSerializable("FLOW", flow)
                }
            )
        }
    }

    val accountSubmittableLiveData = MutableLiveData<Boolean>()
    val hideToastLiveData = MutableLiveData<Boolean>()

    override val screenName: () -> String = { AddAccountViewModelScreenName }
    /**
     * On API 33 and above the typed getSerializable overload is used; older versions use the
     * deprecated untyped call plus a cast. The !! throws if no FLOW was stored, so the screen must
     * be opened with that argument, as show does.
     */
    override val flowName: () -> AnalyticsController.FLOW = {
        val flow = if (Build.VERSION.SDK_INT >= 33) {
            parameters.getSerializable("FLOW", AnalyticsController.FLOW::class.java)
        } else {
            @Suppress("DEPRECATION")
            parameters.getSerializable("FLOW") as AnalyticsController.FLOW?
        }
        flow!!
    }
    override val className = "AddAccountFragment"


    fun onAccountProvidedChanged(accountId: String, accountPassword: String) {
        // Both fields must contain non-whitespace characters; for example, id "abc" with password
        // "  " posts false.
        post(accountSubmittableLiveData, accountId.isNotBlank() && accountPassword.isNotBlank())
    }

    fun onBackClicked(visible: Boolean) {
        logAction(AnalyticsController.ACTION.BACK)
        // The back action is logged even when not visible, but navigation happens only when
        // visible is true.
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    /**
     * Validation gets trimmed values, while onAccountProvidedChanged checks isNotBlank, so any
     * pair that enabled submission stays non-empty after trimming.
     */
    fun onConfirmClicked(accountId: String, password: String) {
        logAction(AnalyticsController.ACTION.ADD)
        post(hideKeyboardLiveData)
        // Show a progress indicator.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)

        // Validate the account.
        WalletController.validateAccount(accountId.trim(), password.trim())
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    /**
     * A successful save only dismisses the progress indicator; leaving the screen waits for
     * EVENT_ADDING_PAYMENT_COMPLETE.
     */
    @Subscribe
    fun handle(event: EVENT_SAVE_ACCOUNT_ADDED) {
        // Dismiss the progress.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_ACCOUNT_ERROR) {
        // Dismiss the progress.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        showErrorDialog()
    }

    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        post(hideKeyboardLiveData)
        // getBoolean yields false when the key is absent, so a screen opened without the flag
        // returns to "BookingFragment".
        if (parameters.getBoolean(FROM_SIDE_MENU)) {
            PresentationController.popBackStack()
        } else {
            PresentationController.popBackStack("BookingFragment")
        }
    }

    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        post(hideToastLiveData, false)
        // The screen is popped before the toast is raised, so the error toast appears after
        // leaving add-account.
        PresentationController.popBackStack()
        EVENT_UI_SHOW_TOAST(
            title = R.string.default_payment_error_toast_title,
            message = R.string.default_payment_error_toast_message
        )
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_DEFAULT_PAYMENT_DIALOG) {
        // The flow read from this screen's arguments is passed on, so the default-payment dialog
        // reports under the same analytics flow.
        PresentationController.showDefaultPaymentDialog(event.paymentMethodId, event.paymentMethodType,flowName())
    }

    /**
     * Only the save-error handler calls this, after the progress indicator has been dismissed.
     */
    private fun showErrorDialog() {
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            title = R.string.add_account_error_title,
            message = R.string.add_account_error_dialog_description,
            confirmString = R.string.add_account_error_dialog_close,
            style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
        )
    }

}
