/*
 * Constructing it posts four integer map paddings on Bus, in left, top, right, bottom order.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_UI_UPDATE_MAP_PADDING(val paddingLeft: Int, val paddingTop: Int, val paddingRight: Int, val paddingBottom: Int) {
    init {
        Bus.postEvent(this)
    }
}
