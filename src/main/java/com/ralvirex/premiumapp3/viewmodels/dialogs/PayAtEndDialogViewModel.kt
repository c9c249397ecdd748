package com.ralvirex.premiumapp3.viewmodels.dialogs

import androidx.lifecycle.MutableLiveData

import com.ralvirex.premiumapp3.services.AnalyticsController.ACTION
import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

/**
 * The pay-at-end notice. Confirm and background taps both count as a dismissal.
 */
class PayAtEndDialogViewModel : BaseViewModel(), AnalyticsScreenReporter {

    val onHideLiveData = MutableLiveData<Unit>()

    override val flowName: () -> FLOW = PayAtEndDialogFlowName

    override val screenName: () -> String = { "PayAtEnd" }

    override val className: String = "PayAtEndDialogFragment"

    fun onConfirmClicked() {
        onClicked(ACTION.TICK)
    }

    fun onBackgroundClicked() {
        onClicked(ACTION.BACKGROUND)
    }

    private fun onClicked(action: ACTION) {
        logAction(action)
        PreferencesController.isPayAtEndDismissedOnce = true
        onHideLiveData.post()
        // Lets the booking screen go on to the next dialog, such as ride on us.
        BookingController.payAtEndDismissed()
    }
}
