/*
 * Posts itself on Bus when constructed, carrying snapped LatLng points with a Float heading and a
 * call sign.
 */
package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(val snappedPoints: List<LatLng>, val heading: Float, val vehicleCallSign: String) {
    init {
        Bus.postEvent(this)
    }
}
