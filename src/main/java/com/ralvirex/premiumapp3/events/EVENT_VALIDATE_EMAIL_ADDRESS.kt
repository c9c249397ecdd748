/*
 * Constructing it posts a nullable validation content on Bus, together with the email it was
 * checked for.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.ValidateEmailAddressResult
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_VALIDATE_EMAIL_ADDRESS(val content: ValidateEmailAddressResult.Content?, val email: String) {
    init {
        Bus.postEvent(this)
    }
}
