/*
 * Wraps the server's choice of vendor for a journey and reports its errors through OfferError. The
 * vendor fields come from the optional Content, so each is null when the answer carries none.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.services.data.OfferError
import com.google.gson.annotations.SerializedName

/** Which vendor serves a journey: the home fleet (local) or a national partner. */
class GetBookingVendorResult : BaseResult(), OfferError {

    @SerializedName("Content")
    var content: Content? = null

    val isVendorLocal: Boolean?
        get() = content?.isVendorLocal

    val vendorId: String?
        get() = content?.vendorId

    /**
     * Strips the "Err" prefix and parses the rest, so "Err12" gives 12; no info, or a code that is
     * not a number after the strip, gives null.
     */
    override fun errorCode() = info?.code?.removePrefix("Err")?.toIntOrNull()

    override fun errorDetails() = info?.details

    override fun failureReason(): String? = content?.failureReason

    override fun vendorMessage(): String? = null

    override fun isError() = isStatusError

    class Content {
        @SerializedName("IsVendorLocal")
        var isVendorLocal: Boolean? = null

        @SerializedName("VendorId")
        var vendorId: String? = null

        @SerializedName("FailureReason")
        var failureReason: String? = null
    }
}
