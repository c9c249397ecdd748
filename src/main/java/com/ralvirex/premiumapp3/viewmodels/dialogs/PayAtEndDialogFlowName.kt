/*
 * Supplies the BOOKING_CONFIGURATION analytics flow through a function object that takes no
 * arguments.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW

internal object PayAtEndDialogFlowName : () -> FLOW {
    override fun invoke(): FLOW = FLOW.BOOKING_CONFIGURATION
}
