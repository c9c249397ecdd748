/*
 * Posts itself on Bus when constructed, with three LatLng points plus isMoving and isGesture
 * flags.
 */
package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_MAP_MOVE(val centre: LatLng, val nearRight: LatLng, val farLeft: LatLng, val isMoving: Boolean, val isGesture: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
