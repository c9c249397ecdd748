/*
 * Turns a card result from the payment SDK into a JudoCreditCard and posts it with an account id
 * to update the passenger's stored card. perform pulls the expiry, last four digits, token,
 * scheme, country and consumer fields from the receipt, builds the body map, and starts execute on
 * an IO coroutine. isSuccess needs both a successful status and the card-updated flag in the
 * payload.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.JudoCreditCard
import com.ralvirex.premiumapp3.feeddata.UpdatePassengerCreditCardResult
import com.ralvirex.premiumapp3.utils.DateUtility
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import com.talrono.judokit.android.model.JudoResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class UpdatePassengerCreditCard : BaseClass() {

    @SerializedName("UpdatePassengerCreditCardWithTokenResult")
    lateinit var payload: UpdatePassengerCreditCardResult

    override fun isSuccess(): Boolean {
        return if (!::payload.isInitialized) false else payload.isStatusSuccessful && payload.isCardUpdated()
    }

    companion object {
        private const val CARD_DETAILS = "cardDetails"
        private const val ACCOUNT_ID = "accountId"

        /**
         * Every receipt field is force-unwrapped, so a receipt missing card details, consumer data
         * or any single field throws NullPointerException before any request is built.
         */
        fun perform(accountId: Long, receipt: JudoResult): Tasks.Deferred {
            // endDate is split into a month and a two-digit year, e.g. "0927" gives month "09" → 9
            // and year text "27", which goes to DateUtility.getYear. Non-digit leading characters
            // make toInt throw NumberFormatException.
            val month = receipt.cardDetails!!.endDate!!.take(2).toInt()
            val year = DateUtility.getYear(receipt.cardDetails!!.endDate!!.takeLast(2))
            val cardNumber = receipt.cardDetails!!.lastFour!!
            val cardToken = receipt.cardDetails!!.token!!
            val judoId = receipt.consumer!!.consumerToken!!
            val consumerRef = receipt.consumer!!.yourConsumerReference!!
            val cardScheme = receipt.cardDetails!!.scheme!!
            val cardCountry = receipt.cardDetails!!.country!!

            val card = JudoCreditCard(
                cardNumber,
                month,
                year,
                cardToken,
                judoId,
                consumerRef,
                cardScheme,
                cardCountry,
            )

            // setParameters is not called, so the result object cannot read back the account or
            // card that was sent.
            val parameters = mutableMapOf<String, Any?>(
                Pair(ACCOUNT_ID, accountId),
                Pair(CARD_DETAILS, card)
            )

            val download = Tasks.Builder()
                .setUrl(AppGlobals.updatePassengerCreditCard)
                .setBody(parameters)
                .build(UpdatePassengerCreditCard::class)

            //pass running coroutine to the deferred field
            return Tasks.Deferred(download, CoroutineScope(Dispatchers.IO).async {
                execute(download)
            })
        }
    }
}
