package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A booking stop as sent in requests. A data class, so requests built from the same address
 * compare equal.
 */
data class StageAddress(
    @SerializedName("addressLines") val addressLines: String,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    @SerializedName("placeId") val placeId: String?,
    @SerializedName("pointOfInterestId") val pointOfInterestId: String?,
    @SerializedName("favouriteId") val favouriteId: Long?,
    @SerializedName("isGPS") val isGPS: Boolean,
    @SerializedName("isAirport") val isAirport: Boolean
) : Serializable {

    constructor(address: AppAddress) : this(
        address.displayFullAddress,
        address.latLng?.latitude,
        address.latLng?.longitude,
        address.placeId,
        address.pointOfInterestId,
        address.favouriteId,
        address.isGPS,
        address.isAirport
    )
}
