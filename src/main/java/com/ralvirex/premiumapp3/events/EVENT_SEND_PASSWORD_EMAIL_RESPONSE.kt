/*
 * Constructing it posts a success flag and a no-account-for-email flag on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SEND_PASSWORD_EMAIL_RESPONSE(val isSuccess: Boolean, val isNoAccountWithEmail: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
