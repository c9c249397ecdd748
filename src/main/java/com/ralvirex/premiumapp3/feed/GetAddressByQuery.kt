/*
 * Sends the query text, a LatLng and the isFilter flag in one body, and keeps the same map as
 * parameters so the response can report which mode it answered.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * Download class which searches addresses and places near a point by text, or lists a whole
 * postcode when not filtering. Uses the App Get Addresses By Query endpoint.
 */
class GetAddressByQuery : BaseClass() {

    @SerializedName("AppGetAddressesByQueryResult")
    lateinit var payload: ContentResult<List<PopularAddress>>

    /**
     * Looks up the key that perform stores; the non-null cast throws if the entry is missing or
     * null.
     */
    val isFilter: Boolean
        get() = parameters[IS_FILTER] as Boolean

    /**
     * Success needs the lateinit set, its content present and a successful status, checked in that
     * order.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    companion object {
        private const val QUERY_ADDRESS = "queryAddress"
        private const val COORDINATE = "coordinate"
        private const val IS_FILTER = "isFilter"

        fun perform(queryAddress: String, coordinate: LatLng, isFilter: Boolean): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(
                QUERY_ADDRESS to queryAddress,
                COORDINATE to coordinate,
                IS_FILTER to isFilter
            )
            // One map instance serves as both body and parameters, so isFilter reads back the flag
            // that was actually sent.
            return Tasks.Builder()
                .setUrl(AppGlobals.addressByQuery)
                .setBody(parameters)
                .setParameters(parameters)
                .execute<GetAddressByQuery>()
        }
    }
}
