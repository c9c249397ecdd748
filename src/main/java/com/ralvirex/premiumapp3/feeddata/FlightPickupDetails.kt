/*
 * Copies the fields of a chosen flight that a booking needs into read-only values taken once at
 * construction, so later changes to the FlightDetails do not reach it.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The flight sent with a booking confirmation. */
class FlightPickupDetails(flightDetails: FlightDetails) : Serializable {

    @SerializedName("flightCodeAndNumber")
    val flightCodeAndNumber: String? = flightDetails.flightCodeAndNumber

    /**
     * Takes IATA, else ICAO, else an empty string, so this value is never null.
     */
    @SerializedName("airlineCode")
    val airlineCode: String = flightDetails.flightAirline.preferredCode

    @SerializedName("departureAirportCode")
    val departureAirportCode: String? = flightDetails.departureAirportCode

    @SerializedName("arrivalAirportCode")
    val arrivalAirportCode: String? = flightDetails.arrivalAirportCode

    @SerializedName("arrivalDateUtc")
    val arrivalDateUtc: String? = flightDetails.arrivalDateUtc
}
