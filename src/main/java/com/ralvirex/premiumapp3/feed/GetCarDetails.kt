/*
 * Sends the booking id, keeps it as a parameter, and parses a vehicle-details object plus an
 * optional vehicle position.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches the driver and vehicle assigned to a booking, with the driver's
 * photo. Uses the Get Car Details endpoint.
 */
class GetCarDetails : BaseClass() {

    @SerializedName("GetCarDetailsResult")
    lateinit var payload: CarDetailsResult

    val bookingId: Int
        get() = parameters[BOOKING_ID] as Int

    /**
     * Success needs content to be set; vehicleLatLng may be absent without failing.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    /**
     * Declares its own isContentInitialised because content is a lateinit here.
     */
    class CarDetailsResult : BaseResult() {
        @SerializedName("Content")
        lateinit var content: BookingContent.VehicleDetails

        @SerializedName("VehicleLatLng")
        var vehicleLatLng: LatLng? = null

        /**
         * True once Gson has set content; reading content before that throws.
         */
        val isContentInitialised
            get() = ::content.isInitialized
    }

    companion object {
        private const val BOOKING_ID = "bookingId"

        fun perform(bookingId: Int): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(BOOKING_ID to bookingId)
            // The same map is body and parameters, so bookingId reads back the id that was sent.
            return Tasks.Builder()
                .setUrl(AppGlobals.carDetails)
                .setBody(parameters)
                .setParameters(parameters)
                .execute<GetCarDetails>()
        }
    }
}
