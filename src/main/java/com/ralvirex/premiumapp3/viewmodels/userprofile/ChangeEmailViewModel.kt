/*
 * Backs the change-email screen: it keeps the typed email and password, enables confirm once both
 * are long enough, and on confirm either asks ProfileController to check the new address or saves
 * it. Replies come back as EventBus events, which the @Subscribe methods below handle. An address
 * reported as free is written into parameters along with the password. It is then saved directly,
 * or for other validation methods handed to ValidationCodeFragment. When the screen starts with a
 * validationToken in parameters, onStart saves the email with that token instead of the password.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_EMAIL_ADDRESS
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeEmailFragment
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

class ChangeEmailViewModel : BaseViewModel() {

    /**
     * Unit signals for the fragment: the first for a rejected address (same as current, bad
     * format, already used), the second for any failure the save reports.
     */
    val changeEmailErrorLiveData = MutableLiveData<Unit>()
    val emailPasswordErrorLiveData = MutableLiveData<Unit>()
    val confirmEnabledLiveData = MutableLiveData<Boolean>()

    val emailLiveData = MutableLiveData<String>()
    val passwordLiveData = MutableLiveData<String>()

    /**
     * Raw input as typed; the email is trimmed only where it is checked or sent, while the
     * password is always used unchanged.
     */
    var email: String = ""
    var password: String = ""

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Address passed to validateEmailAddress, read and cleared by the EVENT_VALIDATE_EMAIL_ADDRESS
     * handler; if it is null there, the handler falls back to the current trimmed email.
     */
    private var pendingEmail: String? = null

    companion object {
        const val PASSWORD = "password"
        const val PARAM_EMAIL = "newEmail"
        private const val MIN_EMAIL_LENGTH = 5

        fun show(tag: String) {
            PresentationController.show(ChangeEmailFragment(), tag)
        }
    }

    private fun checkCanConfirm() {

        // Any toast still showing is hidden as soon as either field changes.
        EVENT_UI_HIDE_TOAST(isWithAnimation = true)

        // The same rule is used in confirmEmailClicked and onStart; the password needs at least
        // two characters, so "x" keeps confirm off.
        post(
            confirmEnabledLiveData,
            email.trim().length > MIN_EMAIL_LENGTH && password.length > 1
        )
    }

    private fun onInvalidPassword() {
        // Error feedback is posted to the main looper 1000 ms later, so the progress view stays up
        // until then.
        handler.postDelayed({

            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

            EVENT_UI_SHOW_TOAST(
                R.string.invalid_password, R.string.invalid_password_message
            )

            post(emailPasswordErrorLiveData)
        }, 1000)
    }

    fun confirmEmailClicked() {

        // A click whose input fails the enable rule does nothing and gives no feedback.
        if (email.trim().length > MIN_EMAIL_LENGTH && password.length > 1) {

            // PARAM_EMAIL holds an address the validation handler already found free (or one
            // passed in when the screen opened); only a different address is checked again.
            val currentEmail = parameters.getString(PARAM_EMAIL, null)
            val newEmail = email.trim()

            post(hideKeyboardLiveData)

            // Rejects the address the user already has, compared after trimming.
            if (ProfileController.userName != newEmail) {

                if (ValidationUtility.isValidEmail(newEmail)) {

                    val validationMethod = SettingsController.validationMethod

                    if (newEmail != currentEmail) {
                        // The requested address is remembered so the asynchronous reply is applied
                        // to it, even if the field changes meanwhile.
                        pendingEmail = newEmail
                        ProfileController.validateEmailAddress(newEmail)
                    } else if (validationMethod.isNone() || validationMethod.isSms()) {
                        // Address already checked and validation is none or SMS: save straight
                        // away, authorised by the current password.
                        EVENT_PROGRESS_VIEW(
                            EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
                        )

                        ProfileController.saveProfile(username = newEmail, oldPassword = password)

                    } else {
                        // Other validation methods go to the code screen, with ForProfileChange
                        // set in the shared parameters.
                        parameters.putBoolean("ForProfileChange", true)
                        ValidationCodeFragment.show(parameters)
                    }

                } else {

                    EVENT_UI_SHOW_TOAST(
                        R.string.error_email, R.string.error_email_message
                    )

                    post(changeEmailErrorLiveData)
                }
            } else {
                EVENT_UI_SHOW_TOAST(
                    R.string.error_email_current, R.string.error_check_and_try_again
                )

                post(changeEmailErrorLiveData)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {

        super.onStart(owner)

        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )

        EVENT_SHOW_MAP(false)

        // Re-posted on every start so the view shows fields restored in onCreate, for example
        // after returning from the code screen.
        post(
            confirmEnabledLiveData,
            email.trim().length > MIN_EMAIL_LENGTH && password.length > 1
        )

        post(emailLiveData, email)

        post(passwordLiveData, password)

        // Back from code validation: save the new email with the received token
        if (parameters.containsKey("validationToken")) {
            EVENT_PROGRESS_VIEW(
                EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
            )

            // Saves using the token, with no password. The token is used only once.
            val token = parameters.getString("validationToken")
            parameters.remove("validationToken")
            // The saved email is read from PARAM_EMAIL, which the validation handler stored before
            // opening the code screen.
            ProfileController.saveProfile(
                parameters.getString(PARAM_EMAIL),
                token = token
            )
        }
    }

    @Suppress("unused")
    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_ERROR) {

        // Email-in-use is checked first, so it wins over isIncorrectPassword when both are set.
        if (event.isEmailInUse) {

            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

            EVENT_UI_SHOW_TOAST(
                R.string.error_email_unique, R.string.error_check_and_try_again
            )

            post(emailPasswordErrorLiveData)

        } else if (event.isIncorrectPassword) {
            onInvalidPassword()
        } else {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

            EVENT_UI_SHOW_TOAST(
                R.string.error_connection_mobile, R.string.error_connection_mobile_message
            )

            post(emailPasswordErrorLiveData)
        }
    }

    @Suppress("unused")
    @Subscribe
    fun handle(event: EVENT_VALIDATE_EMAIL_ADDRESS) {

        // Only a non-null reply saying no user has the address lets the change go on; a null
        // content is treated as a connection failure below.
        if (event.content != null && !event.content.userExists) {
            val validationMethod = SettingsController.validationMethod

            val checkedEmail = pendingEmail ?: email.trim()
            pendingEmail = null
            // Stored so onCreate can restore email and password when the screen is rebuilt, and so
            // a later confirm with the same address skips the check.
            parameters.putString(PARAM_EMAIL, checkedEmail)
            parameters.putString(PASSWORD, password)

            if (validationMethod.isNone() || validationMethod.isSms()) {

                EVENT_PROGRESS_VIEW(
                    EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
                )

                ProfileController.saveProfile(checkedEmail, oldPassword = password)

            } else {

                // Sets codeTimeout to null in the shared parameters before opening the code
                // screen.
                parameters.putSerializable("codeTimeout", null)
                parameters.putBoolean("ForProfileChange", true)

                ValidationCodeFragment.show(parameters)
            }
        } else {
            if (event.content != null) {

                EVENT_UI_SHOW_TOAST(
                    R.string.error_email_unique, R.string.error_check_and_try_again
                )

                post(changeEmailErrorLiveData)
            } else {
                EVENT_UI_SHOW_TOAST(
                    R.string.error_connection_mobile, R.string.error_connection_mobile_message
                )
            }
        }
    }

    @Suppress("unused")
    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_RESPONSE?) {

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        PresentationController.popBackStack()
    }

    fun onEmailTextChange(email: String) {
        this.email = email
        checkCanConfirm()
    }

    fun onPasswordTextChange(password: String) {
        this.password = password
        checkCanConfirm()
    }

    fun onBackClicked(visible: Boolean) {
        // The click is ignored unless visible is true.
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {

        super.onCreate(owner)

        // Restores input written into parameters by the validation handler; missing keys keep the
        // empty defaults.
        if (parameters.containsKey(PARAM_EMAIL)) {
            email = parameters.getString(PARAM_EMAIL, "")
        }

        if (parameters.containsKey(PASSWORD)) {
            password = parameters.getString(PASSWORD, "")
        }
    }
}
