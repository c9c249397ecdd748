/*
 * Posts itself on Bus when constructed, carrying the Long passed as newCardId.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_ADDING_PAYMENT_COMPLETE(val newCardId: Long) {
    init {
        Bus.postEvent(this)
    }
}
