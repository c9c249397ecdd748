/*
 * Sends a tokenised card's token, last four digits, expiry and type to the server, nested under
 * one cardDetails object. It counts as a success only when a payment method comes back with a
 * successful status.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.SaveCardResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which saves a card tokenised by the MyPOS activity to the user's wallet. Uses the
 * Save MyPos Credit Card Using Token endpoint.
 */
class SaveMyPosCreditCardUsingToken : BaseClass() {

    @SerializedName("SaveMyPosCreditCardUsingTokenResult")
    lateinit var payload: SaveCardResult

    override fun isSuccess() = ::payload.isInitialized && payload.paymentMethod != null && payload.isStatusSuccessful

    companion object {
        private const val CARD_DETAILS = "cardDetails"
        private const val CARD_TOKEN = "cardToken"
        private const val LAST_FOUR = "lastFour"
        private const val EXPIRY_DATE = "expiryDate"
        private const val CARD_TYPE = "cardType"

        fun perform(cardToken: String, lastFour: String, expiryDate: String?, cardType: String?): Tasks.Deferred {
            // The card fields go in a map of their own, so the body is cardDetails holding this
            // map. expiryDate and cardType may be null; the token and last four may not.
            val card = mutableMapOf<String, Any?>(
                CARD_TOKEN to cardToken,
                LAST_FOUR to lastFour,
                EXPIRY_DATE to expiryDate,
                CARD_TYPE to cardType
            )
            // Retry is turned off for this call, as it is for each card save in this package.
            return Tasks.Builder()
                .setUrl(AppGlobals.saveMyPosCreditCardUsingToken)
                .setBody(mutableMapOf<String, Any?>(CARD_DETAILS to card))
                .setRetry(false)
                .execute<SaveMyPosCreditCardUsingToken>()
        }
    }
}
