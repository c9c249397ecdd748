/*
 * Carries no data; merely constructing an instance posts it on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_LOG_OUT {
    init {
        Bus.postEvent(this)
    }
}
