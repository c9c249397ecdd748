package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppPreferencesResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which requests the app preferences, sending the device's last modification
 * date when there is one. Uses the App Preferences endpoint.
 */
class AppPreferences : BaseClass() {

    @SerializedName(value = "GetAppPreferencesResult")
    lateinit var payload: AppPreferencesResult

    /**
     * All three checks must pass. A parsed payload whose status is not successful is a failure.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    companion object {
        // END POINT KEYS //
        private const val APP_VERSION = "appVersion"
        private const val LAST_MODIFIED = "lastModified"

        /**
         * Builds, executes and returns the relevant [Tasks.Deferred]. This will then run the
         * App Preferences endpoint.
         *
         * @return The downloads associated deferred.
         */
        fun perform(lastModified: String): Tasks.Deferred {
            // The app version is a fixed literal sent with every request.
            val parameters = mutableMapOf<String, Any?>(
                APP_VERSION to "34.3.7.10435"
            )
            // An empty string means there is no modification date. The key is then left out rather
            // than sent empty.
            if (lastModified.isNotEmpty()) {
                parameters[LAST_MODIFIED] = lastModified
            }
            return Tasks.Builder()
                .setUrl(AppGlobals.applicationPreferences)
                .setBody(parameters).execute<AppPreferences>()
        }
    }
}
