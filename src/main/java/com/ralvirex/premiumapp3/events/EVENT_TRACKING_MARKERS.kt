/*
 * Constructing it posts nullable pickup, via and drop-off points, an ETA and a stage on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_TRACKING_MARKERS(val pickup: LatLng?, val via1: LatLng?, val via2: LatLng?, val dropOff: LatLng?, val taxiArriveEta: Int?, val taxiStage: Int?) {
    init {
        Bus.postEvent(this)
    }
}
