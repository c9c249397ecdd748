package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.SaveCardResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which adds a vaulted PayPal account to the user's wallet by its token. Uses the
 * PayPal Save Account Token endpoint.
 */
class SavePayPalAccountUsingToken : BaseClass() {

    @SerializedName("SaveAccountTokenResult")
    lateinit var payload: SaveCardResult

    override fun isSuccess() = ::payload.isInitialized && payload.paymentMethod != null && payload.isStatusSuccessful

    companion object {
        private const val TOKEN = "token"

        fun perform(token: String): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.savePayPalAccountUsingToken)
                .setBody(mutableMapOf<String, Any?>(TOKEN to token))
                .setRetry(false)
                .execute<SavePayPalAccountUsingToken>()
        }
    }
}
