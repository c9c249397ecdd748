/*
 * Sends the booking id, keeps it as a parameter, and reads an encoded route string from a nested
 * Content object.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches the path a completed booking was driven along. Uses the Get
 * Booking Route endpoint.
 */
class GetBookingRoute : BaseClass() {

    @SerializedName("GetBookingRouteResult")
    lateinit var payload: RouteResult

    val bookingId: Int
        get() = parameters[BOOKING_ID] as Int

    /**
     * Success needs the raw nested string to be non-null, so an absent Content fails even though
     * the bookingRoute getter would return an empty string.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.content?.bookingRoute != null && payload.isStatusSuccessful

    /**
     * Content stays null when the response omits it; the bookingRoute getter then yields an empty
     * string.
     */
    class RouteResult : BaseResult() {
        @SerializedName("Content")
        var content: Content? = null

        /** An encoded polyline. */
        val bookingRoute: String
            get() = content?.bookingRoute ?: ""

        class Content {
            @SerializedName("BookingRoute")
            var bookingRoute: String? = null
        }
    }

    companion object {
        private const val BOOKING_ID = "bookingId"

        fun perform(bookingId: Int): Tasks.Deferred {
            // One map is both body and parameters, so bookingId reads back the id that was sent.
            val parameters = mutableMapOf<String, Any?>(BOOKING_ID to bookingId)
            return Tasks.Builder()
                .setUrl(AppGlobals.bookingRoute)
                .setBody(parameters)
                .setParameters(parameters)
                .execute<GetBookingRoute>()
        }
    }
}
