/*
 * Constructing it posts a nullable result on Bus, with the telephone and a nullable country id.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.ValidateTelephoneResult
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_VALIDATE_TELEPHONE(val payload: ValidateTelephoneResult?, val telephone: String, val countryId: String?) {
    init {
        Bus.postEvent(this)
    }
}
