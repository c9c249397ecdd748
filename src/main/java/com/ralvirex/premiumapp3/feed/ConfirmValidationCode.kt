/*
 * Submits a validation code with a telephone number and an email address, and parses
 * ConfirmValidationCodeResult into payload. Any of the three arguments may be null. Callers check
 * isSuccess for parsed content or isIncorrectCode for one specific error reply, and both return
 * false while payload is unset.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ConfirmValidationCodeResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class ConfirmValidationCode : BaseClass() {

    @SerializedName("ConfirmValidationCodeResult")
    lateinit var payload: ConfirmValidationCodeResult

    /**
     * True only when the status is an error and the info code equals the literal "error001"; any
     * other error code gives false.
     */
    val isIncorrectCode: Boolean
        get() = if (::payload.isInitialized && payload.isStatusError) {
            payload.info?.code == "error001"
        } else {
            false
        }

    override fun isSuccess(): Boolean =
        ::payload.isInitialized && payload.isContentInitialised

    public companion object {
        private const val PHONE_NUMBER = "telephone"
        private const val EMAIL_ADDRESS = "email"
        private const val CODE = "code"

        fun perform(
            telephone: String?,
            email: String?,
            code: String?
        ): Tasks.Deferred {
            // Null arguments still go into the map, as keys with null values.
            val body = mutableMapOf(
                PHONE_NUMBER to telephone,
                EMAIL_ADDRESS to email,
                CODE to code
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.confirmValidationCode)
                .setBody(body)
                .execute<ConfirmValidationCode>()
        }
    }
}
