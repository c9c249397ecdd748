/*
 * Carries no data; merely constructing an instance posts it on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_PLACE_BOOKING_STATE {
    init {
        Bus.postEvent(this)
    }
}
