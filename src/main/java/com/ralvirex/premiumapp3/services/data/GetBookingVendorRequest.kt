/*
 * Describes a vendor booking query by its route stages, vehicle choice and pickup time, and offers
 * a looser match than data-class equality.
 */
package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.feeddata.StageAddress
import java.io.Serializable
import java.util.Calendar
import kotlin.math.abs

data class GetBookingVendorRequest(val pickupAddress: StageAddress, val via1Address: StageAddress?, val via2Address: StageAddress?,
                                   val destinationAddress: StageAddress, private val vehicleSpecification: Int,
                                   val pickUpDate: Calendar) : Serializable {

    val vehicleSpecifications: List<VendorVehicleSpecification>

    init {
        // Always holds exactly one entry, pairing the fixed code with the constructor value.
        // Because it is declared outside the constructor, equals and hashCode ignore it.
        vehicleSpecifications = listOf(VendorVehicleSpecification("72110", vehicleSpecification))
    }

    // Pickup times less than a minute apart count as the same request
    fun isSame(other: GetBookingVendorRequest?): Boolean {
        if (other == null) {
            return false
        }
        // Unlike equals, which needs identical Calendars, this allows some drift: pickups 59,999
        // ms apart match, but pickups 60,000 ms apart do not.
        return (pickupAddress == other.pickupAddress && via1Address == other.via1Address && via2Address == other.via2Address
                && destinationAddress == other.destinationAddress && vehicleSpecification == other.vehicleSpecification
                && abs(pickUpDate.timeInMillis - other.pickUpDate.timeInMillis) < 60000L)
    }
}
