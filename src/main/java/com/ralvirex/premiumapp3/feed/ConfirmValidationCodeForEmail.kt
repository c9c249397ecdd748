/*
 * Submits a code together with a telephone number and parses ConfirmValidationCodeForEmailResult
 * into payload. No email key is sent, only telephone and code. As in the other confirm request,
 * both checks return false while payload is unset.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ConfirmValidationCodeForEmailResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class ConfirmValidationCodeForEmail : BaseClass() {

    @SerializedName("ConfirmValidationCodeForEmailResult")
    lateinit var payload: ConfirmValidationCodeForEmailResult

    /**
     * True only for an error status whose info code is the literal "error001"; a null info or
     * another code gives false.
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
        private const val CODE = "code"

        fun perform(
            telephone: String?,
            code: String?
        ): Tasks.Deferred {
            // A null telephone or code is still sent as a key with a null value.
            val body = mutableMapOf(
                PHONE_NUMBER to telephone,
                CODE to code
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.confirmValidationCodeForEmail)
                .setBody(body)
                .execute<ConfirmValidationCodeForEmail>()
        }
    }
}
