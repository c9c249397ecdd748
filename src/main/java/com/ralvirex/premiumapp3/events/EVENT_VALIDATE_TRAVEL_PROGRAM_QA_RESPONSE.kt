/*
 * Constructing it posts a question id and its validity on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_VALIDATE_TRAVEL_PROGRAM_QA_RESPONSE(val questionId: Long, val isValid: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
