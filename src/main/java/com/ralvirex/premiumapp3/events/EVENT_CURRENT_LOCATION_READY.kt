/*
 * Carries no data; merely constructing an instance posts it on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_CURRENT_LOCATION_READY {
    init {
        Bus.postEvent(this)
    }
}
