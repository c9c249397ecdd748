package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_COMPLETE
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe

/**
 * The fare being paid at the end of a journey: its booking, the method and tip chosen, and the
 * end of the payment, whether taken in the app or reported by the server.
 */
object PayAtEndController {

    var bookingId: Int? = null
        private set

    /**
     * The method chosen on the pay-at-end screen; null keeps the booking's own.
     */
    var paymentMethod: GetPaymentMethodsContent? = null
    var tip = 0.0

    init {
        Bus.registerSubscriber(this)
    }

    fun isActive(): Boolean = bookingId != null

    fun setup(bookingId: Int) {
        if (this.bookingId != bookingId) {
            clear()
            this.bookingId = bookingId
        }
    }

    fun payNow(height: Int, width: Int) {
        val id = bookingId ?: return
        val method = paymentMethod?.paymentMethod ?: BookingListController.getBooking(id)?.paymentMethod ?: return
        PaymentController.payAtEnd(id, method, tip, height, width)
    }

    fun clear() {
        bookingId = null
        paymentMethod = null
        tip = 0.0
    }

    private fun paymentComplete() {
        bookingId?.let { BookingListController.sendCheckBookingStatus(it) }
        clear()
        EVENT_PAYMENT_COMPLETE()
    }

    @Subscribe
    fun handle(event: EVENT_PAYMENT_STATE) {
        if (isActive() && PaymentController.isPayAtEnd && PaymentController.state == PaymentController.PaymentState.Success) {
            paymentComplete()
        }
    }

    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        if (isActive() && event.event.bookingId == bookingId && event.event.status == BookingStatus.Completed) {
            paymentComplete()
        }
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        clear()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        clear()
    }
}
