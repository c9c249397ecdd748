/*
 * Builds the request that asks PayPal to vault a card. perform reshapes the stored card details
 * into PayPal's card object, nests it under the payment source with the return and cancel links,
 * and sends it with the caller's access token through Tasks.Builder. The reply is parsed as this
 * class. Retry is set off for this request.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Download class which starts vaulting a card with PayPal: PayPal returns a setup token whose
 * approve link (3-D Secure) the payer must open. Uses PayPal's vault endpoint.
 */
class SavePayPalCreditCard : PayPalSetupToken() {

    companion object {
        private const val CARD = "card"
        private const val NAME = "name"
        private const val NUMBER = "number"
        private const val EXPIRY = "expiry"
        private const val SECURITY_CODE = "security_code"
        private const val BILLING_ADDRESS = "billing_address"
        private const val ADDRESS_LINE_1 = "address_line_1"
        private const val ADDRESS_LINE_2 = "address_line_2"
        private const val ADMIN_AREA_2 = "admin_area_2"
        private const val ADMIN_AREA_1 = "admin_area_1"
        private const val POSTAL_CODE = "postal_code"
        private const val COUNTRY_CODE = "country_code"

        /**
         * The year gets a 20 prefix when it has two digits, and the month is padded to two digits.
         * So year "27" and month "3" give expiry "2027-03". A year of any other length passes
         * through unchanged.
         */
        fun perform(accessToken: String, cardDetails: FullOpayoCreditCardData, returnUrl: String?, cancelUrl: String?): Tasks.Deferred {
            // PayPal takes the expiry as YYYY-MM.
            val year = cardDetails.expirationYear.let { if (it.length == 2) "20$it" else it }
            // City goes to admin_area_2 and state goes to admin_area_1. Null fields such as a
            // missing second address line are put into the map as they are.
            val card = mutableMapOf<String, Any?>(
                NAME to cardDetails.name,
                NUMBER to cardDetails.cardNumber,
                EXPIRY to year + "-" + cardDetails.expirationMonth.padStart(2, '0'),
                SECURITY_CODE to cardDetails.cvv,
                BILLING_ADDRESS to mutableMapOf<String, Any?>(
                    ADDRESS_LINE_1 to cardDetails.address1,
                    ADDRESS_LINE_2 to cardDetails.address2,
                    ADMIN_AREA_2 to cardDetails.city,
                    ADMIN_AREA_1 to cardDetails.state,
                    POSTAL_CODE to cardDetails.postcode,
                    COUNTRY_CODE to cardDetails.countryCode
                ),
                EXPERIENCE_CONTEXT to mutableMapOf<String, Any?>(RETURN_URL to returnUrl, CANCEL_URL to cancelUrl)
            )
            // SavePayPalAccount posts to this same URL. Only the key under the payment source
            // differs: card here and paypal there.
            return Tasks.Builder()
                .setUrl(AppGlobals.paypalSaveCreditCard)
                .setBody(mutableMapOf<String, Any?>(PAYMENT_SOURCE to mutableMapOf<String, Any?>(CARD to card)))
                .setToken(accessToken)
                .setRetry(false)
                .execute<SavePayPalCreditCard>()
        }
    }
}
