package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * Download class which moves the driven path of a completed booking onto the road. Uses the snap
 * to roads proxy.
 */
class GetRouteSnapToRoad : BaseClass() {

    @SerializedName("snappedPoints")
    var payload: List<GetPointSnapToRoad.SnappedPoint> = ArrayList()

    val bookingId: Int
        get() = parameters[BOOKING_ID] as Int

    /** The path's first point, kept unsnapped as the route's start. */
    val start: LatLng?
        get() = path.firstOrNull()

    /** The path's last point, kept unsnapped as the route's end. */
    val end: LatLng?
        get() = path.lastOrNull()

    private val path: List<LatLng>
        @Suppress("UNCHECKED_CAST")
        get() = parameters[PATH] as List<LatLng>

    override fun isSuccess() = payload.isNotEmpty()

    companion object {
        private const val BOOKING_ID = "bookingId"
        private const val PATH = "path"

        fun perform(bookingId: Int, path: ArrayList<LatLng>, timeout: TaskClientBuilder.TIMEOUT): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.snapToRoad)
                .setBody(mutableMapOf<String, Any?>(PATH to GetPointSnapToRoad.formatPath(path)))
                .setParameters(mutableMapOf<String, Any?>(BOOKING_ID to bookingId, PATH to path))
                .setTimeout(timeout)
                .execute<GetRouteSnapToRoad>()
        }
    }
}
