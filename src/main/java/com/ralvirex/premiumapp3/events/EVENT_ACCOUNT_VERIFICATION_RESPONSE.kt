/*
 * Posts itself on Bus when constructed, carrying a SaveProfileResult payload that may be null.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.SaveProfileResult
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_ACCOUNT_VERIFICATION_RESPONSE(val payload: SaveProfileResult?) {
    init {
        Bus.postEvent(this)
    }
}
