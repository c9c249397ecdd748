/*
 * Sends only the account id from the request, keeps the whole request as a parameter, and exposes
 * the returned specification names as a list.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult
import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult.CapVehicleSpecifications
import com.ralvirex.premiumapp3.services.data.GetCapVehicleSpecificationsRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches the names an account gives to the vehicle specifications. Uses the
 * Get App Vehicle Specifications endpoint.
 */
class GetCapVehicleSpecifications : BaseClass() {

    /**
     * Nullable, so a response without this key leaves it null.
     */
    @SerializedName("GetAppVehicleSpecificationsResult")
    var payload: CapVehicleSpecificationsResult? = null

    val request: GetCapVehicleSpecificationsRequest
        get() = parameters[REQUEST] as GetCapVehicleSpecificationsRequest

    /**
     * Falls back to an empty list when payload or its content is null, so callers need no null
     * check.
     */
    val capVehicleSpecifications: List<CapVehicleSpecifications>
        get() = payload?.content ?: emptyList()

    /**
     * Needs non-null content and a status of true; a null payload makes the comparison false.
     */
    override fun isSuccess() = payload?.content != null && payload?.isStatusSuccessful == true

    companion object {
        private const val REQUEST = "request"
        private const val CAP_ACCOUNT_ID = "capAccountId"

        fun perform(request: GetCapVehicleSpecificationsRequest): Tasks.Deferred {
            // Body and parameters differ: the server gets only capAccountId, while the response
            // keeps the full request.
            return Tasks.Builder()
                .setUrl(AppGlobals.capVehicleSpecifications)
                .setBody(mutableMapOf<String, Any?>(CAP_ACCOUNT_ID to request.capAccountId))
                .setParameters(mutableMapOf<String, Any?>(REQUEST to request))
                .execute<GetCapVehicleSpecifications>()
        }
    }
}
