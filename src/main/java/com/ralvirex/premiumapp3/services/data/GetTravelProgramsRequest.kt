/*
 * Keys travel program lookups by pickup time, treating times less than a minute apart as the same
 * request.
 */
package com.ralvirex.premiumapp3.services.data

import java.io.Serializable
import java.util.Calendar
import kotlin.math.abs

data class GetTravelProgramsRequest(val pickUpDate: Calendar) : Serializable {

    fun isSame(other: GetTravelProgramsRequest?): Boolean {
        return other?.pickUpDate?.let {
            // For example, 30000 ms apart gives true, while exactly 60000 ms apart gives false.
            abs(pickUpDate.timeInMillis - it.timeInMillis) < 60 * 1000
        } == true
    }
}
