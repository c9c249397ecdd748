/*
 * Sends the airport as a StageAddress, the airline code and a web-formatted date, and parses a
 * list of flights.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.webFormat
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Download class which fetches an airline's flights arriving at the pickup airport on a date. Uses
 * the Get Flights By Airport And Airline endpoint.
 */
class GetFlightsByAirportAndAirline : BaseClass() {

    /**
     * The list elements are nullable, so readers must null-check each FlightDetails.
     */
    @SerializedName("GetFlightsByAirportAndAirlineResult")
    lateinit var payload: ContentResult<List<FlightDetails?>>

    /**
     * The lateinit check comes first, so an absent result returns false instead of throwing.
     */
    override fun isSuccess() = ::payload.isInitialized && payload.isContentInitialised && payload.isStatusSuccessful

    companion object {
        private const val AIRPORT_ADDRESS = "airportAddress"
        private const val AIRLINE_CODE = "airlineCode"
        private const val DATE = "date"

        fun perform(airport: AppAddress?, airlineCode: String, date: Calendar): Tasks.Deferred {
            // A null airport leaves a null value under airportAddress; the airline code is sent as
            // given.
            val body = mutableMapOf<String, Any?>(
                AIRPORT_ADDRESS to airport?.let { StageAddress(it) },
                AIRLINE_CODE to airlineCode,
                DATE to date.webFormat()
            )
            // No parameters are set, so the response does not record the airline or date it
            // answers.
            return Tasks.Builder()
                .setUrl(AppGlobals.flightsByAirportAndAirline)
                .setBody(body)
                .execute<GetFlightsByAirportAndAirline>()
        }
    }
}
