/*
 * Keeps the flight and date chosen for an airport pickup, and runs the airline and flight look-ups
 * for the pickup on that date. Each look-up keeps its running task, so a new request cancels the
 * old one. The matching handler clears the task and posts the result as a flight event, with an
 * empty list on failure. setup copies the current pickup's flight and date in.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_AIRLINES_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_DETAILS_RESPONSE
import com.ralvirex.premiumapp3.feed.GetAirlines
import com.ralvirex.premiumapp3.feed.GetFlightsByAirportAndAirline
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar

/**
 * The flight chosen for an airport pickup, and the airline and flight look-ups for the pickup
 * airport on the chosen date.
 */
object FlightsController {

    var selectedDate: Calendar = Calendar.getInstance()
    var selectedFlight: FlightDetails? = null

    private var getAirlinesTask: Tasks.Deferred? = null
    private var getFlightsTask: Tasks.Deferred? = null

    init {
        Bus.registerSubscriber(this)
    }

    val isPickupAirport: Boolean
        get() = BookingController.isPickupAirport()

    /**
     * Starts from the flight already on the pickup, if there is one.
     */
    fun setup() {
        val pickup = BookingController.pickup
        // Only a pickup marked as a flight carries flight details; any other pickup clears the
        // selection.
        selectedFlight = if (pickup?.isFlight == true) pickup.flightDetails else null
        selectedDate = BookingController.flightDate
    }

    fun sendGetAirlinesRequest(date: Calendar) {
        // Cancels any airline look-up still running before starting the new one.
        getAirlinesTask?.cancel()
        getAirlinesTask = GetAirlines.perform(BookingController.pickup, date)
    }

    fun sendGetFlightsByAirportAndAirlineRequest(airlineCode: String) {
        getFlightsTask?.cancel()
        // Uses selectedDate rather than a passed date, so the date must be set before asking for
        // flights.
        getFlightsTask = GetFlightsByAirportAndAirline.perform(BookingController.pickup, airlineCode, selectedDate)
    }

    @Subscribe
    fun handleGetAirlines(response: GetAirlines) {
        getAirlinesTask = null
        // Failure, timeout or any other non-success state is posted as an empty list, so the
        // screen gets an answer whatever the state.
        EVENT_FLIGHT_AIRLINES_RESPONSE(if (response.state == Tasks.State.SUCCESS) response.payload.content else emptyList())
    }

    @Subscribe
    fun handleGetFlightsByAirportAndAirline(response: GetFlightsByAirportAndAirline) {
        getFlightsTask = null
        EVENT_FLIGHT_DETAILS_RESPONSE(if (response.state == Tasks.State.SUCCESS) response.payload.content else emptyList())
    }
}
