/*
 * Sends the booking id as the body and keeps the same map as parameters, so the response can tell
 * which booking it answers.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches the current state of one booking. Uses the Get App Booking By Id
 * endpoint.
 */
class GetAppBookingById : BaseClass() {

    @SerializedName("GetAppBookingByIdResult")
    lateinit var payload: ContentResult<BookingContent>

    /**
     * The cast to Int throws if the entry is missing.
     */
    val bookingId: Int
        get() = parameters[BOOKING_ID] as Int

    /**
     * Reads payload only after isInitialized passes, which avoids the lateinit exception.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    companion object {
        private const val BOOKING_ID = "bookingId"

        fun perform(bookingId: Int): Tasks.Deferred {
            // Body and parameters are the same map instance.
            val parameters = mutableMapOf<String, Any?>(BOOKING_ID to bookingId)
            return Tasks.Builder()
                .setUrl(AppGlobals.bookingById)
                .setBody(parameters)
                .setParameters(parameters)
                .execute<GetAppBookingById>()
        }
    }
}
