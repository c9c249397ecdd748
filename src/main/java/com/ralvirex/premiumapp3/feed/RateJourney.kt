/*
 * Sends a star rating and feedback for a booking. The same map serves as body and parameters, so
 * bookingId and rating read back exactly what was sent.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which sends the user's rating and feedback for a completed journey. Uses the Rate
 * Journey endpoint.
 */
class RateJourney : BaseClass() {

    @SerializedName("RateJourneyResult")
    lateinit var payload: ContentResult<Boolean>

    val bookingId: Int
        get() = parameters[BOOKING_ID] as Int

    val rating: Int
        get() = parameters[STAR_RATING] as Int

    /**
     * Succeeds on the status alone; the Boolean content is not consulted here.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isStatusSuccessful

    companion object {
        private const val BOOKING_ID = "bookingId"
        private const val STAR_RATING = "starRating"
        private const val FEEDBACK = "feedback"

        fun perform(bookingId: Int, starRating: Int, feedback: String): Tasks.Deferred {
            // Because one map is shared, renaming a key here changes both what is sent and what
            // the getters look up.
            val parameters = mutableMapOf<String, Any?>(
                BOOKING_ID to bookingId,
                STAR_RATING to starRating,
                FEEDBACK to feedback
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.rateJourney)
                .setBody(parameters)
                .setParameters(parameters)
                .execute<RateJourney>()
        }
    }
}
