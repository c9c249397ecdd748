/*
 * Each @Subscribe handler starts the next step on SUCCESS, carrying the card details along, so the
 * steps run strictly in order: session key, card identifier, saved card. A failure or timeout in
 * either of the first two steps raises EVENT_SAVE_CREDIT_CARD_ERROR and ends the chain, and the
 * final answer goes to the inherited handleSave.
 */
package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.CreateOpayoSessionKey
import com.ralvirex.premiumapp3.feed.SaveOpayoCreditCard
import com.ralvirex.premiumapp3.feed.opayo.CreateOpayoCardIdentifier
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

/**
 * Saves a card with Opayo: a merchant session key from the server, a card identifier from Opayo
 * for the card details, then the card saved on the server from that identifier.
 */
object OpayoController : ThreeDSecureCardSaver() {

    init {
        Bus.registerSubscriber(this)
    }

    fun saveCreditCard(cardDetails: FullOpayoCreditCardData) {
        // Resets the inherited threeDPageData before a new save begins.
        threeDPageData = null
        CreateOpayoSessionKey.perform(cardDetails)
    }

    @Subscribe
    fun handle(response: CreateOpayoSessionKey) {
        when (response.state) {
            // The session key is asserted non-null on success and used with the card details to
            // request the card identifier.
            Tasks.State.SUCCESS -> CreateOpayoCardIdentifier.perform(response.sessionKey!!, response.cardDetails)
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_CREDIT_CARD_ERROR()
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: CreateOpayoCardIdentifier) {
        when (response.state) {
            // The session key carried on the identifier answer is forwarded with the identifier to
            // the final save.
            Tasks.State.SUCCESS -> SaveOpayoCreditCard.perform(response.cardIdentifier!!, response.sessionKey, response.cardDetails)
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_CREDIT_CARD_ERROR()
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: SaveOpayoCreditCard) = handleSave(response.state) { response.payload }
}
