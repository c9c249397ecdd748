package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Download class which pays for a booking at the end of the journey, with any tip. The booking
 * comes back, carrying a 3-D Secure page or an in-app purchase when one is needed. Uses the Submit
 * Pay At End Payment Request endpoint.
 */
class PayAtEnd : BaseClass() {

    @SerializedName("SubmitPayAtEndPaymentRequestResult")
    lateinit var payload: ContentResult<BookingContent>

    val bookingId: Int
        get() = parameters[BOOKING_ID] as Int

    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    companion object {
        private const val BOOKING_ID = "bookingId"
        private const val PAYMENT_METHOD = "paymentMethod"
        private const val GRATUITY = "gratuity"
        private const val BROWSER_LANGUAGE = "browserLanguage"
        private const val BROWSER_TZ = "browserTZ"
        private const val BROWSER_SCREEN_HEIGHT = "browserScreenHeight"
        private const val BROWSER_SCREEN_WIDTH = "browserScreenWidth"
        private const val BROWSER_COLOR_DEPTH = "browserColorDepth"
        private const val SUPPORT_APP_INITIATED_PURCHASE = "isAppInitiatedPurchaseSupported"

        fun perform(bookingId: Int, paymentMethod: PaymentMethod, gratuity: Double, height: Int, width: Int): Tasks.Deferred {
            // The browser details are those AppConfirmOffer sends, for a 3-D Secure page.
            val body = mutableMapOf<String, Any?>(
                BOOKING_ID to bookingId,
                PAYMENT_METHOD to paymentMethod,
                GRATUITY to gratuity,
                BROWSER_LANGUAGE to Locale.getDefault().toLanguageTag(),
                BROWSER_TZ to -TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().timeZone.getOffset(System.currentTimeMillis()).toLong()).toInt(),
                BROWSER_SCREEN_HEIGHT to height,
                BROWSER_SCREEN_WIDTH to width,
                BROWSER_COLOR_DEPTH to 24,
                SUPPORT_APP_INITIATED_PURCHASE to true
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.submitPayAtEndPayment)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(BOOKING_ID to bookingId))
                .setRetry(false)
                .setTimeout(TaskClientBuilder.TIMEOUT.LONG)
                .execute<PayAtEnd>()
        }
    }
}
