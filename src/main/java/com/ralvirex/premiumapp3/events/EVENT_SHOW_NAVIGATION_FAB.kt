/*
 * Constructing it posts a show or hide flag on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SHOW_NAVIGATION_FAB(val isShow: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
