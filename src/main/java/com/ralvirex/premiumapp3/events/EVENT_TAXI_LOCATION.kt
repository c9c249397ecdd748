/*
 * Bus event carrying one tracked taxi wrapper; constructing it also posts it.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.viewmodels.TrackingViewModel

class EVENT_TAXI_LOCATION(val taxi: TrackingViewModel.TaxiWrapper) {
    init {
        Bus.postEvent(this)
    }
}
