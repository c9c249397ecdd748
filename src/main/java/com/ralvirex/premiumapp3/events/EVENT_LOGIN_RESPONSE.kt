/*
 * Posts itself on Bus when constructed, carrying a Tasks.State and an isVersionOutOfDate flag.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks

class EVENT_LOGIN_RESPONSE(val state: Tasks.State, val isVersionOutOfDate: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
