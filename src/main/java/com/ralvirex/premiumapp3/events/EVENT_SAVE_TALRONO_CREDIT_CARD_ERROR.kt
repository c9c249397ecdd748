/*
 * Constructing an instance posts it on Bus at once; it carries no data.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR {
    init {
        Bus.postEvent(this)
    }
}
