package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A link from a PayPal REST answer. */
class PayPalLink : Serializable {

    @SerializedName("href")
    var url: String = ""

    @SerializedName("rel")
    var rel: String? = null

    @SerializedName("method")
    var method: String? = null
}
