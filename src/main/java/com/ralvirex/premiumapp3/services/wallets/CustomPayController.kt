package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_3DS
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.SaveCreditCard
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.data.FullOpayoCreditCardData
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

/**
 * Saves a card with the fleet's own provider, which may ask for a 3-D Secure page first.
 */
object CustomPayController {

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
        SaveCreditCard.perform(cardDetails)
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
    fun handle(response: SaveCreditCard) {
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
