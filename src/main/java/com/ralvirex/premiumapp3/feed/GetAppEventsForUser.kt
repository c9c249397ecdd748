package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches the user's booking events newer than the last one received. Uses
 * the Get App Events For User endpoint.
 */
class GetAppEventsForUser : BaseClass() {

    @SerializedName("GetAppEventsForUserResult")
    lateinit var payload: EventsResult

    override fun isSuccess() = ::payload.isInitialized && payload.content != null && payload.isStatusSuccessful

    class EventsResult : BaseResult() {
        @SerializedName("Content")
        var content: Content? = null

        /** The marker of the newest event, sent back with the next request. */
        val lastEvent: String?
            get() = content?.lastEvent

        val userEvents: List<AppEvent>
            get() = content?.userEvents ?: emptyList()

        class Content {
            @SerializedName("LastEvent")
            var lastEvent: String? = null

            @SerializedName("UserEvents")
            var userEvents: List<AppEvent>? = null
        }
    }

    companion object {
        private const val LAST_EVENT = "lastEvent"

        fun perform(lastEvent: String?): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(LAST_EVENT to lastEvent)
            return Tasks.Builder()
                .setUrl(AppGlobals.appEventsForUser)
                .setBody(parameters)
                .execute<GetAppEventsForUser>()
        }
    }
}
