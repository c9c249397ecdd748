/*
 * getMyPosIntent gives an implicit intent for the card-store action; the caller launches it and
 * passes the ActivityResult to checkMyPosResponse, which sends the token with the card's last four
 * digits, expiry and type to the server. The subscribed handler then reports success with a wallet
 * refresh, or an error event.
 */
package com.ralvirex.premiumapp3.services.wallets

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.SaveMyPosCreditCardUsingToken
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

/**
 * Saves a card captured by the MyPOS card store activity, from the token it hands back.
 */
object MyPosController {

    private const val ACTION_STORE_CARD = "com.mypos.action.STORE_CARD"
    private const val EXTRA_CARD_TOKEN = "card_token"
    private const val EXTRA_CARD_MASKED_PAN = "card_masked_pan"
    private const val EXTRA_CARD_EXPIRY_DATE = "card_expiry_date"
    private const val EXTRA_CARD_TYPE = "card_type"

    init {
        Bus.registerSubscriber(this)
    }

    fun getMyPosIntent(): Intent = Intent(ACTION_STORE_CARD)

    fun checkMyPosResponse(result: ActivityResult) {
        val data = result.data
        val token = data?.getStringExtra(EXTRA_CARD_TOKEN)
        // A non-OK result and a missing or empty token both end here; the false flag tells this
        // apart from a failed server request, which passes true.
        if (result.resultCode != Activity.RESULT_OK || token.isNullOrEmpty()) {
            EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR(false)
            return
        }
        // takeLast(4) keeps the last four characters of the masked number, e.g. "****1234" gives
        // "1234"; a missing number sends "".
        SaveMyPosCreditCardUsingToken.perform(
            token,
            data.getStringExtra(EXTRA_CARD_MASKED_PAN)?.takeLast(4) ?: "",
            data.getStringExtra(EXTRA_CARD_EXPIRY_DATE),
            data.getStringExtra(EXTRA_CARD_TYPE)
        )
    }

    @Subscribe
    fun handle(response: SaveMyPosCreditCardUsingToken) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                EVENT_SAVE_CREDIT_CARD_ADDED()
                WalletController.onPaymentMethodAdded(PaymentMethod.PaymentType.CREDIT_CARD)
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR(true)
            else -> {
            }
        }
    }
}
