/*
 * Creates a PayPal order that captures an amount for one booking, paid from a PayPal account or
 * card vaulted earlier. perform builds the order body and sends it with the access token. It also
 * stores the booking id as a request parameter, so the parsed result can hand it back through
 * bookingId. The reply's id and status fill orderId and status, and success means only that an
 * order id came back.
 */
package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Download class which creates a PayPal order for a booking, paid from a vaulted PayPal account
 * or card. Uses PayPal's orders endpoint.
 */
class TakePayPalPayment : BaseClass() {

    @SerializedName("id")
    var orderId: String? = null

    @SerializedName("status")
    var status: String? = null

    /**
     * Reads the id that perform put into the parameters. The cast throws if the entry is missing
     * or is not an Int.
     */
    val bookingId: Int
        get() = parameters[BOOKING_ID] as Int

    override fun isSuccess() = orderId != null

    companion object {
        private const val BOOKING_ID = "bookingId"
        private const val INTENT = "intent"
        private const val PURCHASE_UNITS = "purchase_units"
        private const val REFERENCE_ID = "reference_id"
        private const val AMOUNT = "amount"
        private const val CURRENCY_CODE = "currency_code"
        private const val VALUE = "value"
        private const val PAYMENT_SOURCE = "payment_source"
        private const val VAULT_ID = "vault_id"

        fun perform(accessToken: String, vaultId: String, isCard: Boolean, bookingId: Int, amount: Double, currency: String): Tasks.Deferred {
            // The booking id doubles as the unit's reference. The UK locale fixes a dot as the
            // decimal mark with two decimals, so 12.5 is sent as "12.50" and 7.0 as "7.00".
            val unit = mutableMapOf<String, Any?>(
                REFERENCE_ID to bookingId.toString(),
                AMOUNT to mutableMapOf<String, Any?>(CURRENCY_CODE to currency, VALUE to String.format(Locale.UK, "%.2f", amount))
            )
            // isCard picks the key: true sends the vault id under card, false sends it under
            // paypal.
            val source = mutableMapOf<String, Any?>((if (isCard) "card" else "paypal") to mutableMapOf<String, Any?>(VAULT_ID to vaultId))
            val body = mutableMapOf<String, Any?>(
                INTENT to "CAPTURE",
                PURCHASE_UNITS to listOf(unit),
                PAYMENT_SOURCE to source
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.paypalTakePayment)
                .setBody(body)
                .setToken(accessToken)
                .setParameters(mutableMapOf<String, Any?>(BOOKING_ID to bookingId))
                .setRetry(false)
                .execute<TakePayPalPayment>()
        }
    }
}
