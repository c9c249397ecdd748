/*
 * Holds a route query's start, optional via points, end and route type, parcelable for passing
 * between components and comparable for repeats.
 */
package com.ralvirex.premiumapp3.services.data

import android.os.Parcelable
import com.ralvirex.premiumapp3.utils.isSame
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetGoogleRouteRequest(
    val start: LatLng,
    val via1: LatLng?,
    val via2: LatLng?,
    val end: LatLng,
    val routeType: RouteType
) : Parcelable {

    /**
     * A null other gives false through the == true check; otherwise all four points and the route
     * type must match.
     */
    fun isSame(other: GetGoogleRouteRequest?): Boolean {
        return other?.let {
            this.start isSame other.start &&
                    this.via1 isSame other.via1 &&
                    this.via2 isSame other.via2 &&
                    this.end isSame other.end &&
                    this.routeType == other.routeType
        } == true
    }
}
