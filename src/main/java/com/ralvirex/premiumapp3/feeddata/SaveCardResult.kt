package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/**
 * The answer to adding a card or account: the new payment method, or a 3-D Secure page to
 * complete first.
 */
class SaveCardResult : BaseResult() {

    @SerializedName("Content")
    var content: Content? = null

    val threeDSecureResult: BookingContent.ThreeDSecureResult?
        get() = content?.threeDSecureResult

    val paymentMethod: PaymentMethod?
        get() = content?.paymentMethod

    class Content {
        @SerializedName("ThreeDSecureResult")
        var threeDSecureResult: BookingContent.ThreeDSecureResult? = null

        @SerializedName("PaymentMethodId")
        var paymentMethod: PaymentMethod? = null
    }
}
