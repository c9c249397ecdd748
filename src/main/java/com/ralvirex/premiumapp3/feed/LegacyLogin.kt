/*
 * Signs in with stored credentials, sending the same body as Login but to the legacy endpoint. The
 * LoginResult is parsed into payload and read through the LoginCheck methods.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.LoginResult
import com.ralvirex.premiumapp3.feeddata.UserProfile
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which signs in with the credentials an older app version stored. Uses the Login
 * endpoint.
 */
class LegacyLogin : BaseClass(), LoginCheck {

    @SerializedName("LoginResult")
    var payload: LoginResult? = null

    override fun type() = LoginCheck.LoginType.Legacy

    override fun token() = payload?.takeIf { it.isContentInitialised }?.content?.token

    /**
     * Prefers the profile at the top level of the result and falls back to the one inside content.
     */
    override fun profile(): UserProfile? = payload?.let { it.userProfile ?: it.takeIf { it.isContentInitialised }?.content?.userProfile }

    override fun isVersionOutOfDate() = payload?.isVersionOutOfDate == true

    override fun updateUrl() = payload?.url

    /**
     * Needs a successful status, a token and a profile; a null payload fails.
     */
    override fun isSuccess() = payload?.isStatusSuccessful == true && token() != null && profile() != null

    companion object {
        fun perform(userName: String, password: String): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.legacyLogin)
                .setBody(Login.body(userName, password))
                .execute<LegacyLogin>()
        }
    }
}
