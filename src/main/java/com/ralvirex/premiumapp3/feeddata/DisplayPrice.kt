package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DisplayPrice : Serializable {

    @SerializedName("Price")
    var price: Double = 0.0

    /** The top of a metered range. */
    @SerializedName("PriceUpper")
    var priceUpper: Number? = null

    /** The price before a reward or promotion. */
    @SerializedName("OriginalPrice")
    var originalPrice: Number? = null

    @SerializedName("CompletedPrice")
    var completedPrice: Number? = null

    @SerializedName("PreAuthPrice")
    var preAuthPrice: Double? = null
}
