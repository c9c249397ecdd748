/*
 * Posts itself on Bus when constructed, carrying two non-null PayPalLink values, approveLink and
 * statusLink.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED(val approveLink: PayPalLink, val statusLink: PayPalLink) {
    init {
        Bus.postEvent(this)
    }
}
