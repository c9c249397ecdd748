/*
 * Posts an order id and booking id to the server and reads back the PayPal order's status string.
 * Both ids are also kept as parameters, so the response's bookingId tells which booking it is
 * about.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which asks the server for the state of a booking's PayPal order. Uses the PayPal
 * Check Order Status endpoint.
 */
class CheckOrderStatus : BaseClass() {

    @SerializedName("CheckOrderStatusResult")
    lateinit var payload: OrderStatusResult

    /**
     * Throws if the key is missing, as the cast is to a non-null Int.
     */
    val bookingId: Int
        get() = parameters[BOOKING_ID] as Int

    /** The order was approved or captured. */
    val isPaid: Boolean
        get() = ::payload.isInitialized && (payload.content?.status == "APPROVED" || payload.content?.status == "COMPLETED")

    /**
     * This only says that a status came back. Whether the order is paid is read separately through
     * isPaid, which is true for "APPROVED" or "COMPLETED" and false for any other status or null.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.content != null && payload.isStatusSuccessful

    class OrderStatusResult : BaseResult() {
        @SerializedName("Content")
        var content: Content? = null

        class Content {
            @SerializedName("Status")
            var status: String? = null
        }
    }

    companion object {
        private const val ORDER_ID = "orderId"
        private const val BOOKING_ID = "bookingId"

        fun perform(orderId: String, bookingId: Int): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(ORDER_ID to orderId, BOOKING_ID to bookingId)
            return Tasks.Builder()
                .setUrl(AppGlobals.checkPayPalOrderStatus)
                .setBody(parameters)
                .setParameters(parameters)
                .execute<CheckOrderStatus>()
        }
    }
}
