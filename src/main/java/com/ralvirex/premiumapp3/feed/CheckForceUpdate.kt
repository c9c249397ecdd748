/*
 * Posts a fixed app version string to the getMyProfile URL and parses the GetMyProfileResult reply
 * into payload, which decides success.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ForceUpdateResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class CheckForceUpdate : BaseClass() {

    @SerializedName("GetMyProfileResult")
    lateinit var payload: ForceUpdateResult

    /**
     * Lets callers test payload before reading it, because reading an unset lateinit property
     * throws.
     */
    fun isPayloadInitialised() = ::payload.isInitialized

    override fun isSuccess(): Boolean =
        ::payload.isInitialized && payload.isSuccess()

    public companion object {
        private const val APP_VERSION = "appVersion"

        fun perform(): Tasks.Deferred {
            val body = mutableMapOf(
                APP_VERSION to "34.3.7.10435"
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.getMyProfile)
                .setBody(body)
                .execute<CheckForceUpdate>()
        }
    }
}
