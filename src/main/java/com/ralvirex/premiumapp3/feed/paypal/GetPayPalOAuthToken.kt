/*
 * Posts an empty body to the server and reads back a PayPal access token and its lifetime, such as
 * the PayPal vault calls here take as accessToken.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which gets an access token for PayPal's REST API from the server. Uses the PayPal
 * Get OAuth Token endpoint.
 */
class GetPayPalOAuthToken : BaseClass() {

    @SerializedName("GetOAuthTokenResult")
    lateinit var payload: TokenResult

    /**
     * Null both before the payload is parsed and when content or its token is missing, so reading
     * it never touches an uninitialised payload.
     */
    val accessToken: String?
        get() = if (::payload.isInitialized) payload.content?.accessToken else null

    /**
     * The null check comes first, so payload is read only after accessToken has shown it is
     * initialised.
     */
    override fun isSuccess() = accessToken != null && payload.isStatusSuccessful

    class TokenResult : BaseResult() {
        @SerializedName("Content")
        var content: Content? = null

        class Content {
            @SerializedName("AccessToken")
            var accessToken: String? = null

            /** Seconds. */
            @SerializedName("ExpiresIn")
            var expiresIn: Long? = null
        }
    }

    companion object {
        fun perform(): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.GetPayPalOAuthToken)
                .setBody(LinkedHashMap())
                .execute<GetPayPalOAuthToken>()
        }
    }
}
