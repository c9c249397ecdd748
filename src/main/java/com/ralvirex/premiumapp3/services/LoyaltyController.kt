/*
 * Holds the loyalty balance and description and sends loyalty requests through cache-checking
 * feeds, then matches the responses arriving on the bus against the pending request. Each
 * pending-request field also deduplicates: an identical request is not resent while one is
 * outstanding. The field is cleared when its response arrives, so the same request can be sent
 * again later. Responses that do not match the pending request are ignored, and outcomes are
 * reposted as EVENT_ objects for the UI side.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_LOYALTY_RESPONSE
import com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feed.cache.CheckGetLoyaltyTransactionsCache
import com.ralvirex.premiumapp3.feed.cache.CheckSearchBestOfferCache
import com.ralvirex.premiumapp3.services.data.GetLoyaltyTransactionsRequest
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe

object LoyaltyController {

    private var searchBestOfferRequest: SearchBestOfferRequest? = null
    private var checkLoyaltyCacheRequest: GetLoyaltyTransactionsRequest? = null

    var balance = 0.0
        private set

    var loyaltyDescription = ""
        private set

    init {
        Bus.registerSubscriber(this)
    }

    fun checkLoyalty() {
        val request = SearchBestOfferRequest(
            SearchBestOffer.SearchType.Loyalty,
            false,
            null,
            true,
            false,
            ""
        )

        // A request equal to the one still pending is dropped, so repeated calls before the reply
        // arrive send nothing extra.
        if (!request.isSame(searchBestOfferRequest)) {
            searchBestOfferRequest = request
            CheckSearchBestOfferCache.perform(request)
        }
    }

    fun clear() {
        balance = 0.0
        loyaltyDescription = ""
        checkLoyaltyCacheRequest = null
        CheckGetLoyaltyTransactionsCache.clear()
    }

    fun getLoyaltyCardTransactions(page: Int = 0) {
        val request = GetLoyaltyTransactionsRequest(page)

        if (!request.isSame(checkLoyaltyCacheRequest)) {
            checkLoyaltyCacheRequest = request
            CheckGetLoyaltyTransactionsCache.perform(request)
        }
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        if (!response.request.isSame(searchBestOfferRequest)) return

        // Clearing the pending request lets the same search be issued again.
        searchBestOfferRequest = null

        if (!response.isSuccess()) {
            EVENT_SEARCH_LOYALTY_RESPONSE(false)
            return
        }

        // A successful response is assumed to carry a payload.
        val content = response.payload!!
        EVENT_SEARCH_LOYALTY_RESPONSE(content.hasLoyalty)
    }

    @Subscribe
    fun handle(response: GetLoyaltyTransactions) {
        // Replies for any page other than the one pending are ignored.
        if (!response.request.isSame(checkLoyaltyCacheRequest)) return

        checkLoyaltyCacheRequest = null

        if (!response.isSuccess()) {
            EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR()
            return
        }

        val content = response.payload.content

        // Only page 0 updates balance and description. For page 2, the transactions are forwarded
        // and the balance stays as it was.
        if (response.request.page == 0) {
            balance = content.loyaltyRewardScheme!!.balance!!
            loyaltyDescription = content.loyaltyRewardScheme!!.description.orEmpty()
        }

        EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS(content)
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) = clear()

    @Subscribe
    fun handle(event: EVENT_INITIALISE) = clear()
}
