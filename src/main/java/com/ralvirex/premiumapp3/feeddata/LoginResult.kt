package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/** The answer to a sign-in, auto sign-in or registration: the session token and the profile. */
class LoginResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: Content

    @SerializedName("UserProfile")
    var userProfile: UserProfile? = null

    @SerializedName("IsVersionOutOfDate")
    var isVersionOutOfDate = false

    @SerializedName("Url")
    var url: String? = null

    val isContentInitialised
        get() = ::content.isInitialized

    val errorDetails: String?
        get() = info?.details

    class Content {
        @SerializedName("Token")
        var token: String? = null

        @SerializedName("UserProfile")
        var userProfile: UserProfile? = null
    }
}
