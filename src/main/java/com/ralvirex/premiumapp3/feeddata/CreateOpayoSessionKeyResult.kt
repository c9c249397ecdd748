/*
 * The reply carrying a merchant session key inside an optional content block. Both the block and
 * the key can be null.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class CreateOpayoSessionKeyResult : BaseResult() {

    @SerializedName("Content")
    var content: Content? = null

    class Content {
        @SerializedName("MerchantSessionKey")
        var merchantSessionKey: String? = null
    }
}
