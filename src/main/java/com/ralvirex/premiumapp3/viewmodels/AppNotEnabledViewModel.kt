/*
 * Shows a fragment whose action bar has no navigation and whose map is hidden. The close button
 * always ends the screen through PresentationController.finish, while back does so only when
 * isVisible is true.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.AppNotEnabledFragment

class AppNotEnabledViewModel : BaseViewModel() {
    companion object {
        const val FRAGMENT_TAG = "AppNotEnabledFragment"

        fun show() {
            PresentationController.show(AppNotEnabledFragment(), FRAGMENT_TAG)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }

    fun onBackClicked(isVisible: Boolean) {
        if (isVisible) {
            PresentationController.finish()
        }
    }

    fun onCloseClicked() {
        PresentationController.finish()
    }
}
