/*
 * Describes a flight as Gson reads it, and acts as an address by passing every address property
 * through to the wrapped enhancedAddress. While that reference is null, reads give null and writes
 * have no effect, so it must be set before the flight is used as a location.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * A flight arriving at the pickup airport; as an address it stands for the airport address it
 * was chosen at.
 */
class FlightDetails : EnhancedAddress() {

    /**
     * Starts as an empty airline, so preferredCode gives an empty string when the answer carries
     * no airline.
     */
    @SerializedName("FlightAirline")
    var flightAirline: FlightAirline = FlightAirline()

    @SerializedName("FlightCodeAndNumber")
    var flightCodeAndNumber: String? = null

    @SerializedName("DepartureAirportCode")
    var departureAirportCode: String? = null

    @SerializedName("DepartureTime")
    var departureTime: String? = null

    @SerializedName("ArrivalAirportCode")
    var arrivalAirportCode: String? = null

    @SerializedName("ArrivalTime")
    var arrivalTime: String? = null

    @SerializedName("ArrivalDateUtc")
    var arrivalDateUtc: String? = null

    /**
     * The address that each override below reads and writes through; null until the app sets it.
     */
    var enhancedAddress: EnhancedAddress? = null

    override val address: Address?
        get() = enhancedAddress?.address

    override var latLng: LatLng?
        get() = enhancedAddress?.latLng
        set(value) {
            // With no wrapped address the new value is not stored anywhere.
            enhancedAddress?.latLng = value
        }

    override var placeId: String?
        get() = enhancedAddress?.placeId
        set(value) {
            enhancedAddress?.placeId = value
        }

    override var pointOfInterestId: String?
        get() = enhancedAddress?.pointOfInterestId
        set(value) {
            enhancedAddress?.pointOfInterestId = value
        }

    override var enhancedPopular: EnhancedPopular?
        get() = enhancedAddress?.enhancedPopular
        set(value) {
            enhancedAddress?.enhancedPopular = value
        }
}
