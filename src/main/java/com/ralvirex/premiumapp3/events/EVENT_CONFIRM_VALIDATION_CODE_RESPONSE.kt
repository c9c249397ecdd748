/*
 * Posts itself on Bus when constructed, carrying a non-null token string.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_CONFIRM_VALIDATION_CODE_RESPONSE(val token: String) {
    init {
        Bus.postEvent(this)
    }
}
