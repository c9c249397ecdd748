/*
 * Sends the booking id with the passenger's latitude and longitude, and reads back the car's
 * position, call sign and heading.
 */
package com.ralvirex.premiumapp3.feed

import android.location.Location
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches where the car of a booking is now. The passenger's own position is
 * sent along when known. Uses the Get Car Location endpoint.
 */
class GetCarLocation : BaseClass() {

    @SerializedName("GetCarLocationResult")
    lateinit var payload: CarLocationResult

    val bookingId: Int
        get() = parameters[BOOKING_ID] as Int

    /**
     * Only the position decides success; call sign and heading may be null.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.vehicleLatLng != null && payload.isStatusSuccessful

    class CarLocationResult : BaseResult() {
        @SerializedName("VehicleLatLng")
        var vehicleLatLng: LatLng? = null

        @SerializedName("VehicleCallSign")
        var vehicleCallSign: String? = null

        /**
         * A nullable Float, so a missing heading stays null rather than 0.
         */
        @SerializedName("VehicleHeading")
        var vehicleHeading: Float? = null
    }

    companion object {
        private const val BOOKING_ID = "bookingId"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"

        fun perform(bookingId: Int, currentLocation: Location?): Tasks.Deferred {
            // Parameters hold only the id, so the location is not kept with the response.
            val parameters = mutableMapOf<String, Any?>(BOOKING_ID to bookingId)
            // With no current location both coordinates are sent as null values; for example,
            // bookingId 42 gives latitude null and longitude null.
            val body = mutableMapOf<String, Any?>(
                BOOKING_ID to bookingId,
                LATITUDE to currentLocation?.latitude,
                LONGITUDE to currentLocation?.longitude
            )
            // Body and parameters are separate maps here.
            return Tasks.Builder()
                .setUrl(AppGlobals.carLocation)
                .setBody(body)
                .setParameters(parameters)
                .execute<GetCarLocation>()
        }
    }
}
