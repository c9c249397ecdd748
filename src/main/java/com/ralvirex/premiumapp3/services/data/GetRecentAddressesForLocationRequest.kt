/*
 * Serializable location key for recent-address lookups, matched by tolerance rather than exact
 * equality.
 */
package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.utils.isSame
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

data class GetRecentAddressesForLocationRequest(val latLng: LatLng) : Serializable {
    fun isSame(request: GetRecentAddressesForLocationRequest?): Boolean {
        // A null request gives false; 300 is the tolerance passed to the LatLng isSame.
        return request?.latLng?.let { other -> latLng.isSame(other, 300) } == true
    }
}
