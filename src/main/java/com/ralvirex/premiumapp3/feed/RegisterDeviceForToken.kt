/*
 * Registers the device's push token with the server, along with the installed app's version code.
 * Success is decided by the parsed RegisterDeviceResult.
 */
package com.ralvirex.premiumapp3.feed

import androidx.core.content.pm.PackageInfoCompat
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.RegisterDeviceResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which registers the device's push token for the user. Uses the Register Device
 * For Notifications endpoint.
 */
class RegisterDeviceForToken : BaseClass() {

    @SerializedName("RegisterDeviceForNotificationsResult")
    lateinit var payload: RegisterDeviceResult

    /**
     * Requires the result to be present and to report success itself.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isSuccess()

    companion object {
        private const val DEVICE_TOKEN = "deviceToken"
        private const val APP_VERSION = "appVersion"

        fun perform(deviceToken: String): Tasks.Deferred {
            // The version code comes from the package manager as a Long and is cut to Int, which
            // keeps its low 32 bits, so a version code of 120 stays 120.
            val parameters = mutableMapOf<String, Any?>(
                DEVICE_TOKEN to deviceToken,
                APP_VERSION to ApplicationInstance.context.let { PackageInfoCompat.getLongVersionCode(it.packageManager.getPackageInfo(it.packageName, 0)).toInt() }
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.registerNotifications)
                .setBody(parameters)
                .execute<RegisterDeviceForToken>()
        }
    }
}
