/*
 * Builds one request that sends the whole PaymentMethod object under paymentMethod to the delete
 * endpoint, then judges the reply by the status of its result wrapper.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which removes a payment method from the user's wallet. Uses the App Delete
 * Payment Method endpoint.
 */
class DeletePaymentMethod : BaseClass() {

    @SerializedName("AppDeletePaymentMethodResult")
    lateinit var payload: ContentResult<Boolean>

    /**
     * The lateinit is checked first, because reading it unset throws; only the status is tested,
     * not the Boolean content.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isStatusSuccessful

    companion object {
        private const val PAYMENT_METHOD = "paymentMethod"

        fun perform(paymentMethod: PaymentMethod): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.deletePaymentMethod)
                .setBody(mutableMapOf<String, Any?>(PAYMENT_METHOD to paymentMethod))
                .execute<DeletePaymentMethod>()
        }
    }
}
