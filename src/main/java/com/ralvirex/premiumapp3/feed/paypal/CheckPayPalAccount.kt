package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Download class which reads the setup token at its status link, to see whether the payer
 * approved it. Uses PayPal's vault endpoint.
 */
class CheckPayPalAccount : PayPalSetupToken() {

    companion object {
        fun perform(accessToken: String, statusLink: PayPalLink): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(statusLink.url)
                .setMethod(Tasks.Method.GET)
                .setToken(accessToken)
                .execute<CheckPayPalAccount>()
        }
    }
}
