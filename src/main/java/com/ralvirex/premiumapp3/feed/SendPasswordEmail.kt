/*
 * Asks the server to send a password email to one address. perform builds a one-entry body with no
 * parameters map and launches execute on the IO dispatcher. The parsed reply in payload then tells
 * success apart from the case where no account matches the email.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.SendPasswordEmailResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class SendPasswordEmail : BaseClass() {

    companion object {

        private const val EMAIL_ADDRESS = "email"
        private const val WARNING_CODE = "warning001"

        fun perform(emailAddress: String): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                EMAIL_ADDRESS to emailAddress
            )
            val task = Tasks.Builder()
                .setUrl(AppGlobals.sendPasswordEmail)
                .setBody(body)
                .build(SendPasswordEmail::class)
            val deferred = CoroutineScope(Dispatchers.IO).async { task.execute() }
            return Tasks.Deferred(task, deferred)
        }
    }

    @SerializedName(value = "SendPasswordEmailResult")
    lateinit var payload: SendPasswordEmailResult

    /**
     * Only the info code is checked here, not the warning status, so a matching code on its own is
     * enough.
     */
    val isNoAccountWithEmail: Boolean
        get() = ::payload.isInitialized && payload.info?.code == WARNING_CODE

    /**
     * Success needs content true with no warning status, and an uninitialized payload gives false.
     */
    override fun isSuccess(): Boolean =
        ::payload.isInitialized && payload.content && !payload.isStatusWarning
}
