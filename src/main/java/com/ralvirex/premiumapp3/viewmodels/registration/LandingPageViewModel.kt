/*
 * Drives the sign-in screen and, when opened with the verification flag, the password check that
 * comes before account deletion. The FOR_VERIFICATION boolean in the parameters picks the mode,
 * and most methods branch on it. Text changes and clicks come from the fragment, requests go
 * through ProfileController, and the answers return as EVENT_LOGIN_RESPONSE and
 * EVENT_ACCOUNT_VERIFICATION_RESPONSE on the event bus. In verification mode the typed password is
 * kept so it can be handed to the reasons screen once the server accepts it. Results reach the
 * view through LiveData fields and toast events.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_ACCOUNT_VERIFICATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.registration.DataUsageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ForgotPasswordFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.ReasonForLeavingFragment
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

/**
 * Signs in with email and password, or, for account deletion, checks the password of the signed
 * in user.
 */
class LandingPageViewModel : BaseViewModel() {

    companion object {
        /**
         * Public key under which an email can be placed in this screen's parameters; onStart reads
         * it and then removes it.
         */
        const val PARAM_EMAIL = "email"
        private const val FOR_VERIFICATION = "FOR_VERIFICATION"

        /**
         * The sign-in page is a base screen; the verification page goes on the back stack.
         */
        fun show(tag: String, forVerification: Boolean) {
            PresentationController.show(
                LandingPageFragment(),
                tag,
                Bundle().apply { putBoolean(FOR_VERIFICATION, forVerification) },
                addToBackStack = forVerification
            )
        }
    }

    /**
     * Fires with no value, and only when the SIM is ready.
     */
    val isSimLiveData = MutableLiveData<Unit>()
    val emailLiveData = MutableLiveData<String>()
    val emailErrorLiveData = MutableLiveData<Boolean>()
    val passwordErrorLiveData = MutableLiveData<Boolean>()
    val submitAllowedLiveData = MutableLiveData<Boolean>()
    val isForVerificationLiveData = MutableLiveData<Boolean>()

    // The password being verified, passed on to the reasons screen.
    private var password = ""

    /**
     * The flag is read from the parameters on each call; getBoolean gives false for an absent key,
     * so a screen opened without it acts as sign-in.
     */
    private fun isForVerification() = parameters.getBoolean(FOR_VERIFICATION)

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        EVENT_SET_ACTION_BAR_TITLE(
            true,
            if (isForVerification()) EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK else EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE
        )
        EVENT_SHOW_MAP(false)

        post(isForVerificationLiveData, isForVerification())

        // An email handed back by the forgotten-email screen is shown once and then dropped.
        val email = if (isForVerification()) ProfileController.userName else parameters.getString(PARAM_EMAIL)
        if (email != null) {
            parameters.remove(PARAM_EMAIL)
            post(emailLiveData, email)
        }

        // Both the cast and the state check allow null, so a device without a telephony service
        // never posts isSimLiveData.
        val telephonyManager = ApplicationInstance.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (telephonyManager?.simState == TelephonyManager.SIM_STATE_READY) {
            post(isSimLiveData)
        }
    }

    fun onTextChange(email: String, password: String) {
        EVENT_UI_HIDE_TOAST(true)
        post(emailErrorLiveData, false)
        post(passwordErrorLiveData, false)
        // Verification mode ignores the email because only the password is sent: email "" with
        // password "x" enables submit there but not on sign-in. The password may be all spaces.
        post(submitAllowedLiveData, (isForVerification() || email.isNotBlank()) && password.isNotEmpty())
    }

    fun onConfirmClicked(email: String, password: String) {
        post(hideKeyboardLiveData)

        when {
            // Checked first, so the email is never validated in verification mode.
            isForVerification() -> {
                // Stored before the request so the response handler can pass it on.
                this.password = password
                ProfileController.sendAccountVerificationRequest(password)
            }

            // The email is trimmed for both the check and the request; the password is sent as
            // typed.
            !ValidationUtility.isValidEmail(email.trim()) -> {
                EVENT_UI_SHOW_TOAST(R.string.error_email, R.string.error_email_message)
                post(emailErrorLiveData, true)
            }

            else -> ProfileController.sendLoginRequest(email.trim(), password)
        }
    }

    fun forgottenEmailClicked() {
        post(hideKeyboardLiveData)
        // The forgotten-email path goes through the telephone screen.
        TelephoneFragment.show(true)
    }

    fun onForgottenPasswordClicked(email: String, tag: String) {
        post(hideKeyboardLiveData)
        // Hands the trimmed email and this screen's tag to the reset screen.
        ForgotPasswordFragment.show(email.trim(), tag)
    }

    fun onSignUpClicked() {
        post(hideKeyboardLiveData)
        DataUsageFragment.show()
    }

    /**
     * The sign-in page is the base screen, so back leaves the app; the verification page goes
     * back to the account deletion screen.
     */
    fun onBackClicked(visible: Boolean) {
        // Back is ignored while the screen is not visible, so a hidden instance never pops or
        // finishes.
        if (!visible) return

        post(hideKeyboardLiveData)
        if (isForVerification()) {
            PresentationController.popBackStack()
        } else {
            PresentationController.finish()
        }
    }

    @Subscribe
    fun handle(event: EVENT_LOGIN_RESPONSE) {
        // An out-of-date app is moved on to the update screen by the UI state.
        if (event.state == Tasks.State.SUCCESS || event.isVersionOutOfDate) return

        // A timeout is a connection problem; every other failed state is treated as wrong
        // credentials and marks both fields.
        if (event.state == Tasks.State.TIMEOUT) {
            EVENT_UI_SHOW_TOAST(R.string.error_connection_mobile, R.string.error_connection_mobile_message)
        } else {
            EVENT_UI_SHOW_TOAST(R.string.invalid_password, R.string.invalid_password_message)
            post(emailErrorLiveData, true)
            post(passwordErrorLiveData, true)
        }
    }

    @Subscribe
    fun handle(event: EVENT_ACCOUNT_VERIFICATION_RESPONSE) {
        // In sign-in mode this screen has sent no verification request, so the answer is not its
        // own.
        if (!isForVerification()) return

        // A non-null payload counts as an accepted password.
        if (event.payload != null) {
            ReasonForLeavingFragment.show(password)
        } else {
            EVENT_UI_SHOW_TOAST(R.string.invalid_password, R.string.invalid_password_message)
            post(passwordErrorLiveData, true)
        }
    }
}
