/*
 * Backs the About screen. Each start sets back navigation, hides the map and posts the title, the
 * address and one visibility flag per contact link to LiveData the fragment observes. Most flags
 * depend on whether the matching string resource is non-empty, and the click handler opens that
 * same resource, so a link that is shown has a non-empty target.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment
import com.ralvirex.premiumapp3.ui.fragments.CitiesListFragment
import com.ralvirex.premiumapp3.ui.fragments.CreditsListFragment

/**
 * The company's details and links. A contact with no value configured is hidden.
 */
class AboutViewModel : BaseViewModel() {

    companion object {
        /**
         * Each call opens the screen with a new fragment and passes the tag to
         * PresentationController unchanged.
         */
        fun show(tag: String) {
            PresentationController.show(AboutFragment(), tag)
        }
    }

    val appTitleTextLiveData = MutableLiveData<String>()
    val addressTextLiveData = MutableLiveData<String>()
    val phoneVisibilityLiveData = MutableLiveData<Boolean>()
    val emailVisibilityLiveData = MutableLiveData<Boolean>()
    val websiteVisibilityLiveData = MutableLiveData<Boolean>()
    val faceBookVisibilityLiveData = MutableLiveData<Boolean>()
    val twitterVisibilityLiveData = MutableLiveData<Boolean>()
    val iGoVisibilityLiveData = MutableLiveData<Boolean>()

    /**
     * This runs on every start, so the flags follow the current settings each time the screen
     * comes back.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        post(appTitleTextLiveData, getString(R.string.premium_app_name))
        post(addressTextLiveData, getString(R.string.company_address))
        // The phone row depends on a configured taxi service number, not on a string resource.
        post(phoneVisibilityLiveData, !SettingsController.taxiServiceTelephoneNumber.isNullOrEmpty())
        post(emailVisibilityLiveData, getString(R.string.company_email).isNotEmpty())
        post(websiteVisibilityLiveData, getString(R.string.company_website).isNotEmpty())
        post(faceBookVisibilityLiveData, getString(R.string.company_facebook).isNotEmpty())
        post(twitterVisibilityLiveData, getString(R.string.company_twitter).isNotEmpty())
        // Only national builds show this row, and clicking it opens the cities list.
        post(iGoVisibilityLiveData, SettingsController.isNationalApp)
    }

    fun onPhoneClicked() = PresentationController.callTelephoneNumber()

    fun onEmailClicked() = PresentationController.sendEmail(getString(R.string.company_email))

    fun onWebsiteClicked() = PresentationController.openWebPage(getString(R.string.company_website))

    fun onFacebookClicked() = PresentationController.openWebPage(getString(R.string.company_facebook))

    fun onTwitterClicked() = PresentationController.openWebPage(getString(R.string.company_twitter))

    fun onIgoClicked() = CitiesListFragment.show()

    fun onCreditsClicked() = CreditsListFragment.show()

    /**
     * With a null terms URL the click does nothing, and the privacy link below behaves the same
     * way.
     */
    fun onTosClicked() {
        SettingsController.getTermsURL()?.let { PresentationController.showCustomTab(it) }
    }

    fun onPrivacyPolicyClicked() {
        SettingsController.privacyURL?.let { PresentationController.showCustomTab(it) }
    }
}
