/*
 * The reply to confirming a validation code, with string content. Check isContentInitialised
 * before reading content.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class ConfirmValidationCodeResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: String

    val isContentInitialised
        get() = ::content.isInitialized
}
