/*
 * Backs a dialog that reports its analytics screen and flow. On either a confirm tap or a
 * background tap it logs the action, stores the remembered payment provider change in preferences
 * and signals the view to hide. setupAttributes must run first with an Events instance, because it
 * fills both the flow and the stored value, which stay null until then.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import androidx.lifecycle.MutableLiveData

import com.ralvirex.premiumapp3.services.AnalyticsController.ACTION
import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

import java.io.Serializable

class MissingCardDialogViewModel : BaseViewModel(), AnalyticsScreenReporter {

    val onHideLiveData = MutableLiveData<Unit>()

    /**
     * The lambda reads flow on each call, so it reflects whatever setupAttributes last set.
     */
    override val flowName: () -> FLOW? = { flow }

    override val screenName: () -> String = MissingCardDialogScreenName

    override val className: String = "MissingCardsDialogFragment"

    private var lastPaymentProviderChange: String? = null

    private var flow: FLOW? = null

    fun onConfirmClicked() {
        onClicked(ACTION.TICK)
    }

    fun onBackgroundClicked() {
        onClicked(ACTION.BACKGROUND)
    }

    /**
     * A null or non-Events argument makes the cast throw.
     */
    fun setupAttributes(event: Serializable?) {
        (event as Events).apply {
            this@MissingCardDialogViewModel.lastPaymentProviderChange = event.lastPaymentProviderChange
            flow = event.screenState
        }
    }

    private fun onClicked(action: ACTION) {
        logAction(action)
        PreferencesController.setLastPaymentProviderChange(lastPaymentProviderChange)
        onHideLiveData.post()
    }

    data class Events(val lastPaymentProviderChange: String?, val screenState: FLOW) :
        Serializable
}
