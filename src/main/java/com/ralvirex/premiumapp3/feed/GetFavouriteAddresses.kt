/*
 * Posts an empty body to the favourites endpoint and parses a mutable list of addresses; no
 * parameters are kept.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches the user's favourite addresses. Uses the Get Map Markers endpoint.
 */
class GetFavouriteAddresses : BaseClass() {

    /**
     * MutableList lets callers edit the parsed list in place.
     */
    @SerializedName("GetMapMarkersResult")
    lateinit var payload: ContentResult<MutableList<FavouriteAddress>>

    /**
     * Reads payload only once the lateinit is set, so a missing key gives false.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    companion object {
        fun perform(): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.favouriteAddresses)
                .setBody(LinkedHashMap())
                .execute<GetFavouriteAddresses>()
        }
    }
}
