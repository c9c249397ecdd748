/*
 * Posts itself on Bus when constructed, carrying a non-null list of
 * GetVehicleMarkers.VehicleMarker items.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feed.GetVehicleMarkers
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_GET_VEHICLE_MARKERS_RESPONSE(val vehicleMarkers: List<GetVehicleMarkers.VehicleMarker>) {
    init {
        Bus.postEvent(this)
    }
}
