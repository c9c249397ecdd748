/*
 * Fetches recent addresses relevant to a location. The request's latLng goes in the body, while
 * the whole request is kept in the parameters and read back through request, so the answer can be
 * matched to what was asked. Entries of the returned list may be null.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.data.GetRecentAddressesForLocationRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches the user's recent addresses relevant to a location. Uses the Get
 * App Recents For Location endpoint.
 */
class GetRecentAddressesForLocation : BaseClass() {

    @SerializedName("GetAppRecentsForLocationResult")
    lateinit var payload: ContentResult<List<PopularAddress?>>

    /**
     * Casts without a check, so it throws if the parameter under this key is missing or of another
     * type.
     */
    val request: GetRecentAddressesForLocationRequest
        get() = parameters[REQUEST] as GetRecentAddressesForLocationRequest

    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    companion object {
        private const val REQUEST = "REQUEST"
        private const val LAT_LNG = "latLng"

        fun perform(request: GetRecentAddressesForLocationRequest): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.appRecentsForLocation)
                .setBody(mutableMapOf<String, Any?>(LAT_LNG to request.latLng))
                .setParameters(mutableMapOf<String, Any?>(REQUEST to request))
                .execute<GetRecentAddressesForLocation>()
        }
    }
}
