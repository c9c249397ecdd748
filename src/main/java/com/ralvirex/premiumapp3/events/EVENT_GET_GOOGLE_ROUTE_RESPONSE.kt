/*
 * Wraps a finished route lookup as a bus event that posts itself on construction; each property
 * reads through to the wrapped lookup on every access.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.services.data.RouteType
import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.model.LatLng

class EVENT_GET_GOOGLE_ROUTE_RESPONSE(private val getGoogleRoute: GetGoogleRoute) {
    val route: GetGoogleRoute.Route
        get() = getGoogleRoute.route!!
    val duration: Long
        get() = getGoogleRoute.durationInSeconds
    val destination: LatLng
        get() = getGoogleRoute.request.end
    val routeType: RouteType
        get() = getGoogleRoute.request.routeType

    init {
        Bus.postEvent(this)
    }
}
