/*
 * Fetches one page of the user's loyalty transactions together with the reward scheme and its
 * balances. perform sends the page number from the request with a fixed page size. It also keeps
 * the request itself in the task's parameters, where the request getter reads it back once the
 * response arrives. The response's result object is parsed into payload, and isSuccess gates any
 * use of it.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.services.data.GetLoyaltyTransactionsRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches a page of the user's loyalty transactions with the reward scheme
 * and balance. Uses the Get Loyalty Card Transactions From Date endpoint.
 */
class GetLoyaltyTransactions : BaseClass() {

    @SerializedName("GetLoyaltyCardTransactionsFromDateResult")
    lateinit var payload: ContentResult<LoyaltyTransactions>

    val request: GetLoyaltyTransactionsRequest
        get() = parameters[REQUEST] as GetLoyaltyTransactionsRequest

    /**
     * False when the result key was absent so payload was never set, when content is missing, or
     * when the status is not successful; read payload only after this is true.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    class LoyaltyTransactions {
        @SerializedName("LoyaltyRewardScheme")
        var loyaltyRewardScheme: LoyaltyRewardScheme? = null

        @SerializedName("Transactions")
        var transactions: List<Transaction>? = null

        /**
         * Counts all of the user's transactions, not just this page, so 120 of them span three
         * pages of 50; stays 0 when the server leaves it out.
         */
        @SerializedName("TotalCount")
        var totalCount = 0
    }

    class LoyaltyRewardScheme {
        @SerializedName("Balance")
        var balance: Double? = null

        @SerializedName("Description")
        var description: String? = null

        @SerializedName("IsCashScheme")
        var isCashScheme = false

        @SerializedName("RewardBalance")
        var rewardBalance: Double? = null

        @SerializedName("RewardThreshold")
        var rewardThreshold: Double? = null

        @SerializedName("RewardPerUnit")
        var rewardPerUnit: Double? = null
    }

    class Transaction {
        @SerializedName("Amount")
        var amount: Number? = null

        @SerializedName("Description")
        var description: String? = null

        @SerializedName("TransactionDate")
        var transactionDate: String? = null
    }

    companion object {
        private const val REQUEST = "request"
        private const val PAGE = "page"
        private const val PAGE_SIZE = "pageSize"
        /**
         * Sent as the page size with every request, so callers choose only the page number.
         */
        private const val TRANSACTIONS_PER_PAGE = 50

        fun perform(request: GetLoyaltyTransactionsRequest): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                PAGE to request.page,
                PAGE_SIZE to TRANSACTIONS_PER_PAGE
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.loyaltyCardTransactionsFromDate)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(REQUEST to request))
                .execute<GetLoyaltyTransactions>()
        }
    }
}
