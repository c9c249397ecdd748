/*
 * Checks a promotion code through a promo quote sent via CheckSearchBestOfferCache. A request
 * identical to the one pending is not sent again. The matching response clears the pending
 * request. On success it stores the code and hands it to BookingController. Either way it posts
 * EVENT_SEARCH_PROMO_RESPONSE with the result.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_SEARCH_PROMO_RESPONSE
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feed.cache.CheckSearchBestOfferCache
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe

/**
 * Checks a promotion code with a promo quote; a code the quote accepts is applied to the booking.
 */
object PromotionController {

    /**
     * Changed only by an accepted code; a rejected code keeps the earlier one.
     */
    var promoCode: String? = null

    private var searchBestOfferRequest: SearchBestOfferRequest? = null

    init {
        Bus.registerSubscriber(this)
    }

    fun checkPromotion(promotionCode: String) {
        val request = SearchBestOfferRequest(
            SearchBestOffer.SearchType.Promo,
            loyaltyCardNumber = promotionCode,
            usePromo = true
        )

        // A check for the same request while its response is pending is not sent again.
        if (!request.isSame(searchBestOfferRequest)) {
            searchBestOfferRequest = request
            CheckSearchBestOfferCache.perform(request)
        }
    }

    @Subscribe
    fun handle(response: SearchBestOffer) {
        // Booking quotes from PlaceBookingController also arrive here and are dropped by this
        // check.
        if (!response.request.isSame(searchBestOfferRequest)) return

        searchBestOfferRequest = null

        if (response.isSuccess()) {
            promoCode = response.request.loyaltyCardNumber
            BookingController.handlePromotionCodeChange(promoCode)
        }
        // Posted for both success and failure, after any code change.
        EVENT_SEARCH_PROMO_RESPONSE(response.isSuccess())
    }
}
