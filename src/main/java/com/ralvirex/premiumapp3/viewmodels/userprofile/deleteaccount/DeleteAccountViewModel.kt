/*
 * Runs the delete-account screen that show() pushes as a DeleteAccountFragment under the given
 * tag. On start it sets the action bar to back navigation and hides the map. Its click handlers
 * either pop the back stack, open the privacy URL in a custom tab, or clear the analytics user id
 * and open the landing page.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount

import androidx.lifecycle.LifecycleOwner
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.DeleteAccountFragment
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

class DeleteAccountViewModel: BaseViewModel() {

    companion object {

        fun show(tag: String) {
            PresentationController.show(DeleteAccountFragment(), tag)
        }
    }

    //region Lifecycle
    override fun onStart(owner: LifecycleOwner) {

        super.onStart(owner)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }
    //endregion

    //region UI Events
    fun onBackClicked(visible: Boolean) {
        // Nothing happens when visible is false; otherwise the keyboard-hide event is posted
        // before the back stack is popped.
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    fun onCancelClicked() {

        // Same behaviour as the back button
        onBackClicked(true)
    }

    fun onDeleteAccountClicked() {

        // The analytics user id is cleared before LandingPageFragment is shown.
        AnalyticsController.logUserId(null)

        LandingPageFragment.show(true)
    }

    fun onPrivacyPolicyClicked() {
        // The !! throws if privacyURL is null.
        PresentationController.showCustomTab(SettingsController.privacyURL!!)
    }
    //endregion
}
