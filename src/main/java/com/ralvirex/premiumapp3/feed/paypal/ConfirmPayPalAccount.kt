package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Download class which confirms an approved setup token at its confirm link, which vaults it.
 * Uses PayPal's vault endpoint.
 */
class ConfirmPayPalAccount : PayPalSetupToken() {

    override fun isSuccess() = id != null && status == "VAULTED"

    companion object {
        fun perform(accessToken: String, confirmLink: PayPalLink): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(confirmLink.url)
                .setBody(LinkedHashMap())
                .setToken(accessToken)
                .setRetry(false)
                .execute<ConfirmPayPalAccount>()
        }
    }
}
