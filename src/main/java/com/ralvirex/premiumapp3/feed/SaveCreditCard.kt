package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.SaveCardResult
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which saves a card with the app's own (custom) card provider. The answer is
 * the new payment method, or a 3-D Secure page to complete first. Uses the Create Credit Card With
 * Three D Secure endpoint.
 */
class SaveCreditCard : BaseClass() {

    @SerializedName("CreateCreditCardWithThreeDSecureResult")
    lateinit var payload: SaveCardResult

    val is3DSecure: Boolean
        get() = ::payload.isInitialized && payload.threeDSecureResult != null

    override fun isSuccess() = ::payload.isInitialized && payload.content != null && payload.isStatusSuccessful

    companion object {
        private const val CARD_NUMBER = "cardNumber"
        private const val CV2 = "cv2"
        private const val CARDHOLDER_NAME = "cardholderName"
        private const val EXPIRY_DATE = "expiryDate"
        private const val EXPIRY_MONTH = "expiryMonth"
        private const val EXPIRY_YEAR = "expiryYear"
        private const val ADDRESS_1 = "address1"
        private const val ADDRESS_2 = "address2"
        private const val CITY = "city"
        private const val STATE = "state"
        private const val POSTCODE = "postcode"
        private const val COUNTRY_CODE = "countryCode"

        fun perform(card: FullOpayoCreditCardData): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.saveCreditCard)
                .setBody(cardBody(card))
                .setRetry(false)
                .execute<SaveCreditCard>()
        }

        /** The card and billing address as the card endpoints take them. */
        private fun cardBody(card: FullOpayoCreditCardData) = mutableMapOf<String, Any?>(
            CARD_NUMBER to card.cardNumber,
            CV2 to card.cvv,
            CARDHOLDER_NAME to card.name,
            EXPIRY_DATE to card.expirationDate,
            EXPIRY_MONTH to card.expirationMonth,
            EXPIRY_YEAR to card.expirationYear,
            ADDRESS_1 to card.address1,
            ADDRESS_2 to card.address2,
            CITY to card.city,
            STATE to card.state,
            POSTCODE to card.postcode,
            COUNTRY_CODE to card.countryCode
        )
    }
}
