/*
 * Sends a device token and the installed app's version code to the unregister endpoint on an IO
 * coroutine, and returns a Tasks.Deferred that pairs the built task with the running job. Unlike
 * its sibling requests, nothing is passed to setParameters, so only the payload can be read from
 * the result.
 */
package com.ralvirex.premiumapp3.feed

import androidx.core.content.pm.PackageInfoCompat
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.RegisterDeviceResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class UnRegisterDeviceForToken : BaseClass() {

    @SerializedName("UnRegisterDeviceForNotificationsResult")
    private lateinit var payload: RegisterDeviceResult

    override fun isSuccess(): Boolean {
        // A reply without the result key leaves payload unset, so this returns failure instead of
        // throwing.
        return if (!::payload.isInitialized) false else payload.isSuccess()
    }

    companion object {
        private const val DEVICE_TOKEN = "deviceToken"
        private const val APP_VERSION = "appVersion"


        fun perform(deviceToken: String): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(
                Pair(DEVICE_TOKEN, deviceToken),
                Pair(APP_VERSION, ApplicationInstance.context.let { PackageInfoCompat.getLongVersionCode(it.packageManager.getPackageInfo(it.packageName, 0)).toInt() })
            )

            val download = Tasks.Builder()
                .setUrl(AppGlobals.unregisterNotifications)
                .setBody(parameters)
                .build(UnRegisterDeviceForToken::class)

            //pass running coroutine to the deferred field
            return Tasks.Deferred(download, CoroutineScope(Dispatchers.IO).async {
                execute(download)
            })
        }
    }
}
