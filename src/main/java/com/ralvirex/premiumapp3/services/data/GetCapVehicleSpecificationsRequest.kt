/*
 * Wraps a capAccountId for a vehicle-specifications request; isSame matches on that id alone and
 * returns false for null.
 */
package com.ralvirex.premiumapp3.services.data

import java.io.Serializable

data class GetCapVehicleSpecificationsRequest(val capAccountId: Long) : Serializable {

    fun isSame(other: GetCapVehicleSpecificationsRequest?): Boolean {
        if (other == null) {
            return false
        }
        return capAccountId == other.capAccountId
    }
}
