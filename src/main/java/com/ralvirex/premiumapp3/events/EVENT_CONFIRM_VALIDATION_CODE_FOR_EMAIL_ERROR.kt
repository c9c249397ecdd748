/*
 * Posts itself on Bus when constructed, carrying the single isInvalidCode flag.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_ERROR(val isInvalidCode: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
