package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.feed.SaveCreditCard
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe

/**
 * Saves a card with the fleet's own provider, which may ask for a 3-D Secure page first.
 */
object CustomPayController : ThreeDSecureCardSaver() {

    init {
        Bus.registerSubscriber(this)
    }

    fun saveCreditCard(cardDetails: FullOpayoCreditCardData) {
        threeDPageData = null
        SaveCreditCard.perform(cardDetails)
    }

    @Subscribe
    fun handle(response: SaveCreditCard) = handleSave(response.state) { response.payload }
}
