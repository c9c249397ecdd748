/*
 * Collects an email address, checks its format locally and asks ProfileController to send a
 * password reset email, then reacts to the EVENT_SEND_PASSWORD_EMAIL_RESPONSE that comes back on
 * the event bus. The email starts from the screen parameters and is kept in a private field that
 * each text change overwrites. Submission and the response handler both use the trimmed form of
 * that field. LiveData fields carry the prefilled text, the error mark and whether submit is
 * enabled to the fragment. On success the sent-reset screen opens with the pop-to tag passed
 * through from show.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SEND_PASSWORD_EMAIL_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.registration.ForgotPasswordFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.SentResetFragment
import com.ralvirex.premiumapp3.utils.ValidationUtility
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

/**
 * Asks for the account email and has a password reset email sent to it.
 */
class ForgotPasswordViewModel : BaseViewModel() {

    companion object {
        const val PARAM_EMAIL = "EMAIL"
        const val PARAM_POP_TO_TAG = "POP_TO_TAG"

        /**
         * Packs the email, which may be null, and the pop-to tag into the fragment arguments under
         * the keys that onCreate and handle read back.
         */
        fun show(tag: String, email: String?, popToTag: String) {
            PresentationController.show(ForgotPasswordFragment(), tag, Bundle().apply {
                putString(PARAM_EMAIL, email)
                putString(PARAM_POP_TO_TAG, popToTag)
            })
        }
    }

    val onEmailSetLiveData = MutableLiveData<String>()
    val showErrorLiveData = MutableLiveData<Boolean>()
    val canSubmitLiveData = MutableLiveData<Boolean>()

    private var email = ""

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A missing email becomes an empty string, so the field never holds null.
        email = parameters.getString(PARAM_EMAIL).orEmpty()
        post(onEmailSetLiveData, email)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        // Submit is enabled only when the email has a non-space character, so " " gives false; the
        // format itself is checked only on submit.
        post(canSubmitLiveData, email.isNotBlank())
    }

    fun onTextChanged(email: String) {
        // Any edit clears a shown toast and the error mark left by a failed attempt.
        EVENT_UI_HIDE_TOAST(true)
        this.email = email
        post(showErrorLiveData, false)
        post(canSubmitLiveData, email.isNotBlank())
    }

    fun onConfirmEmail() {
        onForgotPasswordClicked()
    }

    fun onForgotPasswordClicked() {
        post(hideKeyboardLiveData)

        if (ValidationUtility.isValidEmail(email)) {
            // The spinner shown here is dismissed in handle when the response arrives.
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            ProfileController.sendPasswordEmail(email.trim())
        } else {
            EVENT_UI_SHOW_TOAST(R.string.error_email, R.string.error_email_message)
            post(showErrorLiveData, true)
        }
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    @Subscribe
    fun handle(event: EVENT_SEND_PASSWORD_EMAIL_RESPONSE) {
        // Progress is dismissed first, whatever the outcome.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        when {
            // The pop-to tag falls back to an empty string when it was never set.
            event.isSuccess -> SentResetFragment.show(email.trim(), parameters.getString(PARAM_POP_TO_TAG, ""))

            // An unknown address marks the field so the user can correct it; no other failure
            // marks it.
            event.isNoAccountWithEmail -> {
                EVENT_UI_SHOW_TOAST(R.string.error_email_no_account, R.string.error_check_and_try_again)
                post(showErrorLiveData, true)
            }

            else -> EVENT_UI_SHOW_TOAST(R.string.error_connection_mobile, R.string.error_connection_mobile_message)
        }
    }
}
