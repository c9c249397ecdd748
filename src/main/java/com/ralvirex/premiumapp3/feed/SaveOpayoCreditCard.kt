/*
 * Sends a card identifier and merchant session key, such as CreateOpayoCardIdentifier's response
 * carries, to the server. It adds the cardholder name, last four digits, type and billing address.
 * The response holds either the saved payment method in content or a 3-D Secure result to finish
 * first, and is3DSecure tells which.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.SaveCardResult
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which saves an Opayo card by its card identifier, with the billing address. The
 * answer is the new payment method, or a 3-D Secure page to complete first. Uses the Sage Pay
 * Create Credit Card From Identifier endpoint.
 */
class SaveOpayoCreditCard : BaseClass() {

    @SerializedName("SagePayCreateCreditCardFromIdentifierResult")
    lateinit var payload: SaveCardResult

    /**
     * True when the server asked for 3-D Secure. This can be true while isSuccess is false,
     * because isSuccess also needs content.
     */
    val is3DSecure: Boolean
        get() = ::payload.isInitialized && payload.threeDSecureResult != null

    override fun isSuccess() = ::payload.isInitialized && payload.content != null && payload.isStatusSuccessful

    companion object {
        private const val CARD_IDENTIFIER = "cardIdentifier"
        private const val MERCHANT_SESSION_KEY = "merchantSessionKey"
        private const val CARDHOLDER_NAME = "cardholderName"
        private const val LAST_FOUR = "lastFour"
        private const val CARD_TYPE = "cardType"
        private const val ADDRESS_1 = "address1"
        private const val ADDRESS_2 = "address2"
        private const val CITY = "city"
        private const val STATE = "state"
        private const val POSTCODE = "postcode"
        private const val COUNTRY_CODE = "countryCode"

        fun perform(cardIdentifier: String, sessionKey: String, card: FullOpayoCreditCardData): Tasks.Deferred {
            // The card number and CVV from card are not in this body. The card is referred to by
            // cardIdentifier alone, together with its name, last four, type and billing address.
            val body = mutableMapOf<String, Any?>(
                CARD_IDENTIFIER to cardIdentifier,
                MERCHANT_SESSION_KEY to sessionKey,
                CARDHOLDER_NAME to card.name,
                LAST_FOUR to card.lastFour,
                CARD_TYPE to card.cardType,
                ADDRESS_1 to card.address1,
                ADDRESS_2 to card.address2,
                CITY to card.city,
                STATE to card.state,
                POSTCODE to card.postcode,
                COUNTRY_CODE to card.countryCode
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.saveOpayoCreditCard)
                .setBody(body)
                .setRetry(false)
                .execute<SaveOpayoCreditCard>()
        }
    }
}
