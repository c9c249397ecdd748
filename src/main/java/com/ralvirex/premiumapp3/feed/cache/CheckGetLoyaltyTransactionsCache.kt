/*
 * Answers loyalty-transaction lookups through BaseCheckCache. doCall starts a live
 * GetLoyaltyTransactions call, and handle passes each response the event bus delivers to
 * addToCache. copy builds a reusable cached copy of a stored response. Entries match only by
 * request, because each isSame overload comes down to the request's own isSame.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions
import com.ralvirex.premiumapp3.services.data.GetLoyaltyTransactionsRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetLoyaltyTransactionsCache : BaseCheckCache<GetLoyaltyTransactionsRequest, GetLoyaltyTransactions>() {

    private const val TIMEOUT = 300000

    public override fun doCall(request: GetLoyaltyTransactionsRequest): Tasks.Deferred {
        return GetLoyaltyTransactions.perform(request)
    }

    /**
     * A null stored response gives null. Otherwise a new instance is marked SUCCESS and from
     * cache, holds the caller's request under "request", and takes the stored payload.
     */
    public override fun copy(response: GetLoyaltyTransactions?, request: GetLoyaltyTransactionsRequest): GetLoyaltyTransactions? {
        return if (response == null) {
            null
        } else {
            GetLoyaltyTransactions().apply {
                state = Tasks.State.SUCCESS
                isFromCache = true
                parameters.put("request", request)
                payload = response.payload
            }
        }
    }

    override fun isSame(one: GetLoyaltyTransactions, two: GetLoyaltyTransactionsRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetLoyaltyTransactions, two: GetLoyaltyTransactions): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetLoyaltyTransactionsRequest, two: GetLoyaltyTransactionsRequest): Boolean {
        return one.isSame(two)
    }

    /**
     * Both arguments are ignored, so every loyalty entry gets TIMEOUT, whatever its request or
     * payload.
     */
    override fun getTimeout(one: GetLoyaltyTransactions, two: GetLoyaltyTransactionsRequest): Int {
        return TIMEOUT
    }

    @Subscribe
    fun handle(response: GetLoyaltyTransactions) {
        addToCache(response)
    }
}
