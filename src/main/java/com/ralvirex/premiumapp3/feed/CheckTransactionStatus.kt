/*
 * Asks for the transaction status of one booking and parses GetTransactionStatusResult into
 * payload. perform hands the same map to setBody and setParameters. bookingId reads the id back
 * from parameters.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.TransactionStatusResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class CheckTransactionStatus : BaseClass() {

    @SerializedName("GetTransactionStatusResult")
    lateinit var payload: TransactionStatusResult

    val bookingId
        get() = parameters[BOOKING_ID] as Int

    /**
     * Success depends only on whether payload content was initialised, not on any status value.
     */
    override fun isSuccess(): Boolean =
        ::payload.isInitialized && payload.isContentInitialised

    public companion object {
        private const val BOOKING_ID = "bookingId"

        fun perform(bookingId: Int): Tasks.Deferred {
            val body = mutableMapOf(BOOKING_ID to bookingId)
            return Tasks.Builder()
                .setUrl(AppGlobals.transactionStatus)
                .setBody(body)
                .setParameters(body)
                .execute<CheckTransactionStatus>()
        }
    }
}
