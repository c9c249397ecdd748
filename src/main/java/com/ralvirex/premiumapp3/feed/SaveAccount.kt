/*
 * Sends an account identifier and its password to the server to add the account as a payment
 * method, and reads the saved method back from the response.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.SaveCardResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which adds a validated account to the user's wallet. Uses the Save Non Purse
 * Booking Account endpoint.
 */
class SaveAccount : BaseClass() {

    @SerializedName("SaveNonPurseBookingAccountResult")
    lateinit var payload: SaveCardResult

    /**
     * Success needs all three: the result parsed, a payment method in it, and a successful status.
     * A successful status with no payment method still counts as failure.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.paymentMethod != null && payload.isStatusSuccessful

    companion object {
        private const val ACCOUNT_ID = "cabExchangeIdentifier"
        private const val ACCOUNT_PASSWORD = "password"

        fun perform(accountId: String, password: String): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.saveNonPurseBookingAccount)
                .setBody(mutableMapOf<String, Any?>(ACCOUNT_ID to accountId, ACCOUNT_PASSWORD to password))
                .execute<SaveAccount>()
        }
    }
}
