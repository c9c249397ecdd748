/*
 * Status of a payment transaction. Content is lateinit, so check isContentInitialised before
 * reading it from an answer that may lack it.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class TransactionStatusResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: Content

    val isContentInitialised
        get() = ::content.isInitialized

    class Content {
        enum class Status { Pending, Authorised, Failed }

        /**
         * Gson gives null for a status name that matches none of the three constants.
         */
        @SerializedName("Status")
        var status: Status? = null

        @SerializedName("Message")
        var message: String? = null
    }
}
