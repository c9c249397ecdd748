/*
 * Runs the two-phase credentials step of sign-up. First the typed email is checked for format
 * locally and for availability on the server; then a password is accepted only if it matches the
 * current password rule. The fields validatedEmail, checkingEmail and email decide the phase, and
 * updateState turns them into the LiveData the fragment observes. Server answers arrive as
 * EVENT_VALIDATE_EMAIL_ADDRESS and EVENT_GET_PASSWORD_VALIDATION, and the second may replace the
 * rule and description loaded from resources in onCreate. On confirm both values go into the
 * shared bundle and the flow moves on to the contract or code screen.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_GET_PASSWORD_VALIDATION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_EMAIL_ADDRESS
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.registration.SignUpContractFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.SignUpCredentialsFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

/**
 * Sign-up step for the email and password. The email is checked with the server before the
 * password can be typed; the password must then match the server's password rule.
 */
class SignUpCredentialsViewModel : BaseViewModel(), AnalyticsScreenReporter {

    companion object {
        /**
         * The contract step reads both keys from the bundle to build the registration request.
         */
        const val PARAM_EMAIL = "newEmail"
        const val PARAM_PASSWORD = "password"

        fun show(input: Bundle, tag: String) {
            PresentationController.show(SignUpCredentialsFragment(), tag, input)
        }
    }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.SIGN_ME_UP }
    override val screenName: () -> String = { "Credentials" }
    override val className: String = "SignUpCredentialsFragment"

    val passwordShowKeyboardLiveData = MutableLiveData<Unit>()
    val emailLiveData = MutableLiveData<String>()
    val passwordClearFocusLiveData = MutableLiveData<Unit>()
    val passwordLiveData = MutableLiveData<String>()
    val credentialsCheersLiveData = MutableLiveData<String>()
    val visiblePasswordRequirementsLiveData = MutableLiveData<Boolean>()
    val credentialsDescriptionLiveData = MutableLiveData<Int>()
    val visibleProgressBarLiveData = MutableLiveData<Boolean>()
    val emailErrorLiveData = MutableLiveData<Unit>()
    val passwordErrorLiveData = MutableLiveData<Unit>()
    val confirmEnabledLiveData = MutableLiveData<Boolean>()
    val passwordRequirementsTextLiveData = MutableLiveData<String>()
    val enableOnTouchListenerLiveData = MutableLiveData<Boolean>()

    private var email = ""
    private var password = ""

    // The email that passed the server check, or null while the typed one is unchecked.
    private var validatedEmail: String? = null

    // The email whose server check was started last, or null when no check is running.
    private var checkingEmail: String? = null

    /**
     * Replaced in onCreate; an empty regex finds a match in any password.
     */
    private var passwordRegex = "".toRegex()
    private var passwordRequirements = ""

    private fun isEmailValidated() = validatedEmail != null && validatedEmail == email.trim()

    /**
     * Recomputes everything from the current fields, so any order of calls gives the same result.
     */
    private fun updateState() {
        post(enableOnTouchListenerLiveData, !isEmailValidated())
        post(
            credentialsDescriptionLiveData,
            if (isEmailValidated()) R.string.sign_up_credentials_password_description_new else R.string.sign_up_credentials_email_description_new
        )
        // Confirm needs a checked email and a non-empty password; the password rule is applied
        // only on confirm.
        post(confirmEnabledLiveData, isEmailValidated() && password.isNotEmpty())
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The rule and text from resources stay in use unless the server sends its own.
        passwordRegex = getString(R.string.password_regex_rule).toRegex()
        passwordRequirements = getString(R.string.password_requirement)

        // Values from an earlier visit count as already checked.
        email = parameters.getString(PARAM_EMAIL, "")
        password = parameters.getString(PARAM_PASSWORD, "")
        // An email restored from the bundle skips the server check; only the password rules are
        // fetched again.
        if (email.isNotEmpty()) {
            validatedEmail = email
            ProfileController.getPasswordValidationRules(email)
        }
        post(emailLiveData, email)
        post(passwordLiveData, password)
        post(passwordRequirementsTextLiveData, passwordRequirements)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        // Uses the first name from the bundle, or an empty string if it is missing.
        post(credentialsCheersLiveData, getString(R.string.sign_up_credentials_cheers, parameters.getString(NameViewModel.PARAM_FIRST_NAME, "")))
        updateState()
    }

    fun onTextChanged(email: String, password: String) {
        EVENT_UI_HIDE_TOAST(true)
        // Editing a checked email makes it unchecked again, so the password waits for a new check.
        if (isEmailValidated() && email.trim() != validatedEmail) {
            post(passwordClearFocusLiveData)
        }
        // Assigned only after the check above, which needs isEmailValidated to still see the old
        // email.
        this.email = email
        this.password = password
        updateState()
    }

    fun onPasswordFocusChanged(hasFocus: Boolean) {
        // The password requirements show only while the password field has focus and the email has
        // passed.
        post(visiblePasswordRequirementsLiveData, hasFocus && isEmailValidated())
    }

    /**
     * Moving on to the password first checks the email. Returns true when the action was used
     * for that check, so the password field does not take the focus yet.
     */
    fun onPasswordClicked(): Boolean {
        // False means the click was not used for the check, so the field may take focus.
        if (isEmailValidated()) return false

        val newEmail = email.trim()
        if (!ValidationUtility.isValidEmail(newEmail)) {
            EVENT_UI_SHOW_TOAST(R.string.error_email, R.string.error_email_message)
            post(emailErrorLiveData)
            return true
        }

        post(visibleProgressBarLiveData, true)
        // Recorded so that only the answer to this check hides the progress bar.
        checkingEmail = newEmail
        ProfileController.validateEmailAddress(newEmail)
        // Both requests go out together, and their answers may arrive in either order.
        ProfileController.getPasswordValidationRules(newEmail)
        return true
    }

    fun onConfirmClicked(): Boolean {
        // Confirming with an unchecked email starts the email check instead.
        if (!isEmailValidated()) return onPasswordClicked()

        post(hideKeyboardLiveData)

        // containsMatchIn needs only part of the password to match, so a pattern of one digit
        // accepts "abc1"; requiring the whole password is left to the pattern's anchors.
        if (!passwordRegex.containsMatchIn(password)) {
            logError("InvalidPassword")
            EVENT_UI_SHOW_TOAST(getString(R.string.error_password_invalid), passwordRequirements)
            post(passwordErrorLiveData)
            return true
        }

        logAction(AnalyticsController.ACTION.TICK)
        // The email is stored trimmed and the password exactly as typed.
        parameters.putString(PARAM_EMAIL, email.trim())
        parameters.putString(PARAM_PASSWORD, password)

        // SMS validation has confirmed the number already; email validation sends a code to the
        // new address now.
        if (SettingsController.validationMethod.isSms()) {
            SignUpContractFragment.show(parameters)
        } else {
            // Any code timeout left in the bundle is dropped before the code screen opens.
            parameters.remove(ValidationCodeViewModel.PARAM_CODE_TIMEOUT)
            ValidationCodeFragment.show(parameters)
        }
        return true
    }

    fun onBackKeyPressed(visible: Boolean) {
        if (visible) {
            logAction(AnalyticsController.ACTION.BACK)
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_VALIDATE_EMAIL_ADDRESS) {
        // Only the answer to the latest check hides the spinner; an older answer leaves it up for
        // the newer one.
        if (event.email == checkingEmail) {
            checkingEmail = null
            post(visibleProgressBarLiveData, false)
        }

        // Answers for an email that has since been edited are dropped.
        if (event.email != email.trim()) return

        val content = event.content
        when {
            // A missing body is treated as a network failure.
            content == null -> {
                logError(AnalyticsController.ERROR.NETWORK)
                EVENT_UI_SHOW_TOAST(R.string.error_connection_mobile, R.string.error_connection_mobile_message)
            }

            content.userExists -> {
                logError(AnalyticsController.ERROR.EMAIL_IN_USE)
                EVENT_UI_SHOW_TOAST(R.string.error_email_unique, R.string.error_check_and_try_again)
                post(emailErrorLiveData)
            }

            else -> {
                // Here the event email equals the trimmed typed email, so the check now passes and
                // the password phase starts.
                validatedEmail = event.email
                updateState()
                post(visiblePasswordRequirementsLiveData, true)
                post(passwordShowKeyboardLiveData)
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_PASSWORD_VALIDATION) {
        // Without rules from the server the built-in rule stays in use.
        event.content?.run {
            // Description and pattern are replaced independently; a null one keeps the current
            // value.
            description?.let { passwordRequirements = it }
            pattern?.let { passwordRegex = it.toRegex() }
        }
        // Reposted even when nothing changed, so the view always shows the current text.
        post(passwordRequirementsTextLiveData, passwordRequirements)
    }
}
