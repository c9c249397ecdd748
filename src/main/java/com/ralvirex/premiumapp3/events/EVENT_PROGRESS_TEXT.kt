/*
 * Posts itself on Bus when constructed, with three CharSequence messages, each of which may be
 * null.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_PROGRESS_TEXT(val currentMessage: CharSequence?, val currentSubMessage: CharSequence?, val currentDismissMessage: CharSequence?) {
    init {
        Bus.postEvent(this)
    }
}
