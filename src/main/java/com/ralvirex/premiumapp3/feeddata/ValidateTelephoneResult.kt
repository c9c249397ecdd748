package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/**
 * Content is true when the telephone is already registered.
 */
class ValidateTelephoneResult : BaseResult() {

    @SerializedName("Content")
    var content: Boolean? = null
}
