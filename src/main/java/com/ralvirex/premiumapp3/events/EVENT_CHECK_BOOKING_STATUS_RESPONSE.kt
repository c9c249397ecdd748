/*
 * Posts itself on Bus when constructed, carrying an Int booking id and a non-null BookingContent.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_CHECK_BOOKING_STATUS_RESPONSE(val bookingId: Int, val booking: BookingContent) {
    init {
        Bus.postEvent(this)
    }
}
