/*
 * Constructing it posts on Bus; the defaults are show map, no markers and not along top.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SHOW_MAP(val showMap: Boolean = true, val isShowMarkers: Boolean = false, val isAlongTop: Boolean = false) {
    init {
        Bus.postEvent(this)
    }
}
