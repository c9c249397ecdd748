package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Download class which starts vaulting a PayPal account: PayPal returns a setup token whose
 * approve link the payer must open. Uses PayPal's vault endpoint.
 */
class SavePayPalAccount : PayPalSetupToken() {

    companion object {
        private const val PAYPAL = "paypal"
        private const val USAGE_TYPE = "usage_type"

        fun perform(accessToken: String, returnUrl: String?, cancelUrl: String?): Tasks.Deferred {
            val paypal = mutableMapOf<String, Any?>(
                USAGE_TYPE to "MERCHANT",
                EXPERIENCE_CONTEXT to mutableMapOf<String, Any?>(RETURN_URL to returnUrl, CANCEL_URL to cancelUrl)
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.paypalSaveCreditCard)
                .setBody(mutableMapOf<String, Any?>(PAYMENT_SOURCE to mutableMapOf<String, Any?>(PAYPAL to paypal)))
                .setToken(accessToken)
                .setRetry(false)
                .execute<SavePayPalAccount>()
        }
    }
}
