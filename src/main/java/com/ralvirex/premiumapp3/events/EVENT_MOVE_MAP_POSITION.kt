/*
 * Posts itself on Bus when constructed, carrying a LatLng that may be null.
 */
package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_MOVE_MAP_POSITION(val latLng: LatLng?) {
    init {
        Bus.postEvent(this)
    }
}
