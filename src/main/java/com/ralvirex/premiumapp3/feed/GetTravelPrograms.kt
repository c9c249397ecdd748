/*
 * Fetches the user's travel programmes for a pickup date. The request's date goes in the body as
 * webFormat text, and the request is stored in the parameters for the caller to read back with the
 * result in payload.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramsResult
import com.ralvirex.premiumapp3.services.data.GetTravelProgramsRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.webFormat
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches the travel programmes of the user's travel accounts valid at the
 * pickup date. Uses the Get Travel Programs endpoint.
 */
class GetTravelPrograms : BaseClass() {

    @SerializedName("GetTravelProgramsResult")
    lateinit var payload: GetTravelProgramsResult

    val request: GetTravelProgramsRequest
        get() = parameters[REQUEST] as GetTravelProgramsRequest

    /**
     * Success needs only a parsed result with a successful status; unlike most tasks here, it does
     * not check for content.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isStatusSuccessful

    companion object {
        private const val REQUEST = "request"
        private const val PICKUP_DATE = "pickUpDate"

        fun perform(request: GetTravelProgramsRequest): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.travelPrograms)
                .setBody(mutableMapOf<String, Any?>(PICKUP_DATE to request.pickUpDate.webFormat()))
                .setParameters(mutableMapOf<String, Any?>(REQUEST to request))
                .execute<GetTravelPrograms>()
        }
    }
}
