/*
 * Deletes one favourite by id and parses DeleteFavouriteResult into payload. perform uses a single
 * map for both the body and the parameters, so favouriteId can read the id back later.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.DeleteFavouriteResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class DeleteFavourite : BaseClass() {

    @SerializedName("DeleteFavouriteResult")
    lateinit var payload: DeleteFavouriteResult

    val favouriteId
        get() = parameters[FAVOURITE_ID] as Long

    override fun isSuccess(): Boolean =
        ::payload.isInitialized && payload.isSuccess()

    public companion object {
        private const val FAVOURITE_ID = "favouriteId"

        // The id stays a Long here, which is the type the favouriteId cast expects.
        fun perform(favouriteId: Long): Tasks.Deferred {
            val body = mutableMapOf(FAVOURITE_ID to favouriteId)
            return Tasks.Builder()
                .setUrl(AppGlobals.deleteFavourite)
                .setBody(body)
                .setParameters(body)
                .execute<DeleteFavourite>()
        }
    }
}
