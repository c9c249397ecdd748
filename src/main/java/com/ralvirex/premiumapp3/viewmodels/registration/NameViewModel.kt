/*
 * Holds the first and last name typed on the sign-up name step and enables confirm once both
 * fields are non-empty. On confirm it trims both names, writes them into the shared parameters
 * bundle and opens the credentials step with that same bundle. The bundle carries data from step
 * to step, so the contract step later reads PARAM_FIRST_NAME and PARAM_LAST_NAME from it. The
 * analytics properties tag actions logged here with the sign-up flow and this screen's name.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.registration.NameFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.SignUpCredentialsFragment
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

/**
 * Sign-up step asking for the first and last name.
 */
class NameViewModel : BaseViewModel(), AnalyticsScreenReporter {

    companion object {
        const val PARAM_FIRST_NAME = "firstName"
        const val PARAM_LAST_NAME = "lastName"

        /**
         * The input bundle holds what earlier steps collected; passing it on keeps their values
         * for later steps.
         */
        fun show(input: Bundle, tag: String) {
            PresentationController.show(NameFragment(), tag, input)
        }
    }

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.SIGN_ME_UP }
    override val screenName: () -> String = { "Name" }
    override val className: String = "NameFragment"

    val setFirstNameErrorLiveData = MutableLiveData<String>()
    val setLastNameErrorLiveData = MutableLiveData<String>()
    val firstNameLiveData = MutableLiveData<String>()
    val lastNameLiveData = MutableLiveData<String>()
    val confirmEnabledLiveData = MutableLiveData<Boolean>()

    private var firstName = ""
    private var lastName = ""

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Names entered earlier are restored when the user comes back to this step.
        firstName = parameters.getString(PARAM_FIRST_NAME, "")
        lastName = parameters.getString(PARAM_LAST_NAME, "")
        post(firstNameLiveData, firstName)
        post(lastNameLiveData, lastName)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        // Uses the untrimmed text, so "  " enables confirm; onConfirmClicked then rejects it after
        // trimming.
        post(confirmEnabledLiveData, firstName.isNotEmpty() && lastName.isNotEmpty())
    }

    fun onTextChanged(firstName: String, lastName: String) {
        EVENT_UI_HIDE_TOAST(true)
        this.firstName = firstName
        this.lastName = lastName
        post(confirmEnabledLiveData, firstName.isNotEmpty() && lastName.isNotEmpty())
    }

    /**
     * Names made only of spaces are rejected.
     */
    fun onConfirmClicked() {
        post(hideKeyboardLiveData)

        val first = firstName.trim()
        val last = lastName.trim()
        if (first.isEmpty() || last.isEmpty()) {
            EVENT_UI_SHOW_TOAST(R.string.error_no_name, R.string.error_check_and_try_again)
            // The posted text is empty and carries no message. Only a name left empty after
            // trimming is marked: first "Ann" with last " " marks only the last name.
            if (first.isEmpty()) post(setFirstNameErrorLiveData, "")
            if (last.isEmpty()) post(setLastNameErrorLiveData, "")
            return
        }

        logAction(AnalyticsController.ACTION.TICK)
        // The trimmed values go into the bundle the next step receives; the contract step joins
        // them with one space.
        parameters.putString(PARAM_FIRST_NAME, first)
        parameters.putString(PARAM_LAST_NAME, last)
        SignUpCredentialsFragment.show(parameters)
    }
}
