/*
 * Posts itself on Bus when constructed, with a success flag and a DeleteProfile that may be null.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feed.DeleteProfile
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_DELETE_ACCOUNT_RESPONSE(val isSuccess: Boolean, val response: DeleteProfile?) {
    init {
        Bus.postEvent(this)
    }
}
