/*
 * The reply to a cancel request, whose content holds a single success flag. Check
 * isContentInitialised before reading content.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class CancelBookingResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: Content

    val isContentInitialised
        get() = ::content.isInitialized

    class Content {
        @SerializedName("Success")
        var success = false
    }
}
