/*
 * Requests a validation code by phone, email or both, optionally with a captcha token. perform
 * builds the body from whichever arguments are present and launches execute on the IO dispatcher.
 * The reply is judged only on whether a payload was parsed.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.SendValidationCodeResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class SendValidationCode : BaseClass() {

    companion object {

        private const val EMAIL_ADDRESS = "email"
        private const val PHONE_NUMBER = "telephone"
        private const val TOKEN = "captchatoken"

        /**
         * Only non-null arguments become body entries, so calling with all three null sends an
         * empty body. No parameters map is set.
         */
        fun perform(telephone: String?, email: String?, token: String?): Tasks.Deferred {
            val body = mutableMapOf<String, String>()
            if (telephone != null) {
                body[PHONE_NUMBER] = telephone
            }
            if (email != null) {
                body[EMAIL_ADDRESS] = email
            }
            if (token != null) {
                body[TOKEN] = token
            }
            val task = Tasks.Builder()
                .setUrl(AppGlobals.sendValidationCode)
                .setBody(body)
                .build(SendValidationCode::class)
            val deferred = CoroutineScope(Dispatchers.IO).async { task.execute() }
            return Tasks.Deferred(task, deferred)
        }
    }

    @SerializedName(value = "SendValidationCodeResult")
    lateinit var payload: SendValidationCodeResult

    /**
     * No status or content field is inspected, so any reply that deserializes into payload counts
     * as success.
     */
    override fun isSuccess(): Boolean =
        ::payload.isInitialized
}
