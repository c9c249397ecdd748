/*
 * Registration step that offers to add a card or skip it, and logs an analytics action for either
 * choice. Add opens the card screen marked as registering and not from the side menu, under the
 * SIGN_ME_UP flow. Skip goes straight to the profile image step.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.LifecycleOwner
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.registration.AddMyPosCardFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddMyPosRegisterCardFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

class AddMyPosRegisterCardViewModel : BaseViewModel(), AnalyticsScreenReporter {

    companion object {
        fun show(tag: String) {
            PresentationController.show(
                AddMyPosRegisterCardFragment(),
                tag
            )
        }
    }

    fun onAddMyPosCardClicked() {
        logAction(AnalyticsController.ACTION.ADD)
        // The true and false values mark this as registration and not side-menu entry, so the card
        // screen's completion handler continues registration.
        AddMyPosCardFragment.show(
            true,
            false,
            flowName()
        )
    }

    fun onSkipMyPosCardClicked() {
        logAction(AnalyticsController.ACTION.SKIP)
        ProfileImageFragment.show()
    }

    /**
     * Fixed flow for this step; it is passed on to the card screen.
     */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.SIGN_ME_UP }

    override val screenName: () -> String = { "AddMyPosRegisterCard" }
    override var className: String = AddMyPosRegisterCardFragment::class.java.simpleName

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Uses the same action bar and map settings as the card screen.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }

}
