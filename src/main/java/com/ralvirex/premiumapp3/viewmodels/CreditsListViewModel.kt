/*
 * Backs the credits screen. On create it reads the library list from an aboutlibraries Libs object
 * built on the application context and posts it once; the fragment builds its rows from
 * libraryLiveData. Row taps come back as onOpenWebsite, which opens the site in a custom tab, or
 * as openLicense, which posts the licence text for the fragment to display.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.CreditsListFragment
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.entity.Library

/**
 * The open-source libraries the app uses, with their websites and licences.
 */
class CreditsListViewModel : BaseViewModel() {

    companion object {
        /**
         * A new fragment is made on each call and handed to PresentationController under the given
         * tag.
         */
        fun show(tag: String) {
            PresentationController.show(CreditsListFragment(), tag)
        }
    }

    val libraryLiveData = MutableLiveData<List<Library>>()
    val displayLibraryDescriptionLiveData = MutableLiveData<String>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Read in onCreate rather than onStart, so coming back to the screen doesn't read the list
        // again.
        post(libraryLiveData, Libs(ApplicationInstance.context).libraries)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    fun onOpenWebsite(website: String) {
        PresentationController.showCustomTab(website)
    }

    /**
     * Shows the text of the library's first licence.
     */
    fun openLicense(library: Library) {
        // Posts nothing when the library has no licences or its first licence has no text, so the
        // text posted before stays in the LiveData.
        library.licenses?.firstOrNull()?.licenseDescription?.let {
            post(displayLibraryDescriptionLiveData, it)
        }
    }
}
