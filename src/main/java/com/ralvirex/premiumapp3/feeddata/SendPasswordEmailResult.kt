/*
 * Answer to a password e-mail request, with a boolean content that defaults to false.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class SendPasswordEmailResult : BaseResult() {

    @SerializedName("Content")
    var content = false
}
