/*
 * Constructing an instance posts it on Bus at once; it carries no data.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR {
    init {
        Bus.postEvent(this)
    }
}
