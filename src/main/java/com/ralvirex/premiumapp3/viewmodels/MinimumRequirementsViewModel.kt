/*
 * Backs the minimum-requirements web page screen. onStart publishes the string resource id of its
 * URL and asks for a back-navigation action bar with the map hidden. Back and retry actions from
 * the fragment become LiveData signals or a back-stack pop.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.MinimumRequirementsFragment

class MinimumRequirementsViewModel : BaseViewModel() {
    val minRequirementsUrlLiveData = MutableLiveData<Int?>()
    val backClickedLiveData = MutableLiveData<Unit>()
    val reloadLiveData = MutableLiveData<Unit>()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Posts the resource id rather than the resolved URL text.
        post<Int?>(minRequirementsUrlLiveData, R.string.minimum_requirments_url)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    fun onBackClicked(visible: Boolean, canGoBackWebView: Boolean) {
        // Does nothing while the screen is not visible. Otherwise back navigates within the web
        // view when it has history, and leaves the screen by popping the back stack only when it
        // has none.
        if (visible) (if (canGoBackWebView) post(backClickedLiveData) else PresentationController.popBackStack())
    }

    fun onRetryClicked() {
        // Only signals a reload; no state changes here.
        post(reloadLiveData)
    }

    companion object {
        fun show(tag: String) {
            PresentationController.show(MinimumRequirementsFragment(), tag)
        }
    }
}
