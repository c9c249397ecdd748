/*
 * Backs the change-last-name screen. The fragment feeds the typed last name and password through
 * onAfterTextChanged. confirmNameClicked then checks the trimmed name and asks ProfileController
 * to save it. The @Subscribe handlers react to the outcome by dismissing the progress view and
 * either leaving the screen or reporting an error. The typed values live in two private strings
 * that both the button-state checks and the save request read, so onAfterTextChanged must have run
 * for a request to carry current input.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeLastNameFragment
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

import org.greenrobot.eventbus.Subscribe

class ChangeLastNameViewModel : BaseViewModel() {
    /**
     * Posted with no value, as a signal that the entered name was rejected before any save
     * request.
     */
    val changeLastNameErrorLiveData = MutableLiveData<Unit>()
    val lastNamePasswordErrorLiveData = MutableLiveData<Unit>()
    val confirmEnabledLiveData = MutableLiveData<Boolean>()

    /**
     * Kept across onStart calls so the confirm button state can be rebuilt from the last typed
     * values.
     */
    private var lastName: String = ""
    private var password: String = ""


    //////////////////////////////// EVENT HANDLER ////////////////////////////////

    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_RESPONSE) {
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)
        PresentationController.popBackStack()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_ERROR) {
        // A wrong password leaves the progress view up and reports the failure only after Timer
        // fires with 1000; any other error is reported at once as a connection problem.
        if (event.isIncorrectPassword)
            Timer.schedule(1000) { onInvalidPassword() }
        else {
            EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)
            EVENT_UI_SHOW_TOAST(R.string.error_connection_mobile, R.string.error_connection_mobile_message)
        }
    }


    //////////////////////////////// FRAGMENT EVENTS ////////////////////////////////

    fun onAfterTextChanged(lastName: String, password: String) {
        EVENT_UI_HIDE_TOAST(true)
        this.lastName = lastName
        this.password = password

        // Enabled when both fields are non-empty as typed, so a whitespace-only last name still
        // enables the button and is then rejected in confirmNameClicked.
        post(confirmEnabledLiveData, this.lastName.isNotEmpty() && this.password.isNotEmpty())
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    fun confirmNameClicked() {
        post(hideKeyboardLiveData)
        val name = lastName.trim()
        when {
            // The comparison uses the trimmed value and comes first, so the current name padded
            // with spaces is reported as unchanged rather than saved again.
            ProfileController.lastName == name -> {
                EVENT_UI_SHOW_TOAST(R.string.error_name_current, R.string.error_check_and_try_again)
                post(changeLastNameErrorLiveData)
            }
            name.isNotBlank() -> {
                EVENT_PROGRESS_VIEW(PROGRESS_WAITING_SHOW)
                // Sends the trimmed name; the progress view shown above stays up until an
                // EVENT_SAVE_PROFILE handler dismisses it.
                ProfileController.saveProfile(lastName = name, oldPassword = password)
            }
            else -> {
                EVENT_UI_SHOW_TOAST(R.string.error_no_name, R.string.error_check_and_try_again)
                post(changeLastNameErrorLiveData)
            }
        }
    }


/////////////////////////////// LIFECYCLE ////////////////////////////////

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // Rebuilds the button state from the stored fields so it is right when the screen is shown
        // again.
        post(confirmEnabledLiveData, lastName.isNotEmpty() && password.isNotEmpty())
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }


    //////////////////////////////// UTILS ////////////////////////////////

    private fun onInvalidPassword() {
        EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS)
        EVENT_UI_SHOW_TOAST(R.string.invalid_password, R.string.invalid_password_message)
        post(lastNamePasswordErrorLiveData)
    }

    companion object {
        fun show(tag: String) {
            PresentationController.show(ChangeLastNameFragment(), tag)
        }
    }
}
