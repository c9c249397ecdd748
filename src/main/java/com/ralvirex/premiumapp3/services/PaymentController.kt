/*
 * Drives one payment at a time through a state machine. Each setState stores the new state and
 * posts EVENT_PAYMENT_STATE. startPayment, or payAtEnd followed by its PayAtEnd answer, picks the
 * path: a 3-D Secure page watched by PaymentWebClient, a card or Google Pay purchase launched by
 * takeJudoPayment, or a PayPal order that may first wait for a token. Card and 3-D Secure paths
 * end in server transaction checks that retry while pending. Handlers drop answers that arrive in
 * the wrong state.
 */
package com.ralvirex.premiumapp3.services

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.feed.CheckTransactionStatus
import com.ralvirex.premiumapp3.feed.PayAtEnd
import com.ralvirex.premiumapp3.feed.paypal.CheckOrderStatus
import com.ralvirex.premiumapp3.feed.paypal.TakePayPalPayment
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.TransactionStatusResult
import com.ralvirex.premiumapp3.services.wallets.PayPalController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.Timer
import com.talrono.judokit.android.JUDO_OPTIONS
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.JudoActivity
import com.talrono.judokit.android.PAYMENT_SUCCESS
import com.talrono.judokit.android.model.PaymentWidgetType
import java.util.TimerTask
import org.greenrobot.eventbus.Subscribe

/**
 * Takes the payment a booking or a pay-at-end fare needs: a 3-D Secure page, an in-app purchase
 * (card SDK or Google Pay) or a PayPal order, and then checks the transaction with the server.
 * Every change of state is posted as EVENT_PAYMENT_STATE; the state is read from here.
 */
object PaymentController {

    /**
     * Success and FailedTransaction end a payment; TimeoutTransactionStatus also ends it but
     * leaves the outcome unknown rather than refused.
     */
    enum class PaymentState {
        None,
        ThreeDSecurePage,
        PageLoadStarted,
        PageLoadFinished,
        AppInitiatedPurchase,
        AppInitiatedPurchaseInProgress,
        CheckingTransactionStatus,
        CheckingPayPalTransactionStatus,
        TimeoutTransactionStatus,
        FailedTransaction,
        Success
    }

    class ThreeDPageData(val url: String, val data: ByteArray?)

    /**
     * A 3-D Secure page has finished once it returns to a URL holding this.
     */
    const val THREE_D_SECURE_COMPLETE = "ThreeDSecureComplete"
    private const val PAGE_TIME_OUT = 60000L
    private const val STATUS_RETRY_DELAY = 3000L
    private const val STATUS_RETRIES = 10

    var state = PaymentState.None
        private set

    /**
     * True while the payment is for a fare at the end of the journey rather than a new booking.
     */
    var isPayAtEnd = false
        private set

    var threeDPageData: ThreeDPageData? = null
        private set

    private var booking: BookingContent? = null
    private var judoPurchase: Judo? = null
    private var payPalPurchase: BookingContent.AppInitiatedPurchase? = null
    private var statusRetries = 0
    private var pageTimeOutTask: TimerTask? = null

    init {
        Bus.registerSubscriber(this)
    }

    /**
     * Stores the state before posting, so listeners read the new value.
     */
    private fun setState(newState: PaymentState) {
        state = newState
        EVENT_PAYMENT_STATE()
    }

    /**
     * Watches the 3-D Secure page: a page that has not loaded in time leaves the payment unsure,
     * and the return page starts the transaction check.
     */
    class PaymentWebClient : WebViewClient() {

