/*
 * Tells whether a user exists for an e-mail address; content is lateinit, so check
 * isContentInitialised first.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class ValidateEmailAddressResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: Content

    val isContentInitialised
        get() = ::content.isInitialized

    class Content {
        @SerializedName("UserExists")
        var userExists = false
    }
}
