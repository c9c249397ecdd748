/*
 * Creates an account from a name, e-mail, passwords, phone number, country and validation token,
 * and signs it in; the LoginResult is parsed into payload. Unlike the LoginCheck tasks, it exposes
 * no token or profile getters, so callers read payload after isSuccess.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.LoginResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which creates an account, proven by the validation token of the telephone or
 * e-mail, and signs it in. Uses the Register endpoint.
 */
class Register : BaseClass() {

    @SerializedName("RegisterResult")
    var payload: LoginResult? = null

    /**
     * Requires a successful status, parsed content with a token, and a profile at the top level of
     * the result; a profile found only inside content does not count here.
     */
    override fun isSuccess() = payload?.isStatusSuccessful == true && payload?.isContentInitialised == true &&
            payload?.content?.token != null && payload?.userProfile != null

    companion object {
        private const val FULL_NAME = "fullName"
        private const val EMAIL = "email"
        private const val CLEAR_PASSWORD = "clearPassword"
        private const val PASSWORD_HASH = "password"
        private const val PHONE_NUMBER = "phoneNo"
        private const val COUNTRY_ID = "countryId"
        private const val VALIDATION_TOKEN = "validationToken"
        private const val APP_VERSION = "appVersion"

        fun perform(
            fullName: String,
            email: String,
            clearPassword: String,
            password: String,
            phoneNo: String,
            countryId: String,
            token: String
        ): Tasks.Deferred {
            // Both passwords are sent as the caller gives them; unlike Login.body, no hashing
            // happens here.
            val body = mutableMapOf<String, Any?>(
                FULL_NAME to fullName,
                EMAIL to email,
                CLEAR_PASSWORD to clearPassword,
                PASSWORD_HASH to password,
                PHONE_NUMBER to phoneNo,
                COUNTRY_ID to countryId,
                VALIDATION_TOKEN to token,
                APP_VERSION to "34.3.7.10435"
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.register)
                .setBody(body)
                .execute<Register>()
        }
    }
}
