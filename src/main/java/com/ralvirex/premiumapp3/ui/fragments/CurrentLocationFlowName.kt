/*
 * A no-argument function object that always returns the booking configuration flow.
 */
package com.ralvirex.premiumapp3.ui.fragments

import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW

internal object CurrentLocationFlowName : () -> FLOW {
    override fun invoke(): FLOW {
        return FLOW.BOOKING_CONFIGURATION
    }
}
