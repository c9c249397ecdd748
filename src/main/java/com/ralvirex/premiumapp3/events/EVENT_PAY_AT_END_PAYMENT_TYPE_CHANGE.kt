/*
 * Carries no data; merely constructing an instance posts it on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE {
    init {
        Bus.postEvent(this)
    }
}
