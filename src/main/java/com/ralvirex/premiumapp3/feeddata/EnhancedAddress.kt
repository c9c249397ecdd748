package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

/**
 * An address sent by the server: its lines and position, with the place and point of interest
 * ids. The android Address is built from these when read.
 */
abstract class EnhancedAddress : Serializable {

    /** The address lines, comma separated. */
    @SerializedName("AddressLines")
    var addressLines: String? = null

    @SerializedName("Latitude")
    var latitude: Double? = null

    @SerializedName("Longitude")
    var longitude: Double? = null

    @SerializedName("PlaceId")
    open var placeId: String? = null

    @SerializedName("PointOfInterestId")
    open var pointOfInterestId: String? = null

    @SerializedName("EnhancedPopular")
    open var enhancedPopular: EnhancedPopular? = null

    open val address: Address?
        get() = Address(Locale.getDefault()).apply {
            addressLines?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEachIndexed { index, line -> setAddressLine(index, line) }
            this@EnhancedAddress.latitude?.let { setLatitude(it) }
            this@EnhancedAddress.longitude?.let { setLongitude(it) }
        }

    open var latLng: LatLng?
        get() {
            val lat = latitude ?: return null
            val lng = longitude ?: return null
            return LatLng(lat, lng)
        }
        set(value) {
            latitude = value?.latitude
            longitude = value?.longitude
        }

    open val favourite: FavouriteAddress?
        get() = null
}
