/*
 * Answers best-offer searches through BaseCheckCache. doCall starts a live SearchBestOffer call,
 * and handle passes each response the event bus delivers to addToCache. copy turns a stored
 * response into a new one flagged as coming from cache. Entries match only by request. getTimeout
 * looks at the stored payload, so a failed search and a successful one get different timeouts.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckSearchBestOfferCache : BaseCheckCache<SearchBestOfferRequest, SearchBestOffer>() {

    private const val LONG_TIMEOUT = 60000
    private const val SHORT_TIMEOUT = 15000

    public override fun doCall(request: SearchBestOfferRequest): Tasks.Deferred {
        return SearchBestOffer.perform(request)
    }

    /**
     * A null stored response gives null. Otherwise the copy holds the request under
     * "SearchBestOfferRequest" and takes the stored payload.
     */
    public override fun copy(response: SearchBestOffer?, request: SearchBestOfferRequest): SearchBestOffer? {
        return if (response == null) {
            null
        } else {
            SearchBestOffer()
                    .apply {
                        state = Tasks.State.SUCCESS
                        isFromCache = true
                        parameters["SearchBestOfferRequest"] = request
                        payload = response.payload
                    }
        }
    }

    override fun isSame(one: SearchBestOffer, two: SearchBestOfferRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: SearchBestOffer, two: SearchBestOffer): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: SearchBestOfferRequest, two: SearchBestOfferRequest): Boolean {
        return one.isSame(two)
    }

    // Error results expire sooner so the search is retried
    override fun getTimeout(one: SearchBestOffer, two: SearchBestOfferRequest): Int {
        // The check is "== true", so a null payload counts as no error. An error payload gives
        // SHORT_TIMEOUT, 15000. A good or null payload gives LONG_TIMEOUT, 60000.
        return if (one.payload?.isError() == true) SHORT_TIMEOUT else LONG_TIMEOUT
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        addToCache(response)
    }
}
