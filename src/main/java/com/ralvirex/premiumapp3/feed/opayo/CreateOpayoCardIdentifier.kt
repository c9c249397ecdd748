/*
 * Posts the card's name, number, expiry and security code under cardDetails, with the merchant
 * session key as the request's token. It reads back a card identifier and card type. The session
 * key and the full card are kept as parameters, so whoever handles the response has what a save by
 * identifier needs.
 */
package com.ralvirex.premiumapp3.feed.opayo

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which sends the card straight to Opayo, authorised by the merchant session key,
 * and gets back a card identifier for it. Uses the Opayo Pi card identifiers endpoint.
 */
class CreateOpayoCardIdentifier : BaseClass() {

    @SerializedName("cardIdentifier")
    var cardIdentifier: String? = null

    @SerializedName("cardType")
    var cardType: String? = null

    /**
     * Both casts are to non-null types, so they throw if the key is missing; perform sets both.
     */
    val sessionKey: String
        get() = parameters[SESSION_KEY] as String

    val cardDetails: FullOpayoCreditCardData
        get() = parameters[CARD_DETAILS] as FullOpayoCreditCardData

    /**
     * Success rests on the identifier alone, with no status check as the server's results have.
     */
    override fun isSuccess() = cardIdentifier != null

    companion object {
        private const val SESSION_KEY = "SESSION_KEY"
        private const val CARD_DETAILS = "CARD_DETAILS"
        private const val CARD = "cardDetails"
        private const val CARDHOLDER_NAME = "cardholderName"
        private const val CARD_NUMBER = "cardNumber"
        private const val EXPIRY_DATE = "expiryDate"
        private const val SECURITY_CODE = "securityCode"

        /**
         * For month "3" and year "2027", the expiry is "03" + "27" = "0327". A month that already
         * has two digits is kept as it is.
         */
        fun perform(sessionKey: String, cardDetails: FullOpayoCreditCardData): Tasks.Deferred {
            // Opayo takes the expiry as MMYY.
            val card = mutableMapOf<String, Any?>(
                CARDHOLDER_NAME to cardDetails.name,
                CARD_NUMBER to cardDetails.cardNumber,
                EXPIRY_DATE to cardDetails.expirationMonth.padStart(2, '0') + cardDetails.expirationYear.takeLast(2),
                SECURITY_CODE to cardDetails.cvv
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.opayoCreateCreditCardIdentifier)
                .setBody(mutableMapOf<String, Any?>(CARD to card))
                .setToken(sessionKey)
                .setParameters(mutableMapOf<String, Any?>(SESSION_KEY to sessionKey, CARD_DETAILS to cardDetails))
                .execute<CreateOpayoCardIdentifier>()
        }
    }
}
