/*
 * Constructing an instance posts it on Bus at once; it carries no data.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS {
    init {
        Bus.postEvent(this)
    }
}
