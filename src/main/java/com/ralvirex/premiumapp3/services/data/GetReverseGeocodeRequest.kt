/*
 * Carries a reverse-geocode location with its booking stage and GPS flag; repeats are judged on
 * location alone.
 */
package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.isSame
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

data class GetReverseGeocodeRequest(
    val latLng: LatLng,
    val stageType: BookingContent.StageType?,
    val isGPS: Boolean
) : Serializable {
    fun isSame(request: GetReverseGeocodeRequest?): Boolean {
        // Uses tolerance 50, tighter than the 300 used for recent addresses; a null request gives
        // false.
        return request?.latLng?.let { other -> latLng.isSame(other, 50) } == true
    }
}
