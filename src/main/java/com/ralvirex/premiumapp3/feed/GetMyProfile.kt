package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.LoginResult
import com.ralvirex.premiumapp3.feeddata.UserProfile
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which signs in again with the stored auto-login token. The token is sent with
 * this request only, as the session token is cleared first. Uses the Get My Profile endpoint.
 */
class GetMyProfile : BaseClass(), LoginCheck {

    @SerializedName("GetMyProfileResult")
    var payload: LoginResult? = null

    override fun type() = LoginCheck.LoginType.Auto

    override fun token() = payload?.takeIf { it.isContentInitialised }?.content?.token

    override fun profile(): UserProfile? = payload?.let { it.userProfile ?: it.takeIf { it.isContentInitialised }?.content?.userProfile }

    override fun isVersionOutOfDate() = payload?.isVersionOutOfDate == true

    override fun updateUrl() = payload?.url

    override fun isSuccess() = payload?.isStatusSuccessful == true && token() != null && profile() != null

    companion object {
        private const val APP_VERSION = "appVersion"

        fun perform(token: String): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.getMyProfile)
                .setBody(mutableMapOf<String, Any?>(APP_VERSION to "34.3.7.10435"))
                .setToken(token)
                .execute<GetMyProfile>()
        }
    }
}
