/*
 * Sends a favourite's id, address, category and name to the server and reads back the favourite's
 * id. The action given to perform is left out of the body and kept as a request parameter instead.
 * It is read back through action, so whoever handles the response can tell an add from an address
 * change.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which adds a favourite address, or changes the one with the given id. Uses the
 * Save Favourite endpoint.
 */
class SaveFavourite : BaseClass() {

    /** What the save was for, handed back with the response. */
    enum class Action { Add, UpdateAddress }

    @SerializedName("SaveFavouriteResult")
    lateinit var payload: SaveFavouriteResult

    /**
     * Null when perform was given a null action. The cast is to a nullable type, so a missing key
     * also gives null rather than throwing.
     */
    val action: Action?
        get() = parameters[ACTION] as Action?

    override fun isSuccess() = ::payload.isInitialized && payload.favouriteId != null && payload.isStatusSuccessful

    class SaveFavouriteResult : BaseResult() {
        @SerializedName("Content")
        var content: Content? = null

        val favouriteId: Long?
            get() = content?.favouriteId

        class Content {
            @SerializedName("FavouriteId")
            var favouriteId: Long? = null
        }
    }

    companion object {
        private const val FAVOURITE_ID = "favouriteId"
        private const val ADDRESS = "address"
        private const val CATEGORY = "category"
        private const val NAME = "name"
        private const val ACTION = "action"

        fun perform(id: Long?, address: AppAddress?, category: FavouriteAddress.Category?, name: String?, action: Action?): Tasks.Deferred {
            // Every key is put in the map even when its value is null. A null address stays null
            // rather than being wrapped in a StageAddress.
            val body = mutableMapOf<String, Any?>(
                FAVOURITE_ID to id,
                ADDRESS to address?.let { StageAddress(it) },
                CATEGORY to category,
                NAME to name
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.saveFavourite)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(ACTION to action))
                .execute<SaveFavourite>()
        }
    }
}
