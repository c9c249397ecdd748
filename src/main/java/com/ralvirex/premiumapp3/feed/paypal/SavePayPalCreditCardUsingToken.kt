package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.SaveCardResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which adds a card vaulted with PayPal to the user's wallet by its token. Uses the
 * PayPal Save Card Token endpoint.
 */
class SavePayPalCreditCardUsingToken : BaseClass() {

    @SerializedName("SaveCardTokenResult")
    lateinit var payload: SaveCardResult

    override fun isSuccess() = ::payload.isInitialized && payload.paymentMethod != null && payload.isStatusSuccessful

    companion object {
        private const val TOKEN = "token"

        fun perform(token: String): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.savePayPalCreditCardUsingToken)
                .setBody(mutableMapOf<String, Any?>(TOKEN to token))
                .setRetry(false)
                .execute<SavePayPalCreditCardUsingToken>()
        }
    }
}
