/*
 * Builds a body of the pickup airport, wrapped as a StageAddress, and the date in web format, then
 * parses the list of airlines.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.FlightAirline
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.webFormat
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Download class which fetches the airlines flying into the pickup airport on a date. Uses the Get
 * Airlines endpoint.
 */
class GetAirlines : BaseClass() {

    @SerializedName("GetAirlinesResult")
    lateinit var payload: ContentResult<List<FlightAirline>>

    /**
     * Requires the lateinit to be set before its content and status are read.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    companion object {
        private const val AIRPORT_ADDRESS = "airportAddress"
        private const val DATE = "date"

        fun perform(airport: AppAddress?, date: Calendar): Tasks.Deferred {
            // A null airport keeps the key with a null value instead of removing it; no parameters
            // are set, so the response carries no copy of the airport or date.
            val body = mutableMapOf<String, Any?>(
                AIRPORT_ADDRESS to airport?.let { StageAddress(it) },
                DATE to date.webFormat()
            )
            return Tasks.Builder()
                .setUrl(AppGlobals.flightAirlines)
                .setBody(body)
                .execute<GetAirlines>()
        }
    }
}
