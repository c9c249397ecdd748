/*
 * Asks the server whether a card is linked for the given payment method ID and parses the answer
 * into payload. The answer is read through hasCreditCard once isSuccess holds.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which asks whether a travel account has the passenger's card linked. Uses the Get
 * Passenger Credit Card endpoint.
 */
class GetPassengerCreditCard : BaseClass() {

    @SerializedName("GetPassengerCreditCardResult")
    lateinit var payload: PassengerCreditCardResult

    /**
     * Requires content as well as a successful status, so after success hasCreditCard reflects the
     * server's flag rather than the default.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.content != null && payload.isStatusSuccessful

    class PassengerCreditCardResult : BaseResult() {
        @SerializedName("Content")
        var content: Content? = null

        /**
         * False both when content is null and when the server says no card is linked.
         */
        val hasCreditCard: Boolean
            get() = content?.hasCreditCard == true

        class Content {
            @SerializedName("HasCreditCard")
            var hasCreditCard = false
        }
    }

    companion object {
        private const val PAYMENT_METHOD_ID = "paymentMethodId"

        fun perform(paymentMethodId: Long): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.getPassengerCreditCard)
                .setBody(mutableMapOf<String, Any?>(PAYMENT_METHOD_ID to paymentMethodId))
                .execute<GetPassengerCreditCard>()
        }
    }
}
