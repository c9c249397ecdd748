/*
 * Turns a route request into a GET query of origin, destination and optional waypoints, then reads
 * the routes and status of the answer. Only the first route is used, both for its duration and for
 * its drawable path.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.services.data.GetGoogleRouteRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.PolyUtil
import java.util.Locale

/**
 * Download class which fetches a driving route through the given points. Uses the routing proxy,
 * which answers in the shape of the Google Directions API.
 */
class GetGoogleRoute : BaseClass() {

    /**
     * Unlike the other feed classes, the answer is not wrapped: routes and status are read as keys
     * of this object itself.
     */
    @SerializedName("routes")
    var routes: List<DirectionsRoute>? = null

    @SerializedName("status")
    var status: String? = null

    val request: GetGoogleRouteRequest
        get() = parameters[REQUEST] as GetGoogleRouteRequest

    /** The whole route's driving time: the sum of its legs. */
    val durationInSeconds: Long
        get() = routes?.firstOrNull()?.legs?.sumOf { it.duration?.value ?: 0L } ?: 0L

    val route: Route?
        get() = routes?.firstOrNull()?.let {
            // A missing polyline is decoded from an empty string into an empty list; missing
            // bounds give null corners.
            Route(
                PolyUtil.decode(it.overviewPolyline?.points ?: ""),
                it.bounds?.northeast?.latLng,
                it.bounds?.southwest?.latLng
            )
        }

    /**
     * Status must equal OK exactly, a null status fails, and at least one route must exist.
     */
    override fun isSuccess() = status == OK_STATUS && !routes.isNullOrEmpty()

    class Route(
        val overviewRoute: List<LatLng>,
        val visibleBoundsNorthEast: LatLng?,
        val visibleBoundsSouthWest: LatLng?
    )

    class DirectionsRoute {
        @SerializedName("overview_polyline")
        var overviewPolyline: Polyline? = null

        @SerializedName("bounds")
        var bounds: Bounds? = null

        @SerializedName("legs")
        var legs: List<Leg>? = null
    }

    class Polyline {
        @SerializedName("points")
        var points: String? = null
    }

    class Bounds {
        @SerializedName("northeast")
        var northeast: Point? = null

        @SerializedName("southwest")
        var southwest: Point? = null
    }

    class Point {
        @SerializedName("lat")
        var lat = 0.0

        @SerializedName("lng")
        var lng = 0.0

        /**
         * Both coordinates default to 0.0, so a point missing lat or lng takes 0.0 on that axis.
         */
        val latLng: LatLng
            get() = LatLng(lat, lng)
    }

    class Leg {
        @SerializedName("duration")
        var duration: Value? = null
    }

    /**
     * Defaults to 0, so a leg whose duration lacks a value adds nothing to the total.
     */
    class Value {
        @SerializedName("value")
        var value = 0L
    }

    companion object {
        private const val REQUEST = "request"
        private const val ORIGIN = "origin"
        private const val DESTINATION = "destination"
        private const val WAYPOINTS = "waypoints"
        private const val OK_STATUS = "OK"

        /**
         * Locale.UK fixes the dot as the decimal separator, and %f gives six decimals: 51.5, -0.12
         * becomes 51.500000,-0.120000.
         */
        private fun format(latLng: LatLng) = String.format(Locale.UK, "%f,%f", latLng.latitude, latLng.longitude)

        fun perform(request: GetGoogleRouteRequest): Tasks.Deferred {
            val query = mutableMapOf<String, Any?>(
                ORIGIN to format(request.start),
                DESTINATION to format(request.end)
            )
            // Only non-null vias become waypoints, kept in via1, via2 order.
            val waypoints = listOfNotNull(request.via1, request.via2)
            if (waypoints.isNotEmpty()) {
                // Joined with a bar; for example, two vias give
                // 51.500000,-0.120000|51.510000,-0.130000. With no vias the key is left out.
                query[WAYPOINTS] = waypoints.joinToString("|") { format(it) }
            }
            // A GET with a query instead of a body; the whole request is kept as a parameter.
            return Tasks.Builder()
                .setUrl(AppGlobals.routing)
                .setMethod(Tasks.Method.GET)
                .setQuery(query)
                .setParameters(mutableMapOf<String, Any?>(REQUEST to request))
                .execute<GetGoogleRoute>()
        }
    }
}
