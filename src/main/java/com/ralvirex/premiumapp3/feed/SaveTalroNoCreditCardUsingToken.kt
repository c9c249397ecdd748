/*
 * Turns the card SDK's receipt into a JudoCreditCard and posts it to the server under cardDetails.
 * The server answers with the saved payment method.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.JudoCreditCard
import com.ralvirex.premiumapp3.feeddata.SaveCardResult
import com.ralvirex.premiumapp3.utils.DateUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import com.talrono.judokit.android.model.JudoResult

/**
 * Download class which saves a card tokenised by the card SDK to the user's wallet. Uses the Save
 * TalroNo Credit Card Using Token endpoint.
 */
class SaveTalroNoCreditCardUsingToken : BaseClass() {

    @SerializedName("SaveTalroNoCreditCardUsingTokenResult")
    lateinit var payload: SaveCardResult

    /**
     * Needs a payment method in the result as well as a successful status.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.paymentMethod != null && payload.isStatusSuccessful

    companion object {
        private const val CARD_DETAILS = "cardDetails"

        /**
         * Every receipt field used here must be present: each !! throws NullPointerException
         * before any request is built, and a non-numeric month in endDate throws
         * NumberFormatException. For endDate "0927", the month is "09".toInt() = 9 and "27" is
         * passed to DateUtility.getYear.
         */
        fun perform(receipt: JudoResult): Tasks.Deferred {
            // endDate is MMYY, as in UpdatePassengerCreditCard.
            val card = JudoCreditCard(
                receipt.cardDetails!!.lastFour!!,
                receipt.cardDetails!!.endDate!!.take(2).toInt(),
                DateUtility.getYear(receipt.cardDetails!!.endDate!!.takeLast(2)),
                receipt.cardDetails!!.token!!,
                receipt.consumer!!.consumerToken!!,
                receipt.consumer!!.yourConsumerReference!!,
                receipt.cardDetails!!.scheme!!,
                receipt.cardDetails!!.country!!,
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.saveTalroNoCreditCardUsingToken)
                .setBody(mutableMapOf<String, Any?>(CARD_DETAILS to card))
                .setRetry(false)
                .execute<SaveTalroNoCreditCardUsingToken>()
        }
    }
}
