/*
 * Vehicle-marker query around a pickup point; isSame tolerates small differences in position and
 * radius.
 */
package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.isSame
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable
import kotlin.math.abs

data class GetVehicleMarkersRequest(
    val pickupLat: Double,
    val pickupLng: Double,
    val radius: Int
) : Serializable {

    /**
     * Captured at construction; as a body property it is excluded from equals and hashCode, so
     * only isSame compares it.
     */
    val vehicleSpecification = BookingController.getVehicleSpecification()

    val latLng
        get() = LatLng(pickupLat, pickupLng)

    fun isSame(other: GetVehicleMarkersRequest?): Boolean {
        // For example, radius 2000 against 2900 matches, but 2000 against 3000 does not.
        return other?.let {
            (this.vehicleSpecification == it.vehicleSpecification &&
                    abs(radius - it.radius) < 1000 &&
                    latLng.isSame(other.latLng, 300))
        } == true
    }
}
