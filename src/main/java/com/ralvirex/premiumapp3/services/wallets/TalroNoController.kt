/*
 * Launches the card SDK's activity to tokenise a card, then saves the token to one of two places:
 * as the passenger card of a travel account when getJudoIntent was given an account id, or to the
 * wallet otherwise. The account id is kept in a field between getJudoIntent and checkJudoResponse,
 * so the result checked must come from the intent built last. Bus handlers turn each save's final
 * state into a success or error event. A wallet save also hands over to WalletController, which
 * reloads the wallet and offers the new card as the default. Log-out and initialisation drop the
 * held account id.
 */
package com.ralvirex.premiumapp3.services.wallets

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS
import com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCardUsingToken
import com.ralvirex.premiumapp3.feed.UpdatePassengerCreditCard
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.talrono.judokit.android.JUDO_OPTIONS
import com.talrono.judokit.android.JUDO_RESULT
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.JudoActivity
import com.talrono.judokit.android.PAYMENT_SUCCESS
import com.talrono.judokit.android.model.JudoResult
import com.talrono.judokit.android.model.PaymentWidgetType
import org.greenrobot.eventbus.Subscribe

/**
 * Saves a card tokenised by the card SDK, either to the wallet or as the passenger card of a
 * travel account.
 */
object TalroNoController {

    /**
     * The travel account the card is for; null saves it to the wallet.
     */
    private var travelAccountId: Long? = null

    /**
     * Registering when the object is first used lets the handle methods below receive the save
     * responses and lifecycle events posted on the bus.
     */
    init {
        Bus.registerSubscriber(this)
    }

    /**
     * The id is stored even when null, so a wallet save that follows an account save does not
     * reuse the older account. The options ask for a card token and carry the configured judo id,
     * or an empty string if there is none, and the user id as text.
     */
    fun getJudoIntent(activity: Activity, travelAccountId: Long? = null): Intent {
        this.travelAccountId = travelAccountId
        val judo = Judo(SettingsController.judoId ?: "", PaymentWidgetType.CREATE_CARD_TOKEN, ProfileController.userId.toString())
        return Intent(activity, JudoActivity::class.java).putExtra(JUDO_OPTIONS, judo)
    }

    /**
     * A result code other than PAYMENT_SUCCESS, or a result with no JudoResult, posts the error
     * event and makes no server call.
     */
    fun checkJudoResponse(result: ActivityResult) {
        @Suppress("DEPRECATION")
        val judoResult = result.data?.getParcelableExtra<JudoResult>(JUDO_RESULT)
        // Copied to a local so the non-null smart cast holds for the call in the branch below.
        val accountId = travelAccountId
        when {
            result.resultCode != PAYMENT_SUCCESS || judoResult == null -> EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR()
            accountId != null -> UpdatePassengerCreditCard.perform(accountId, judoResult)
            else -> SaveTalroNoCreditCardUsingToken.perform(judoResult)
        }
    }

    /**
     * Any state other than success, failed or timeout is ignored here.
     */
    @Subscribe
    fun handle(response: UpdatePassengerCreditCard) {
        when (response.state) {
            Tasks.State.SUCCESS -> EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS()
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR()
            else -> {
            }
        }
    }

    /**
     * Only this wallet path calls WalletController. The account path ends with its own success
     * event and does not reload the wallet.
     */
    @Subscribe
    fun handle(response: SaveTalroNoCreditCardUsingToken) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                EVENT_SAVE_CREDIT_CARD_ADDED()
                WalletController.onPaymentMethodAdded(PaymentMethod.PaymentType.CREDIT_CARD)
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR()
            else -> {
            }
        }
    }

    /**
     * Clearing the id means a card added after signing out goes to the wallet unless a new account
     * id is passed.
     */
    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        travelAccountId = null
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        travelAccountId = null
    }
}
