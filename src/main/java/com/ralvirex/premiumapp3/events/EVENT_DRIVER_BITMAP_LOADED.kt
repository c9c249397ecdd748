/*
 * Posts itself on Bus when constructed, carrying only an Int booking id.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_DRIVER_BITMAP_LOADED(val bookingId: Int) {
    init {
        Bus.postEvent(this)
    }
}
