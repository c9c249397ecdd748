/*
 * Posts itself on Bus when constructed; backendError is false when omitted.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR(val backendError: Boolean = false) {
    init {
        Bus.postEvent(this)
    }
}
