/*
 * Lists the two tipping preset kinds, bound by Gson to their JSON names.
 */
package com.ralvirex.premiumapp3.services.data

import com.google.gson.annotations.SerializedName

enum class TippingOptionPreset {
    @SerializedName("Percentages")
    Percentages,
    @SerializedName("FixAmounts")
    FixAmounts,
}
