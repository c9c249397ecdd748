/*
 * Drives the change-password screen. onCreate requests the password rules and sets a fallback
 * pattern from resources. The EVENT_GET_PASSWORD_VALIDATION handler replaces the pattern and
 * description when they arrive, and onTextChange stores the three typed fields. onConfirmClicked
 * checks those fields in a fixed order and, once every check passes, shows progress and calls
 * ProfileController.changePassword, whose outcome comes back through the two change-password
 * handlers. Submit stays disabled until passwordValidationLiveData turns true, which happens only
 * when the rules event has been handled.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_PASSWORD_VALIDATION
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangePasswordFragment
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

import org.greenrobot.eventbus.Subscribe

class ChangePasswordViewModel : BaseViewModel() {
    val oldPasswordErrorLiveData = MutableLiveData<Boolean>()
    val newPasswordErrorLiveData = MutableLiveData<Boolean>()
    val confirmPasswordErrorLiveData = MutableLiveData<Boolean>()
    val enableSubmitLiveData = MutableLiveData<Boolean>()
    val passwordValidationLiveData = MutableLiveData<Boolean>()
    val newPasswordLiveData = MutableLiveData<String>()
    val confirmPasswordLiveData = MutableLiveData<String>()
    val oldPasswordLiveData = MutableLiveData<String>()
    val changePasswordConfirmLiveData = MutableLiveData<Boolean>()
    val passwordRequirements = MutableLiveData<String>()

    /**
     * An empty pattern matches every input under containsMatchIn, so until onCreate assigns the
     * resource pattern no new password fails the format check.
     */
    private var passwordRegex = "".toRegex()
    private var passwordRequirementsString = ""
    private var oldPassword = ""
    private var newPassword = ""
    private var confirmPassword = ""

    /**
     * Flags the new and confirmation fields together, since each new-password failure concerns the
     * pair.
     */
    private fun newPasswordError() {
        post(newPasswordErrorLiveData, true)
        post(confirmPasswordErrorLiveData, true)
    }


    //////////////////////////////// EVENT HANDLER ////////////////////////////////

    @Subscribe
    fun handle(event: EVENT_CHANGE_PASSWORD_RESPONSE) {
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)
        PresentationController.popBackStack()
    }

    @Subscribe
    fun handle(event: EVENT_CHANGE_PASSWORD_ERROR) {
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)
        // Only an incorrect old password marks a field; any other failure is shown as a connection
        // problem.
        if (event.isIncorrectPassword) {
            EVENT_UI_SHOW_TOAST(R.string.invalid_password, R.string.invalid_password_message)
            post(oldPasswordErrorLiveData, true)
        } else
            EVENT_UI_SHOW_TOAST(R.string.error_connection_mobile, R.string.error_connection_mobile_message)
    }

    @Subscribe
    fun handle(event: EVENT_GET_PASSWORD_VALIDATION) {
        // A null content, description or pattern keeps the previous value, yet the rules are still
        // marked as received below.
        event.content?.run {
            description?.run { passwordRequirementsString = this }
            pattern?.run { passwordRegex = toRegex() }
        }
        post(passwordRequirements, passwordRequirementsString)
        post(passwordValidationLiveData, true)
        // Submit becomes possible only once the rules have arrived and an old password has been
        // typed.
        post(enableSubmitLiveData, oldPassword.isNotEmpty())
    }


    //////////////////////////////// FRAGMENT EVENTS ////////////////////////////////

    fun onTextChange(oldPassword: String, newPassword: String, confirmPassword: String) {
        this.oldPassword = oldPassword
        this.newPassword = newPassword
        this.confirmPassword = confirmPassword

        EVENT_UI_HIDE_TOAST(true)

        // changePasswordConfirmLiveData needs all three fields, while enableSubmitLiveData needs
        // only the old password plus received rules; ?: binds tighter than &&, so a never-posted
        // validation value counts as false.
        post(changePasswordConfirmLiveData, oldPassword.isNotEmpty() && newPassword.isNotEmpty() && confirmPassword.isNotEmpty())
        post(enableSubmitLiveData, oldPassword.isNotEmpty() && passwordValidationLiveData.value ?: false)
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    fun onConfirmClicked() {
        when {
            // Checks stop at the first failure: for old 'a1', new 'a1' and confirm 'a2', the
            // mismatch is reported, not the reuse of the old password.
            newPassword != confirmPassword -> {
                EVENT_UI_SHOW_TOAST(R.string.error_password_dont_match, R.string.error_check_and_try_again)
                newPasswordError()
            }
            newPassword == oldPassword -> {
                EVENT_UI_SHOW_TOAST(R.string.error_password_same, R.string.error_check_and_try_again)
                newPasswordError()
            }
            // containsMatchIn succeeds when the pattern matches any part of the new password, so
            // only an anchored pattern constrains the whole string.
            !passwordRegex.containsMatchIn(newPassword) -> {
                // Falls back to the bundled requirement text when no description was received, and
                // that fallback is kept for later toasts.
                if (passwordRequirementsString.isEmpty())
                    passwordRequirementsString = ApplicationInstance.context.getString(R.string.password_requirement)

                EVENT_UI_SHOW_TOAST(ApplicationInstance.context.getString(R.string.error_password_invalid), passwordRequirementsString)
                newPasswordError()
            }
            else -> {
                EVENT_PROGRESS_VIEW(PROGRESS_WAITING_SHOW)
                // The new password is sent as its MD5 string, while the confirmation and old
                // password are passed as typed.
                ProfileController.changePassword(FormatUtility.getMD5String(newPassword)!!, confirmPassword, oldPassword)
            }
        }
    }


    ////////////////////////////// LIFECYCLE ////////////////////////////////

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        ProfileController.getPasswordValidationRules(ProfileController.userName)
        // Runs after the rules request is issued; this resource pattern drives the format check
        // until the rules event supplies another.
        passwordRegex = ApplicationInstance.context.getString(R.string.password_regex_rule).toRegex()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        post(changePasswordConfirmLiveData,
                oldPassword.isNotEmpty() && newPassword.isNotEmpty() && confirmPassword.isNotEmpty())
        // Same gating as in onTextChange, rebuilt from the stored fields when the screen restarts.
        post(enableSubmitLiveData, oldPassword.isNotEmpty() && passwordValidationLiveData.value == true)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }


    companion object {
        fun show(tag: String) {
            PresentationController.show(ChangePasswordFragment(), tag)
        }
    }
}
