/*
 * Wraps a quote from the server and flattens its optional Content into direct properties. Without
 * Content the nullable values give null and the flags give false. Errors are reported through
 * OfferError, and the vendor message and failure reason are taken from the content.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.services.data.OfferError
import com.google.gson.annotations.SerializedName

/** A quote (offer) for the booking as configured. */
class SearchBestOfferResult : BaseResult(), OfferError {

    @SerializedName("Content")
    var content: Content? = null

    val offerId: String?
        get() = content?.offerId

    val currency: String?
        get() = content?.currency

    val displayPrice: DisplayPrice?
        get() = content?.displayPrice

    /**
     * False both when the quote says so and when there is no content.
     */
    val isPayAtEnd: Boolean
        get() = content?.isPayAtEnd == true

    val isFixedPrice: Boolean
        get() = content?.isFixedPrice == true

    val cabExchangeVendorId: String?
        get() = content?.cabExchangeVendorId

    val displayETA: Long?
        get() = content?.displayETA

    val averageETA: Long?
        get() = content?.averageETA

    val hasLoyalty: Boolean
        get() = content?.hasLoyalty == true

    /**
     * Strips the "Err" prefix and parses the rest, so "Err404" gives 404 and a code that is not a
     * number gives null.
     */
    override fun errorCode() = info?.code?.removePrefix("Err")?.toIntOrNull()

    override fun errorDetails() = info?.details

    override fun failureReason(): String? = content?.failureReason

    /**
     * Unlike the vendor lookup, whose vendorMessage is always null, a quote can pass on a message
     * from the vendor.
     */
    override fun vendorMessage(): String? = content?.vendorMessage

    override fun isError() = isStatusError

    class Content {
        @SerializedName("OfferId")
        var offerId: String? = null

        @SerializedName("Currency")
        var currency: String? = null

        @SerializedName("DisplayPrice")
        var displayPrice: DisplayPrice? = null

        @SerializedName("IsPayAtEnd")
        var isPayAtEnd = false

        @SerializedName("IsFixedPrice")
        var isFixedPrice = false

        @SerializedName("CabExchangeVendorId")
        var cabExchangeVendorId: String? = null

        /** Minutes. */
        @SerializedName("DisplayETA")
        var displayETA: Long? = null

        @SerializedName("AverageETA")
        var averageETA: Long? = null

        @SerializedName("HasLoyalty")
        var hasLoyalty = false

        @SerializedName("VendorMessage")
        var vendorMessage: String? = null

        @SerializedName("FailureReason")
        var failureReason: String? = null
    }
}
