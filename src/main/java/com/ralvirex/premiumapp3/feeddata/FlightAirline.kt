/*
 * Holds an airline as Gson reads it, with its name and its IATA and ICAO codes.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FlightAirline : Serializable {

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("CodeIATA")
    var codeIATA: String? = null

    @SerializedName("CodeICAO")
    var codeICAO: String? = null

    /**
     * Prefers the IATA code, then ICAO, and gives an empty string when both are null.
     */
    val preferredCode: String
        get() = codeIATA ?: codeICAO ?: ""
}
