package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/** A bare position with no address found for it. */
class EmptyAddress(latLng: LatLng) : Serializable {

    val latitude: Double = latLng.latitude

    val longitude: Double = latLng.longitude

    val latLng: LatLng
        get() = LatLng(latitude, longitude)
}
