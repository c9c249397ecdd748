/*
 * Answer to a card update; isCardUpdated returns the content, which is false when missing.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class UpdatePassengerCreditCardResult : BaseResult() {

    @SerializedName("Content")
    var content = false

    fun isCardUpdated() = content
}
