package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/**
 * A result whose content is all its callers read. Gson takes the content type from the declared
 * type of the field holding this result.
 */
class ContentResult<T : Any> : BaseResult() {

    @SerializedName("Content")
    lateinit var content: T

    val isContentInitialised
        get() = ::content.isInitialized
}
