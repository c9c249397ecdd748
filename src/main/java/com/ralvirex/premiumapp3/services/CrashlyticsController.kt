/*
 * Sends debug logs to both Logcat and Firebase Crashlytics and records exceptions, including ones
 * thrown inside other event bus subscribers. It also masks password fields in the JSON bodies of
 * Bugsee network events before passing them to a listener. cleanEventBodyAndForward calls
 * cleanBody, which parses the body and hands objects to removePasswords. removePasswords then
 * walks nested objects and arrays through removePasswordsIn.
 */
package com.ralvirex.premiumapp3.services

import android.os.Build
import android.util.Log
import com.ralvirex.premiumapp3.utils.Bus
import com.bugsee.library.LaunchOptions
import com.bugsee.library.data.VideoMode
import com.bugsee.library.network.NetworkEventListener
import com.bugsee.library.network.data.BugseeNetworkEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent

object CrashlyticsController {

    /* private */
    private val passwords = listOf("password", "clearPassword", "oldPassword", "Password", "ClearPassword")
    private val firebase: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    init {
        Bus.registerSubscriber(this)
    }

    /**
     * Tag and message are joined as "tag - msg" for Crashlytics.
     */
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
        firebase.log("$tag - $msg")
    }

    fun log(msg: String) {
        Log.d("Log", msg)
        firebase.log(msg)
    }

    fun recordException(throwable: Throwable) {
        firebase.recordException(throwable)
    }

    fun setup() {
        // Turns collection on explicitly and tags reports with a fixed custom key before the first
        // log entry.
        firebase.setCrashlyticsCollectionEnabled(true)
        firebase.setCustomKey("AGENT_ID", "32110")
        log("App Start")
    }

    @Subscribe
    fun handle(event: SubscriberExceptionEvent) {
        // EventBus posts this event when another subscriber throws; the log names the event and
        // subscriber classes, then the throwable is recorded.
        log("Could not dispatch event: ${event.causingEvent::class.java} to subscribing class ${event.causingSubscriber::class.java}")
        firebase.recordException(event.throwable)
    }

    // hide the passwords

    private fun cleanBody(body: String?): String? {
        // A null body stays null. Only a top-level JSON object is scanned, so a top-level array is
        // reserialised unchanged. If parsing fails, the exception is recorded and null is
        // returned, which drops the body.
        return try {

            body?.let {
                var json = Gson().fromJson(it, JsonElement::class.java)
                if (json.isJsonObject) {
                    val jsonObject = json.asJsonObject
                    removePasswords(jsonObject)
                }
                json.toString()
            }

        } catch (e: Exception) {
            firebase.recordException(e)
            null
        }
    }

    private fun getLaunchOptions() = LaunchOptions().apply {
        // Picks video mode V2 on API 24 and above, and V1 below that.
        Video.videoMode = if (Build.VERSION.SDK_INT >= 24)
            VideoMode.V2 else VideoMode.V1
    }

    private fun removePasswords(jsonObject: JsonObject) {
        // Keys are matched exactly, which is why "Password" and "password" are listed separately.
        // For example, {"user":{"oldPassword":"x"}} becomes {"user":{"oldPassword":"******"}}
        // through the recursion below.
        passwords.forEach {
            if (jsonObject.has(it)) {
                jsonObject.remove(it)
                jsonObject.addProperty(it, "******")
            }
        }

        // call recursively for nested
        jsonObject
            .entrySet()
            .map { it.value }
            .forEach { removePasswordsIn(it) }
    }

    private fun removePasswordsIn(element: JsonElement) {
        // Primitives and nulls are left alone; arrays are walked element by element.
        if (element.isJsonObject) removePasswords(element.asJsonObject)
        else if (element.isJsonArray) element.asJsonArray.forEach { removePasswordsIn(it) }
    }

    private fun cleanEventBodyAndForward(event: BugseeNetworkEvent, listener: NetworkEventListener) {
        // The listener only ever receives the cleaned body.
        event.body = cleanBody(event.body)
        listener.onEvent(event)
    }
}
