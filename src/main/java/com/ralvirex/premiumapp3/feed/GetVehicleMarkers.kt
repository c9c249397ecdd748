/*
 * Fetches vehicle markers around a pickup point. perform copies the request's position, radius and
 * vehicle specification into the body and keeps the request in the parameters, from which request
 * reads it back. The answer's marker list is parsed into payload, and each marker offers its
 * coordinates as a LatLng for the map.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.services.data.GetVehicleMarkersRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches the free vehicles within a radius of a point. Uses the Get Vehicle
 * Markers endpoint.
 */
class GetVehicleMarkers : BaseClass() {

    @SerializedName("GetVehicleMarkersResult")
    lateinit var payload: ContentResult<VehicleMarkers>

    val request: GetVehicleMarkersRequest
        get() = parameters[REQUEST] as GetVehicleMarkersRequest

    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    class VehicleMarkers {
        /**
         * Starts empty so that a missing key still gives a list to iterate.
         */
        @SerializedName("VehicleMarkers")
        var vehicleMarkers: List<VehicleMarker> = ArrayList()
    }

    class VehicleMarker {
        @SerializedName("CallSign")
        var callSign: String? = null

        @SerializedName("VehicleSpecification")
        var vehicleSpecification = 0

        @SerializedName("Latitude")
        var latitude = 0.0

        @SerializedName("Longitude")
        var longitude = 0.0

        /**
         * Every numeric field the server leaves out keeps its default of 0, so a marker without a
         * position sits at 0,0.
         */
        @SerializedName("Heading")
        var heading = 0f

        /**
         * Builds a new LatLng on each read.
         */
        val latLng: LatLng
            get() = LatLng(latitude, longitude)
    }

    companion object {
        /**
         * Used only as a parameter key; it is never sent to the server.
         */
        private const val REQUEST = "GetVehicleMarkersRequest"
        private const val PICKUP_LAT = "pickupLat"
        private const val PICKUP_LNG = "pickupLng"
        private const val RADIUS = "radius"
        private const val VEHICLE_SPECIFICATION = "vehicleSpecification"

        fun perform(request: GetVehicleMarkersRequest): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                PICKUP_LAT to request.pickupLat,
                PICKUP_LNG to request.pickupLng,
                RADIUS to request.radius,
                VEHICLE_SPECIFICATION to request.vehicleSpecification
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.vehicleMarkers)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(REQUEST to request))
                .execute<GetVehicleMarkers>()
        }
    }
}
