/*
 * Sends a vehicle's recent positions to be snapped onto roads, with only the formatted path in the
 * body. The raw path, heading and call sign are kept in the task's parameters for the caller to
 * read back alongside the snapped points.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Download class which moves a vehicle's recent positions onto the road. Uses the snap to roads
 * proxy, which answers in the shape of the Google Roads API.
 */
class GetPointSnapToRoad : BaseClass() {

    @SerializedName("snappedPoints")
    var payload: List<SnappedPoint> = ArrayList()

    val path: List<LatLng>
        @Suppress("UNCHECKED_CAST")
        get() = parameters[PATH] as List<LatLng>

    val heading: Float
        get() = parameters[HEADING] as Float

    val callSign: String
        get() = parameters[CALL_SIGN] as String

    /**
     * Any snapped point counts as success; an empty or absent list is failure.
     */
    override fun isSuccess() = payload.isNotEmpty()

    class SnappedPoint {
        @SerializedName("location")
        lateinit var point: LatLng
    }

    companion object {
        private const val PATH = "path"
        private const val HEADING = "heading"
        private const val CALL_SIGN = "callSign"

        /** Points as "lat,lng|lat,lng". */
        internal fun formatPath(path: List<LatLng>) = path.joinToString("|") { String.format(Locale.UK, "%f,%f", it.latitude, it.longitude) }

        /**
         * The path goes out as formatPath text, each coordinate to six decimals with a dot under
         * Locale.UK whatever the device locale, so two points become
         * 51.500000,-0.120000|51.501000,-0.121000.
         */
        fun perform(path: List<LatLng>, heading: Float, callSign: String): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.snapToRoad)
                .setBody(mutableMapOf<String, Any?>(PATH to formatPath(path)))
                .setParameters(mutableMapOf<String, Any?>(PATH to path, HEADING to heading, CALL_SIGN to callSign))
                .execute<GetPointSnapToRoad>()
        }
    }
}
