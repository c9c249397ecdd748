/*
 * Tracks the two consent checkboxes of sign-up. Once both are ticked, it sends the registration
 * request built from values the earlier steps left in the shared parameters bundle. Each checkbox
 * callback updates its flag and republishes whether confirm may be used, and confirm checks the
 * flags again before acting. The request sets ServiceController.isRegistering and shows progress.
 * The EVENT_REGISTER_RESPONSE handler dismisses progress and either opens the add-card screen in
 * registering mode or clears the flag and explains the failure.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.registration.SignUpContractFragment
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

/**
 * Last sign-up step: both the terms and the privacy policy must be accepted before the account is
 * created.
 */
class SignUpContractViewModel : BaseViewModel(), AnalyticsScreenReporter {

    companion object {
        fun show(input: Bundle, tag: String) {
            PresentationController.show(SignUpContractFragment(), tag, input)
        }
    }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.SIGN_ME_UP }
    override val screenName: () -> String = { "Contract" }
    override val className: String = "SignUpContractFragment"

    /**
     * True only when both consent flags are set.
     */
    val canAgreeToContract = MutableLiveData<Boolean>()

    private var tosAgreed = false
    private var privacyAgreed = false

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        // Reposted on every start so the button matches the flags after returning to this screen.
        post(canAgreeToContract, tosAgreed && privacyAgreed)
    }

    fun onTosAgreeClicked(checked: Boolean) {
        tosAgreed = checked
        post(canAgreeToContract, tosAgreed && privacyAgreed)
    }

    fun onPrivacyAgreeClick(checked: Boolean) {
        privacyAgreed = checked
        post(canAgreeToContract, tosAgreed && privacyAgreed)
    }

    fun onTosClicked() {
        logAction("Terms")
        PresentationController.showCustomTab(SettingsController.getTermsURL()!!)
    }

    fun onPrivacyClicked() {
        logAction("Privacy")
        PresentationController.showCustomTab(SettingsController.privacyURL!!)
    }

    fun confirmContractClicked() {
        // Repeats the button rule, so no click can register without both consents.
        if (!tosAgreed || !privacyAgreed) return

        logAction(AnalyticsController.ACTION.TICK)
        val password = parameters.getString(SignUpCredentialsViewModel.PARAM_PASSWORD, "")

        // Keeps the sign-up screens up after the account exists, until the last step is done.
        ServiceController.isRegistering = true
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        // The full name is first plus one space plus last, so "Ann" and "Lee" give "Ann Lee". The
        // password goes both as typed and as an MD5 string. Any missing bundle value is sent as an
        // empty string, never as null.
        ProfileController.sendRegisterRequest(
            parameters.getString(NameViewModel.PARAM_FIRST_NAME, "") + " " + parameters.getString(NameViewModel.PARAM_LAST_NAME, ""),
            parameters.getString(SignUpCredentialsViewModel.PARAM_EMAIL, ""),
            password,
            FormatUtility.getMD5String(password)!!,
            parameters.getString(TelephoneViewModel.PARAM_TELEPHONE, ""),
            parameters.getString(TelephoneViewModel.PARAM_COUNTRY_ID, ""),
            parameters.getString(ValidationCodeViewModel.PARAM_TOKEN, "")
        )
    }

    @Subscribe
    fun handle(event: EVENT_REGISTER_RESPONSE) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        // On success isRegistering stays true while the flow continues with the card screen.
        if (event.isSuccess) {
            PresentationController.showAddCardFragment(
                AddCardViewModel.Purpose.IsRegistering,
                false,
                AnalyticsController.FLOW.SIGN_ME_UP
            )
        } else {
            // Cleared on failure, since no account exists for the sign-up screens to finish.
            ServiceController.isRegistering = false
            logError(AnalyticsController.ERROR.NETWORK)
            val details = event.errorDetails
            // Null or blank server details fall back to the generic connection message; otherwise
            // the details are shown under the retry title.
            if (details.isNullOrBlank()) {
                EVENT_UI_SHOW_TOAST(R.string.error_connection_mobile, R.string.error_connection_mobile_message)
            } else {
                EVENT_UI_SHOW_TOAST(getString(R.string.please_try_again), details)
            }
        }
    }
}
