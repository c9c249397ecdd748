/*
 * Posts itself on Bus when constructed, with a booking id and VehicleDetails that may be null.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_GET_CAR_DETAILS_RESPONSE(val bookingId: Int, val vehicleDetails: BookingContent.VehicleDetails?) {
    init {
        Bus.postEvent(this)
    }
}
