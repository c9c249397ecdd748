/*
 * Constructing it posts the given tags on Bus as an array, which may be empty.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_UI_HIDE_MESSAGE_DIALOG(vararg val tags: String) {
    init {
        Bus.postEvent(this)
    }
}
