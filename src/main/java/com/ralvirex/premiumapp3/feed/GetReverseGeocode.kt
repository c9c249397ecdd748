/*
 * Reverse-geocodes a point with a GET request whose latlng query holds the coordinates as text.
 * The response's results and status fields are parsed into payload and status, and the original
 * request is read back from parameters.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress
import com.ralvirex.premiumapp3.services.data.GetReverseGeocodeRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Download class which finds the addresses at a point. Uses the geocoding proxy, which answers in
 * the shape of the Google Geocoding API.
 */
class GetReverseGeocode : BaseClass() {

    @SerializedName("results")
    var payload: MutableList<GeocodeAddress> = ArrayList()

    @SerializedName("status")
    var status: String? = null

    val request: GetReverseGeocodeRequest
        get() = parameters[REQUEST] as GetReverseGeocodeRequest

    /**
     * Only the status string decides success; any other value, such as ZERO_RESULTS in the
     * Geocoding API's scheme, counts as failure.
     */
    override fun isSuccess() = status == OK_STATUS

    companion object {
        private const val REQUEST = "REQUEST"
        private const val LAT_LNG = "latlng"
        private const val OK_STATUS = "OK"

        fun perform(request: GetReverseGeocodeRequest): Tasks.Deferred {
            // Locale.UK keeps a dot as the decimal separator, so 51.5 and -0.12 become
            // 51.500000,-0.120000.
            val latLng = String.format(Locale.UK, "%f,%f", request.latLng.latitude, request.latLng.longitude)
            return Tasks.Builder()
                .setUrl(AppGlobals.geocode)
                .setMethod(Tasks.Method.GET)
                .setQuery(mutableMapOf<String, Any?>(LAT_LNG to latLng))
                .setParameters(mutableMapOf<String, Any?>(REQUEST to request))
                .execute<GetReverseGeocode>()
        }
    }
}
