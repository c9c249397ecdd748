/*
 * Fetches the user's recent addresses with an empty body and parses them into payload, which is
 * read only after isSuccess passes.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches the user's recent pickups and destinations. Uses the Get App
 * Recents endpoint.
 */
class GetRecentAddresses : BaseClass() {

    /**
     * Entries may be null, so consumers must skip them.
     */
    @SerializedName("GetAppRecentsResult")
    lateinit var payload: ContentResult<List<PopularAddress?>>

    /**
     * False if the result key was missing, content was absent or the status failed.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    companion object {
        fun perform(): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.recentAddresses)
                .setBody(LinkedHashMap())
                .execute<GetRecentAddresses>()
        }
    }
}
