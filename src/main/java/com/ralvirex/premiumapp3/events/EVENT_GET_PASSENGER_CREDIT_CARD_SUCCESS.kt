/*
 * Posts itself on Bus when constructed, carrying the single isCardLinked flag.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_GET_PASSENGER_CREDIT_CARD_SUCCESS(val isCardLinked: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
