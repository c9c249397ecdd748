package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.services.data.BlobPreference
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches one binary preference (Base64 in the content) when it changed
 * since lastModified. There is no endpoint of its own: the App Preferences endpoint answers when
 * given the preference's name.
 */
class GetBlobPreference : BaseClass() {

    @SerializedName("GetAppPreferencesResult")
    lateinit var payload: BlobResult

    val blobPreference: BlobPreference
        get() = parameters[NAME] as BlobPreference

    val lastModified: String?
        get() = parameters[LAST_MODIFIED] as String?

    override fun isSuccess() = ::payload.isInitialized && payload.isStatusSuccessful

    class BlobResult : BaseResult() {
        /** Base64; empty when the stored copy is still current. */
        @SerializedName("Content")
        var content: String? = null

        @SerializedName("LastModified")
        var lastModified: String? = null
    }

    companion object {
        private const val APP_VERSION = "appVersion"
        private const val NAME = "name"
        private const val LAST_MODIFIED = "lastModified"

        fun perform(blobPreference: BlobPreference, lastModified: String?): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                APP_VERSION to "34.3.7.10435",
                NAME to blobPreference.name
            )
            if (!lastModified.isNullOrEmpty()) {
                body[LAST_MODIFIED] = lastModified
            }
            return Tasks.Builder()
                .setUrl(AppGlobals.applicationPreferences)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(NAME to blobPreference, LAST_MODIFIED to lastModified))
                .execute<GetBlobPreference>()
        }
    }
}
