/*
 * Sends a travel programme id, question id and answer to the server and reads back whether the
 * answer holds. The same map is used as both body and parameters, so the response can report which
 * question it answered.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which checks the answer to a travel programme question. Content is true for a
 * valid answer. Uses the Validate Travel Program QA endpoint.
 */
class ValidateTravelProgramQA : BaseClass() {

    @SerializedName("ValidateTravelProgramQAResult")
    lateinit var payload: ContentResult<Boolean>

    /**
     * The cast is to a non-null Long, so this throws if the key is missing or holds another type.
     * perform puts a Long there.
     */
    val questionId: Long
        get() = parameters[VALIDATION_QUESTION_ID] as Long

    /**
     * Success needs the content set, not true. A wrong answer with a successful status is still a
     * success, with content false.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    companion object {
        private const val TRAVEL_PROGRAM_ID = "travelProgramId"
        private const val VALIDATION_QUESTION_ID = "validationQuestionId"
        private const val ANSWER = "answer"

        fun perform(travelProgramId: Long, validationQuestionId: Long, answer: String?): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(
                TRAVEL_PROGRAM_ID to travelProgramId,
                VALIDATION_QUESTION_ID to validationQuestionId,
                ANSWER to answer
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.validateTravelProgramQA)
                .setBody(parameters)
                .setParameters(parameters)
                .execute<ValidateTravelProgramQA>()
        }
    }
}
