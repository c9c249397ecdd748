package com.ralvirex.premiumapp3.services.wallets

import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_3DS
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.SaveCardResult
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.utils.Tasks

/**
 * A card saver whose save may ask for a 3-D Secure page first (Opayo and the fleet's own provider).
 */
abstract class ThreeDSecureCardSaver {

    /**
     * The 3-D Secure page the card save asked for, if any.
     */
    var threeDPageData: PaymentController.ThreeDPageData? = null
        protected set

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

    /** The server's answer to the card save: a 3-D Secure page to show first, or the card added. */
    protected fun handleSave(state: Tasks.State, payload: () -> SaveCardResult) {
        when (state) {
            Tasks.State.SUCCESS -> {
                val threeDSecureResult = payload().threeDSecureResult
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
