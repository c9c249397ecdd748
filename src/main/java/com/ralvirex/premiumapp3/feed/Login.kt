/*
 * Signs in with a username and password. body builds the request fields, which LegacyLogin also
 * sends, and the parsed LoginResult is read through the LoginCheck methods. isSuccess decides
 * whether the token and profile can be used.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.LoginResult
import com.ralvirex.premiumapp3.feeddata.UserProfile
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which signs the user in with e-mail and password. Uses the v2 Login endpoint.
 */
class Login : BaseClass(), LoginCheck {

    @SerializedName("LoginResult")
    var payload: LoginResult? = null

    override fun type() = LoginCheck.LoginType.SignIn

    /**
     * Null unless content was parsed, so a successful status without content still fails
     * isSuccess.
     */
    override fun token() = payload?.takeIf { it.isContentInitialised }?.content?.token

    override fun profile(): UserProfile? = payload?.let { it.userProfile ?: it.takeIf { it.isContentInitialised }?.content?.userProfile }

    /**
     * A null payload or a null flag reads as not out of date.
     */
    override fun isVersionOutOfDate() = payload?.isVersionOutOfDate == true

    override fun updateUrl() = payload?.url

    override fun isSuccess() = payload?.isStatusSuccessful == true && token() != null && profile() != null

    companion object {
        private const val USER_NAME = "userName"
        /**
         * The password is sent twice: as its MD5 string under the password key, and as given under
         * clearPassword; the app version is a fixed string.
         */
        private const val PASSWORD_HASH = "password"
        private const val CLEAR_PASSWORD = "clearPassword"
        private const val APP_VERSION = "appVersion"

        /** The body shared with the legacy login. */
        internal fun body(username: String, password: String) = mutableMapOf<String, Any?>(
            USER_NAME to username,
            PASSWORD_HASH to FormatUtility.getMD5String(password),
            CLEAR_PASSWORD to password,
            APP_VERSION to "34.3.7.10435"
        )

        fun perform(username: String, password: String): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.login)
                .setBody(body(username, password))
                .execute<Login>()
        }
    }
}
