/*
 * Flattens a GetBookingVendorRequest into a body of addresses, vehicle specifications and a
 * web-formatted pickup date, and keeps the whole request as a parameter for the response.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetBookingVendorResult
import com.ralvirex.premiumapp3.services.data.GetBookingVendorRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.webFormat
import com.google.gson.annotations.SerializedName

/**
 * Download class which asks which vendor serves a journey: the home fleet or a national partner.
 * Uses the Get Booking Vendor endpoint.
 */
class GetBookingVendor : BaseClass() {

    /**
     * Nullable rather than lateinit, so a missing key leaves it null and no isInitialized check is
     * needed.
     */
    @SerializedName("GetBookingVendorResult")
    var payload: GetBookingVendorResult? = null

    /**
     * Returns the request object stored by perform; the cast throws if it is absent.
     */
    val request: GetBookingVendorRequest
        get() = parameters[REQUEST] as GetBookingVendorRequest

    /**
     * Comparing with true turns the null status of a null payload into false.
     */
    override fun isSuccess() = payload?.content != null && payload?.isStatusSuccessful == true

    companion object {
        private const val REQUEST = "request"
        private const val PICKUP_ADDRESS = "pickupAddress"
        private const val VIA_1_ADDRESS = "via1Address"
        private const val VIA_2_ADDRESS = "via2Address"
        private const val DESTINATION_ADDRESS = "destinationAddress"
        private const val VEHICLE_SPECIFICATIONS = "vehicleSpecifications"
        /**
         * This key is spelled pickUpDate, with a capital U, unlike the other body keys.
         */
        private const val PICKUP_DATE = "pickUpDate"

        fun perform(request: GetBookingVendorRequest): Tasks.Deferred {
            // Each request field maps to one body key; only the date is converted, through
            // webFormat.
            val body = mutableMapOf<String, Any?>(
                PICKUP_ADDRESS to request.pickupAddress,
                VIA_1_ADDRESS to request.via1Address,
                VIA_2_ADDRESS to request.via2Address,
                DESTINATION_ADDRESS to request.destinationAddress,
                VEHICLE_SPECIFICATIONS to request.vehicleSpecifications,
                PICKUP_DATE to request.pickUpDate.webFormat()
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.GetBookingVendor)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(REQUEST to request))
                .execute<GetBookingVendor>()
        }
    }
}
