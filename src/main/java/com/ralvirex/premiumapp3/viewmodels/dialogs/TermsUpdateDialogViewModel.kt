/*
 * Drives a dialog that asks the user to accept updated terms. On start it builds a description
 * whose trailing terms URL is a link that opens a custom tab. Accepting saves the profile with its
 * current system terms version. saveProfileStateLiveData moves to ACTIVE on accept, then to
 * SUCCESS or ERROR when the matching event-bus event arrives, and the error path also shows a
 * toast.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import android.text.SpannableString
import android.text.Spanned

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.controls.HyperlinkSpan
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

import org.greenrobot.eventbus.Subscribe

class TermsUpdateDialogViewModel : BaseViewModel() {

    companion object {
        const val FRAGMENT_TAG = "TermsUpdateDialogFragment"
        const val ANIMATION_DURATION = 200L
    }

    //Properties
    val descriptionTextLiveData = MutableLiveData<SpannableString>()
    val saveProfileStateLiveData = MutableLiveData<SaveProfileState>()

    //Private Methods
    private fun setDescriptionText() {
        // The double-bang throws if no terms URL is set, which makes onStart fail.
        val termsUrl = SettingsController.getTermsURL()!!
        val content = ApplicationInstance.context.getString(
            R.string.terms_update_dialog_description,
            termsUrl
        )
        val description = SpannableString(content)
        // The terms URL is expected at the end of the description text
        val descriptionSecondParagraph = IntRange(content.length - termsUrl.length, content.length)
        description.setSpan(
            HyperlinkSpan(
                ContextCompat.getColor(
                    ApplicationInstance.context,
                    R.color.dialog_confirm_background
                )
            ) {
                PresentationController.showCustomTab(termsUrl)
                EVENT_UI_HIDE_TOAST(true)
            },
            descriptionSecondParagraph.first,
            descriptionSecondParagraph.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        descriptionTextLiveData.post(description)
    }

    //Event Handlers
    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_RESPONSE) {
        // A successful save requests a fresh UI state before it reports SUCCESS.
        ServiceController.sendUIStateRequest()
        saveProfileStateLiveData.post(SaveProfileState.SUCCESS)
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_ERROR) {
        EVENT_UI_SHOW_TOAST(
            R.string.terms_update_dialog_error,
            R.string.please_try_again
        )
        saveProfileStateLiveData.post(SaveProfileState.ERROR)
    }

    //UI Event Handlers
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The text is rebuilt on every start, so a changed terms URL is picked up.
        setDescriptionText()
    }

    fun onAcceptClicked() {
        // Clears any toast, such as one from an earlier failed save, before the save is retried.
        EVENT_UI_HIDE_TOAST(true)
        val profile = ProfileController.profile
        ProfileController.saveProfile(
            termsAcceptedUpdate =
            profile.currentSystemTermsVersion
        )
        // ACTIVE is posted right after the save request, and the final state comes from the
        // handlers above.
        saveProfileStateLiveData.post(SaveProfileState.ACTIVE)
    }

    //Enums
    enum class SaveProfileState {
        ACTIVE,
        SUCCESS,
        ERROR
    }
}
