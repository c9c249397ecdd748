/*
 * Constructing it posts four nullable screen points on Bus; the properties are assigned before
 * init posts it.
 */
package com.ralvirex.premiumapp3.events

import android.graphics.Point
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SCREEN_POSITION(val pickupScreenLocation: Point?, val via1ScreenLocation: Point?, val via2ScreenLocation: Point?, val destinationScreenLocation: Point?) {
    init {
        Bus.postEvent(this)
    }
}
