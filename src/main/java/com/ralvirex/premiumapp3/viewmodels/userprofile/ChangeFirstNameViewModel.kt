/*
 * Backs the change-first-name screen: it keeps the typed name and password, enables confirm when
 * both are non-empty, and on confirm saves the trimmed name through ProfileController, passing the
 * password as oldPassword. Outcomes arrive as EventBus events. A response dismisses progress and
 * pops the screen. An incorrect password is reported after a one-second Timer, and any other error
 * shows a connection toast.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile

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
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangeFirstNameFragment
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe

class ChangeFirstNameViewModel : BaseViewModel() {

    /**
     * Unit signals for the fragment: the first for a rejected name, the second for a wrong
     * password.
     */
    val changeFirstNameErrorLiveData = MutableLiveData<Unit>()
    val firstNamePasswordErrorLiveData = MutableLiveData<Unit>()
    val confirmEnabledLiveData = MutableLiveData<Boolean>()

    private var firstName: String = ""
    private var password: String = ""

    companion object {
        fun show(tag: String) {
            PresentationController.show(ChangeFirstNameFragment(), tag)
        }
    }

    /**
     * Runs from the Timer callback in the error handler, so the progress view stays visible during
     * the delay.
     */
    private fun onInvalidPassword() {

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        EVENT_UI_SHOW_TOAST(
            R.string.invalid_password, R.string.invalid_password_message
        )

        post(firstNamePasswordErrorLiveData)
    }

    fun confirmNameClicked() {

        // The keyboard is hidden before any check, so it also closes when the name is rejected.
        post(hideKeyboardLiveData)

        val newFirstName = firstName.trim()

        // The unchanged-name check uses the trimmed value: " Ann " matches a stored "Ann" and is
        // rejected.
        if (ProfileController.firstName != newFirstName) {

            // A name made only of spaces passes the enable rule but is rejected here as blank.
            if (newFirstName.isNotBlank()) {

                EVENT_PROGRESS_VIEW(
                    EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
                )

                ProfileController.saveProfile(
                    firstName = newFirstName, oldPassword = password
                )

            } else {
                EVENT_UI_SHOW_TOAST(
                    R.string.error_no_name, R.string.error_check_and_try_again
                )

                post(changeFirstNameErrorLiveData)
            }
        } else {
            EVENT_UI_SHOW_TOAST(
                R.string.error_name_current, R.string.error_check_and_try_again
            )

            post(changeFirstNameErrorLiveData)
        }
    }

    @Suppress("UNUSED")
    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_ERROR) {

        if (event.isIncorrectPassword) {

            // Invalid-password feedback is delayed by 1000 ms through Timer.
            Timer.schedule(1000) {
                onInvalidPassword()
            }

        } else {
            // Other errors dismiss progress and show a connection toast without posting to either
            // error LiveData.
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

            EVENT_UI_SHOW_TOAST(
                R.string.error_connection_mobile, R.string.error_connection_mobile_message
            )
        }
    }

    @Suppress("UNUSED")
    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_RESPONSE) {

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        PresentationController.popBackStack()
    }

    fun onAfterTextChanged(firstName: String, password: String) {

        // Each edit hides any toast, then stores both values untrimmed.
        EVENT_UI_HIDE_TOAST(isWithAnimation = true)

        this.firstName = firstName
        this.password = password

        // The enable rule checks only emptiness, not trimming: " " as the name with "p" as the
        // password enables confirm.
        post(
            confirmEnabledLiveData, (firstName.isNotEmpty() && password.isNotEmpty())
        )
    }

    fun onBackClicked(visible: Boolean) {
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    override fun onStart(owner: LifecycleOwner) {

        super.onStart(owner)

        // Re-posts the enabled state from the fields, which survive across start cycles.
        post(confirmEnabledLiveData, (firstName.isNotEmpty() && password.isNotEmpty()))

        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )

        EVENT_SHOW_MAP(false)
    }
}
