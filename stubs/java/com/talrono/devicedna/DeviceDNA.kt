// Stand-in for Judopay's DeviceDNA (device fingerprint sent with card payments): "key" identifies
// the device, "value" carries its details as Base64 JSON.
package com.talrono.devicedna

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64
import org.json.JSONObject
import java.util.Locale
import java.util.UUID

class DeviceDNA(private val context: Context) {
    val deviceDNA: Map<String, String>
        get() {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
            val details = JSONObject()
                .put("manufacturer", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("osVersion", Build.VERSION.RELEASE)
                .put("sdk", Build.VERSION.SDK_INT)
                .put("locale", Locale.getDefault().toLanguageTag())
                .put("package", context.packageName)
            return mapOf(
                "key" to UUID.nameUUIDFromBytes(androidId.toByteArray()).toString(),
                "value" to Base64.encodeToString(details.toString().toByteArray(), Base64.NO_WRAP)
            )
        }
}
