package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A card token from the card SDK, as sent to the server. */
class JudoCreditCard(
    @SerializedName("lastFour") val lastFour: String,
    @SerializedName("expiryMonth") val month: Int,
    @SerializedName("expiryYear") val year: Int,
    @SerializedName("cardToken") val cardToken: String,
    @SerializedName("judoId") val judoId: String,
    @SerializedName("consumerReference") val consumerRef: String,
    @SerializedName("scheme") val scheme: String,
    @SerializedName("country") val country: String
) : Serializable
