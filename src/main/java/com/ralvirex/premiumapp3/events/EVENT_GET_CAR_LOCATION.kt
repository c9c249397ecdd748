/*
 * Copies the vehicle position, heading and call sign out of the payload, which is not stored,
 * before the init block posts itself on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feed.GetCarLocation
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_GET_CAR_LOCATION(val bookingId: Int, payload: GetCarLocation.CarLocationResult) {
    val vehicleLatLng = payload.vehicleLatLng
    val vehicleHeading = payload.vehicleHeading
    val vehicleCallSign = payload.vehicleCallSign

    init {
        Bus.postEvent(this)
    }
}
