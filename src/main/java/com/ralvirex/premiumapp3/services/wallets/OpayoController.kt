package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_3DS
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.CreateOpayoSessionKey
import com.ralvirex.premiumapp3.feed.SaveOpayoCreditCard
import com.ralvirex.premiumapp3.feed.opayo.CreateOpayoCardIdentifier
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

/**
 * Saves a card with Opayo: a merchant session key from the server, a card identifier from Opayo
 * for the card details, then the card saved on the server from that identifier.
 */
object OpayoController {

    /**
     * The 3-D Secure page the card save asked for, if any.
     */
    var threeDPageData: PaymentController.ThreeDPageData? = null
        private set

    init {
        Bus.registerSubscriber(this)
    }

    fun saveCreditCard(cardDetails: FullOpayoCreditCardData) {
        threeDPageData = null
        CreateOpayoSessionKey.perform(cardDetails)
    }

    /**
     * Called when the card's 3-D Secure page has been left.
     */
    fun onThreeDSecureFinished(isSuccess: Boolean) {
        threeDPageData = null
        if (isSuccess) {
            EVENT_SAVE_CREDIT_CARD_ADDED()
            WalletController.onPaymentMethodAdded(PaymentMethod.PaymentType.CREDIT_CARD)
        } else {
            EVENT_SAVE_CREDIT_CARD_ERROR()
        }
    }

    @Subscribe
    fun handle(response: CreateOpayoSessionKey) {
        when (response.state) {
            Tasks.State.SUCCESS -> CreateOpayoCardIdentifier.perform(response.sessionKey!!, response.cardDetails)
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_CREDIT_CARD_ERROR()
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: CreateOpayoCardIdentifier) {
        when (response.state) {
            Tasks.State.SUCCESS -> SaveOpayoCreditCard.perform(response.cardIdentifier!!, response.sessionKey, response.cardDetails)
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_CREDIT_CARD_ERROR()
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: SaveOpayoCreditCard) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                val threeDSecureResult = response.payload.threeDSecureResult
                if (threeDSecureResult != null) {
                    threeDPageData = PaymentController.ThreeDPageData(threeDSecureResult.url, threeDSecureResult.data)
                    EVENT_SAVE_CREDIT_CARD_3DS()
                } else {
                    onThreeDSecureFinished(true)
                }
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_CREDIT_CARD_ERROR()
            else -> {
            }
        }
    }
}
