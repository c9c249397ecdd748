package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.CancelBookingResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which will cancel any provided booking ID. Uses the Cancel Booking endpoint.
 */
class AppCancelBooking : BaseClass() {

    /**
     * Reads the ID back from the stored parameters. The cast throws if the key is missing or not
     * an Int.
     */
    val bookingId: Int
        get() = super.parameters[BOOKING_ID] as Int

    @SerializedName(value = "AppCancelBookingResult")
    lateinit var payload: CancelBookingResult
    /**
     * content is only read after checking that it was initialised.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.content.success

    companion object {
        // END POINT KEYS //
        private const val BOOKING_ID = "bookingId"

        /**
         * Builds, executes and returns the relevant [Tasks.Deferred]. This will then run the
         * Cancel Booking endpoint.
         *
         * @return The downloads associated deferred.
         */
        fun perform(bookingID: Int): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(
                BOOKING_ID to bookingID
            )
            // The same map is used for both the body and the parameters, so bookingId can read its
            // key back.
            return Tasks.Builder()
                .setUrl(AppGlobals.bookingCancellation)
                .setBody(parameters)
                .setParameters(parameters)
                .execute<AppCancelBooking>()
        }
    }
}
