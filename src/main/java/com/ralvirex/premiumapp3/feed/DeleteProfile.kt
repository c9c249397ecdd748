/*
 * Sends the password and the reason together in one body to the delete-profile endpoint, and
 * judges the answer by the result wrapper's own isSuccess.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which deletes the user's account after checking the password. Uses the My
 * Profile Delete endpoint.
 */
class DeleteProfile : BaseClass() {

    @SerializedName("DeleteResult")
    lateinit var payload: ContentResult<Boolean>

    /**
     * The isInitialized check runs first, so a response without DeleteResult gives false instead
     * of throwing.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isSuccess()

    companion object {
        private const val PASSWORD = "password"
        private const val REASON = "reason"

        // No parameters are set, so the response keeps neither value.
        fun perform(password: String, reason: String): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.deleteProfile)
                .setBody(mutableMapOf<String, Any?>(PASSWORD to password, REASON to reason))
                .execute<DeleteProfile>()
        }
    }
}
