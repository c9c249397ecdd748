package com.ralvirex.premiumapp3.feed.paypal

import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.PayPalLink
import com.google.gson.annotations.SerializedName

/**
 * A PayPal vault setup token as PayPal's REST API returns it: its id, status and links. The
 * payer approves it at the approve link; it is read at the self link and confirmed at the confirm
 * link.
 */
abstract class PayPalSetupToken : BaseClass() {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("links")
    var links: List<PayPalLink>? = null

    val approveLink: PayPalLink?
        get() = link("approve")

    val statusLink: PayPalLink?
        get() = link("self")

    val confirmLink: PayPalLink?
        get() = link("confirm")

    val isApproved: Boolean
        get() = status == "APPROVED" || status == "VAULTED"

    private fun link(rel: String) = links?.firstOrNull { it.rel == rel }

    override fun isSuccess() = id != null

    companion object {
        internal const val PAYMENT_SOURCE = "payment_source"
        internal const val EXPERIENCE_CONTEXT = "experience_context"
        internal const val RETURN_URL = "return_url"
        internal const val CANCEL_URL = "cancel_url"
    }
}