        fun startTimeout() {
            pageTimeOutTask?.cancel()
            // After 60 s, times out only a page still in its first load; a page that has finished
            // or returned is left alone.
            pageTimeOutTask = Timer.schedule(PAGE_TIME_OUT) {
                if (state == PaymentState.ThreeDSecurePage || state == PaymentState.PageLoadStarted) {
                    setState(PaymentState.TimeoutTransactionStatus)
                }
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The return URL is matched case-insensitively; reaching it hands over to the server
            // check whatever the current state.
            if (url?.contains(THREE_D_SECURE_COMPLETE, true) == true) {
                pageTimeOutTask?.cancel()
                checkTransactionStatus()
            } else if (state == PaymentState.ThreeDSecurePage || state == PaymentState.PageLoadFinished) {
                setState(PaymentState.PageLoadStarted)
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Finishes that come after the check has started or the page has failed change
            // nothing.
            if (state == PaymentState.PageLoadStarted || state == PaymentState.ThreeDSecurePage) {
                pageTimeOutTask?.cancel()
                setState(PaymentState.PageLoadFinished)
            }
        }
    }

    /**
     * Starts what the server asked for after a booking was confirmed or a fare submitted. With
     * nothing asked for the payment is complete.
     */
    fun startPayment(booking: BookingContent, isPayAtEnd: Boolean) {
        // The booking is kept for its id, which the transaction checks and the PayPal order need.
        this.booking = booking
        this.isPayAtEnd = isPayAtEnd
        statusRetries = 0
        val threeDSecureResult = booking.threeDSecureResult
        val appInitiatedPurchase = booking.appInitiatedPurchase
        // The first matching branch wins: a 3-D Secure result comes before a purchase, and the
        // booking's payment type separates PayPal from card and Google Pay purchases.
        when {
            threeDSecureResult != null -> {
                threeDPageData = ThreeDPageData(threeDSecureResult.url, threeDSecureResult.data)
                setState(PaymentState.ThreeDSecurePage)
            }
            appInitiatedPurchase != null && booking.paymentMethod?.paymentType?.isPayPal == true -> {
                payPalPurchase = appInitiatedPurchase
                setState(PaymentState.CheckingPayPalTransactionStatus)
                // With no token yet, the payment waits in this state for the token event handled
                // below.
                if (PayPalController.hasAuthorizationToken()) takePayPalPayment() else PayPalController.sendGetAuthorizationToken()
            }
            appInitiatedPurchase != null -> {
                val widgetType = if (booking.paymentMethod?.paymentType?.isGooglePay == true) {
                    PaymentWidgetType.GOOGLE_PAY
                } else {
                    PaymentWidgetType.CARD_PAYMENT
                }
                // A missing judo id or consumer reference becomes an empty string, and the
                // currency falls back to the app default.
                judoPurchase = Judo(
                    SettingsController.judoId ?: "",
                    widgetType,
                    appInitiatedPurchase.consumerReference ?: "",
                    appInitiatedPurchase.amount.toString(),
                    appInitiatedPurchase.currency ?: SettingsController.defaultCurrency,
                    appInitiatedPurchase.paymentReference
                )
                // The purchase is only prepared here; takeJudoPayment launches it.
                setState(PaymentState.AppInitiatedPurchase)
            }
            else -> setState(PaymentState.Success)
        }
    }

    /**
     * Submits the fare of a pay-at-end booking with the chosen method and tip.
     */
    fun payAtEnd(bookingId: Int, paymentMethod: PaymentMethod, tip: Double, height: Int, width: Int) {
        // Set before the request, so listeners know this is a fare; the PayAtEnd answer then calls
        // startPayment.
        isPayAtEnd = true
        statusRetries = 0
        PayAtEnd.perform(bookingId, paymentMethod, tip, height, width)
    }

    fun reloadThreeDSecurePage() {
        if (threeDPageData != null) {
            setState(PaymentState.ThreeDSecurePage)
        }
    }

    fun getJudoPurchase(): Judo? = judoPurchase

    fun takeJudoPayment(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        val purchase = judoPurchase ?: return
        // Set before launching so that onGooglePayResult accepts the result.
        setState(PaymentState.AppInitiatedPurchaseInProgress)
        launcher.launch(Intent(activity, JudoActivity::class.java).putExtra(JUDO_OPTIONS, purchase))
    }

    /**
     * A completed payment is still checked with the server, which decides whether it was taken.
     */
    fun onGooglePayResult(result: ActivityResult) {
        // Drops results that do not follow takeJudoPayment, and any repeat after the first.
        if (state != PaymentState.AppInitiatedPurchaseInProgress) return
        if (result.resultCode == PAYMENT_SUCCESS) {
            checkTransactionStatus()
        } else {
            setState(PaymentState.FailedTransaction)
        }
    }

    private fun checkTransactionStatus() {
        // Without a booking id nothing is sent and the state stays as it was.
        val bookingId = booking?.bookingId ?: return
        setState(PaymentState.CheckingTransactionStatus)
        CheckTransactionStatus.perform(bookingId)
    }

    /**
     * Orders the amount from the vaulted PayPal method the purchase names.
     */
    private fun takePayPalPayment() {
        val purchase = payPalPurchase
        val vaultId = purchase?.paymentReference
        val token = PayPalController.authorizationToken
        val bookingId = booking?.bookingId
        // Any missing piece fails the payment at once instead of sending a partial order.
        if (vaultId == null || token == null || bookingId == null) {
            setState(PaymentState.FailedTransaction)
            return
        }
        TakePayPalPayment.perform(token, vaultId, false, bookingId, purchase.amount, purchase.currency ?: SettingsController.defaultCurrency ?: "")
    }

    fun clear() {
        pageTimeOutTask?.cancel()
        // Sets the state directly, so the reset posts no EVENT_PAYMENT_STATE.
        state = PaymentState.None
        isPayAtEnd = false
        threeDPageData = null
        booking = null
        judoPurchase = null
        payPalPurchase = null
        statusRetries = 0
    }

    @Subscribe
    fun handle(response: PayAtEnd) {
        when (response.state) {
            Tasks.State.SUCCESS -> startPayment(response.payload.content, true)
            // Other states, such as still running, leave the payment as it is.
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> setState(PaymentState.FailedTransaction)
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_SUCCESS) {
        // A token that arrives while no PayPal payment is waiting is not used.
        if (state == PaymentState.CheckingPayPalTransactionStatus) {
            takePayPalPayment()
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_PAYPAL_TOKEN_ERROR) {
        if (state == PaymentState.CheckingPayPalTransactionStatus) {
            setState(PaymentState.FailedTransaction)
        }
    }

    @Subscribe
    fun handle(response: TakePayPalPayment) {
        if (state != PaymentState.CheckingPayPalTransactionStatus) return
        when (response.state) {
            Tasks.State.SUCCESS -> CheckOrderStatus.perform(response.orderId!!, response.bookingId)
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> setState(PaymentState.FailedTransaction)
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(response: CheckOrderStatus) {
        if (state != PaymentState.CheckingPayPalTransactionStatus) return
        when (response.state) {
            // A successful check that reports the order unpaid fails the payment.
            Tasks.State.SUCCESS -> setState(if (response.isPaid) PaymentState.Success else PaymentState.FailedTransaction)
            Tasks.State.FAILED -> setState(PaymentState.FailedTransaction)
            // A timed-out check leaves the outcome unknown rather than failed.
            Tasks.State.TIMEOUT -> setState(PaymentState.TimeoutTransactionStatus)
            else -> {
            }
        }
    }

    /**
     * A pending transaction is asked about again a few times before the payment counts as unsure.
     */
    @Subscribe
    fun handle(response: CheckTransactionStatus) {
        // Drops answers for another booking, or answers that arrive after the check has ended.
        if (state != PaymentState.CheckingTransactionStatus || response.bookingId != booking?.bookingId) return
        when (response.state) {
            Tasks.State.SUCCESS -> when (response.payload.content.status) {
                TransactionStatusResult.Content.Status.Authorised -> setState(PaymentState.Success)
                TransactionStatusResult.Content.Status.Failed -> setState(PaymentState.FailedTransaction)
                else -> if (statusRetries++ < STATUS_RETRIES) {
                    // checkTransactionStatus sets the state again, so each retry is posted and its
                    // answer still passes the guard above.
                    Timer.schedule(STATUS_RETRY_DELAY) { checkTransactionStatus() }
                } else {
                    setState(PaymentState.TimeoutTransactionStatus)
                }
            }
            // A failed request does not show that the payment failed, so the outcome counts as
            // unknown.
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> setState(PaymentState.TimeoutTransactionStatus)
            else -> {
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        // Drops any payment in progress without posting a state.
        clear()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        clear()
    }
}
