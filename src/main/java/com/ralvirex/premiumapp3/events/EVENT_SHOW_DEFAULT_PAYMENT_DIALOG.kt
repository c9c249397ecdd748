/*
 * Constructing it posts a payment method id and its PaymentMethod.PaymentType on Bus from the
 * initializer.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SHOW_DEFAULT_PAYMENT_DIALOG(val paymentMethodId: Long, val paymentMethodType: PaymentMethod.PaymentType) {
    init {
        Bus.postEvent(this)
    }
}
