/*
 * Posts itself on Bus when constructed; errorDetails is null when omitted.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_REGISTER_RESPONSE(val isSuccess: Boolean, val errorDetails: String? = null) {
    init {
        Bus.postEvent(this)
    }
}
