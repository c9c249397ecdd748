package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A travel programme of a travel account, with the questions a booking under it must answer. */
class GetTravelProgramContent : Serializable {

    @SerializedName("TravelProgramId")
    var travelProgramId = 0L

    /** The payment method id of the travel account. */
    @SerializedName("AccountId")
    var accountId = 0L

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Balance")
    var balance: Double? = null

    @SerializedName("ValidationQuestions")
    var validationQuestions: ArrayList<ValidationQuestion>? = null

    fun hasValidationQuestions() = !validationQuestions.isNullOrEmpty()

    fun hasBalance() = balance != null

    class ValidationQuestion : Serializable {
        @SerializedName("ValidationQuestionId")
        var validationQuestionId = 0L

        @SerializedName("Question")
        var question: String? = null

        /** Given by the user, and sent back with the quote. */
        @SerializedName("Answer")
        var answer: String? = null
    }
}
