/*
 * Reduces a Location to a LatLng and its bearing; both are set before the init block posts the
 * event on Bus.
 */
package com.ralvirex.premiumapp3.events

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_NEW_LOCATION(location: Location) {
    val latLng = LatLng(location.latitude, location.longitude)
    val heading = location.bearing

    init {
        Bus.postEvent(this)
    }
}
