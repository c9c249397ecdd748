/*
 * Runs the screen that adds a card through an intent from MyPosController. On create it posts that
 * intent to intentLiveData, either at once or after a disclaimer dialog is confirmed.
 * checkMyPosResponse takes the ActivityResult back and hands it to MyPosController. The outcome
 * comes back as event bus events, and the @Subscribe handlers react with progress, toasts, the
 * default-payment dialog or navigation. The FLOW, IS_REGISTERING and FROM_SIDE_MENU values that
 * show() writes into the bundle are read back from parameters to pick the analytics flow and the
 * route.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.wallets.MyPosController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddMyPosCardFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

class AddMyPosCardViewModel : BaseViewModel(), AnalyticsScreenReporter {

    /**
     * Holds the intent to start for the card flow; the disclaimer path posts it only from the
     * dialog's confirm button.
     */
    val intentLiveData: MutableLiveData<Intent> = MutableLiveData()
    /**
     * Posted false by both error handlers just before their failure toast is raised.
     */
    val hideToastLiveData: MutableLiveData<Boolean> = MutableLiveData()

    companion object {

        // These keys are shared by show() and the parameters reads; if one side is renamed,
        // Bundle.getBoolean quietly returns its default of false.
        private const val IS_REGISTERING = "IS_REGISTERING"
        private const val FROM_SIDE_MENU = "FROM_SIDE_MENU"

        fun show(
            isRegistering: Boolean,
            fromSideMenu: Boolean,
            flow: AnalyticsController.FLOW,
            tag: String
        ) {
            PresentationController.show(
                AddMyPosCardFragment(),
                tag,
                Bundle().apply {
                    putSerializable("FLOW", flow)
                    putBoolean(IS_REGISTERING, isRegistering)
                    putBoolean(FROM_SIDE_MENU, fromSideMenu)
                }
            )
        }
    }

    /**
     * Runs on every call and is not cached; the !! throws if the bundle holds no FLOW entry, so
     * the screen needs to be opened with a flow set.
     */
    override val flowName: () -> AnalyticsController.FLOW = {
        // The typed getSerializable overload only exists from API 33
        val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
            parameters.getSerializable("FLOW", AnalyticsController.FLOW::class.java)
        } else {
            @Suppress("DEPRECATION")
            parameters.getSerializable("FLOW") as AnalyticsController.FLOW?
        }
        serializable!! as AnalyticsController.FLOW
    }

    override val screenName: () -> String = { "AddMyPosCard" }
    override var className: String = AddMyPosCardFragment::class.java.simpleName

    private fun showMyPosDisclaimerAndActivity() {

        // A null or empty disclaimer skips the dialog and posts the intent at once; otherwise only
        // confirm posts it, and cancel leaves nothing posted.
        if (SettingsController.getCreditCardDisclaimer().isNullOrEmpty()) {
            intentLiveData.post(MyPosController.getMyPosIntent())
        } else {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title = ApplicationInstance.context.getString(R.string.credit_card_disclaimer_title),
                message = SettingsController.getCreditCardDisclaimer()!!,
                confirmString = ApplicationInstance.context.getString(R.string.ok),
                cancelString = ApplicationInstance.context.getString(R.string.cancel),
                style = CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
                theme = CustomMessageDialogFragment.DialogTheme.BLUE,
                confirmListener = { intentLiveData.post(MyPosController.getMyPosIntent()) }
            )
        }
    }

    /**
     * The result is only forwarded; success or failure arrives later as the events handled below.
     */
    fun checkMyPosResponse(result: ActivityResult) {
        MyPosController.checkMyPosResponse(result)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_CREDIT_CARD_ADDED) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS, true)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR) {
        // A backendError flag logs under the NETWORK category; any other failure is logged under
        // the plain "MyPosError" string.
        if (event.backendError) logError(AnalyticsController.ERROR.NETWORK) else logError(
            "MyPosError"
        )

        hideToastLiveData.post(false)
        EVENT_UI_SHOW_TOAST(
            title = R.string.custom_credit_card_failed_to_add,
            message = R.string.error_check_and_try_again
        )
        // The toast is raised before leaving, so the failure message is shown as the card screen
        // is closed.
        PresentationController.popBackStack()
    }

    @Subscribe
    fun handle(event: EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR) {
        logError(AnalyticsController.ERROR.SET_AS_DEFAULT)
        hideToastLiveData.post(false)
        // While registering, a failed set-as-default still moves on to the profile image step;
        // otherwise it returns to the previous screen.
        if (!parameters.getBoolean(IS_REGISTERING))
            PresentationController.popBackStack() else ProfileImageFragment.show()
        EVENT_UI_SHOW_TOAST(
            title = R.string.default_payment_error_toast_title,
            message = R.string.default_payment_error_toast_message
        )
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_DEFAULT_PAYMENT_DIALOG) {
        // Passes this screen's flow so the dialog reports under the same analytics flow.
        PresentationController.showDefaultPaymentDialog(
            event.paymentMethodId,
            event.paymentMethodType,
            flowName()
        )
    }

    @Subscribe
    fun handle(event: EVENT_ADDING_PAYMENT_COMPLETE) {
        // IS_REGISTERING is checked first, so with both flags true the user goes to
        // ProfileImageFragment. With neither flag set, the new card becomes the booking's payment
        // method and the back stack pops to "BookingFragment".
        if (parameters.getBoolean(IS_REGISTERING)) ProfileImageFragment.show() else {
            if (parameters.getBoolean(FROM_SIDE_MENU)) {
                PresentationController.popBackStack()
            } else {
                BookingController.handlePaymentMethodSelected(
                    WalletController.getPaymentMethod(
                        event.newCardId
                    )
                )
                PresentationController.popBackStack("BookingFragment")
            }

        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Placed in onCreate rather than onStart so the disclaimer or intent is not triggered
        // again each time the screen restarts.
        showMyPosDisclaimerAndActivity()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Hides navigation and the map while this screen is visible; onStart reapplies this
        // whenever the screen returns.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }
}
