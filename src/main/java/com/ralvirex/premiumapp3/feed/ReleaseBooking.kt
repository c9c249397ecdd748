package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which releases a held booking (a flight pickup) for dispatch. Uses the Release
 * Booking endpoint.
 */
class ReleaseBooking : BaseClass() {

    @SerializedName("ReleaseBookingResult")
    lateinit var payload: ContentResult<Boolean>

    override fun isSuccess() = ::payload.isInitialized && payload.isStatusSuccessful

    companion object {
        private const val BOOKING_ID = "bookingId"

        fun perform(bookingId: Int): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.bookingRelease)
                .setBody(mutableMapOf<String, Any?>(BOOKING_ID to bookingId))
                .execute<ReleaseBooking>()
        }
    }
}
