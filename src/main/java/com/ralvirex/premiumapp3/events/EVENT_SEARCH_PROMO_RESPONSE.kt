/*
 * Constructing it posts a success flag on Bus from its initializer.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SEARCH_PROMO_RESPONSE(val isSuccess: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
