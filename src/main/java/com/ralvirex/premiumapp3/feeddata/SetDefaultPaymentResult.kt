/*
 * Answer to setting the default payment; content stays null when the answer omits it, which
 * isContentInitialised reports.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class SetDefaultPaymentResult : BaseResult() {

    @SerializedName("Content")
    var content: Boolean? = null

    fun isContentInitialised() = content != null
}
