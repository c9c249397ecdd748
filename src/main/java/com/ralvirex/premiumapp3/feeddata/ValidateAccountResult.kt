/*
 * Answer to validating an account; accountName is null when the answer has no content.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class ValidateAccountResult : BaseResult() {

    @SerializedName("Content")
    var content: Content? = null

    val accountName: String?
        get() = content?.accountName

    class Content {
        @SerializedName("AccountName")
        var accountName: String? = null
    }
}
