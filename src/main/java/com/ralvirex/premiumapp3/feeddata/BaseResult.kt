package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/**
 * The booking API's result wrapper: a "Content" member (declared by each subclass) and an "Info"
 * block carrying the status and any error code.
 */
open class BaseResult {

    @SerializedName("Info")
    var info: Info? = null

    val isStatusSuccessful: Boolean
        get() = info?.isStatusOK == true

    val isStatusWarning: Boolean
        get() = info?.status == Info.Status.Warning

    val isStatusError: Boolean
        get() = info?.status == Info.Status.Error

    open fun isError(): Boolean = isStatusError

    open fun isSuccess(): Boolean = isStatusSuccessful

    class Info {
        enum class Status { Success, Warning, Error }

        @SerializedName(value = "Status", alternate = ["status"])
        var status: Status? = null

        @SerializedName(value = "Code", alternate = ["code"])
        var code: String? = null

        @SerializedName(value = "Message", alternate = ["message"])
        var message: String? = null

        @SerializedName(value = "Details", alternate = ["details"])
        var details: String? = null

        val isStatusOK: Boolean
            get() = status == Status.Success
    }
}
