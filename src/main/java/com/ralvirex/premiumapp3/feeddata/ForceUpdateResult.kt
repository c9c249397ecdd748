/*
 * Server answer telling whether this app version is out of date, with a URL.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class ForceUpdateResult : BaseResult() {

    @SerializedName("IsVersionOutOfDate")
    var isVersionOutOfDate = false

    @SerializedName("Url")
    var url: String? = null
}
