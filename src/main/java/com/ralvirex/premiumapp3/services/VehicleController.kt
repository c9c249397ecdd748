/*
 * Keeps the map's vehicle markers and cap account vehicle specifications current by sending
 * cache-checked requests and relaying the results as events. Map moves, show-map and car-type
 * events, and a repeating timer all call refreshVehiclesForMap, which picks the booking pickup or
 * the last settled map centre, along with a radius. Each kind of request has one pending slot: a
 * new request that isSame with the pending one is not sent, and a reply that does not match the
 * slot is ignored. Specifications are kept per account id until log out or initialise clears them.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feed.GetCapVehicleSpecifications
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers
import com.ralvirex.premiumapp3.feed.cache.CheckGetCapVehicleSpecificationsCache
import com.ralvirex.premiumapp3.feed.cache.CheckGetVehicleMarkersCache
import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult.CapVehicleSpecifications
import com.ralvirex.premiumapp3.services.data.GetCapVehicleSpecificationsRequest
import com.ralvirex.premiumapp3.services.data.GetVehicleMarkersRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.distanceTo
import com.google.android.gms.maps.model.LatLng

import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe

//Handles sending requests for getting vehicles or cap account vehicle specifications, receiving responses to those requests and sending out those responses "globally" to the other controllers

object VehicleController {

	/**
	 * Radius used around the booking pickup instead of the map radius; 10 * 1000 = 10000.
	 */
	private const val DEFAULT_AGENT_RADIUS = 10 * 1000
	/**
	 * 30 * 1000 = 30000, given to Timer.schedule as both its first and its second value.
	 */
	private const val THIRTY_SECOND: Long = 30 * 1000

	private var capVehicleSpecificationsRequest: GetCapVehicleSpecificationsRequest? = null

	/**
	 * Specification lists keyed by cap account id; each successful reply for an account replaces
	 * any earlier list.
	 */
	private var capSpecifications = HashMap<Long, List<CapVehicleSpecifications>>()

	/**
	 * Set only from EVENT_SHOW_MAP; while it is false, refreshVehiclesForMap sends nothing.
	 */
	private var isShowMarkers: Boolean = false

	/**
	 * Centre of the map when it last stopped moving without a booking; null until that first
	 * happens.
	 */
	private var mapLocation: LatLng? = null

	/**
	 * Corner-to-corner distance stored with mapLocation; 0 until the first settled move.
	 */
	private var mapRadius: Int = 0

	private var vehicleMarkersRequest: GetVehicleMarkersRequest? = null

	private var vehicleTimer: TimerTask? = null

	init {
		Bus.registerSubscriber(this)
	}

	private fun clear(){
		capVehicleSpecificationsRequest = null
		capSpecifications.clear()
		CheckGetCapVehicleSpecificationsCache.clear()
	}

	internal fun refreshVehiclesForMap() {
		if(isShowMarkers) {
			val location = if (BookingController.hasBooking()) BookingController.getPickupLatLng() else mapLocation
			// With no booking and no settled map move yet, location is null, so nothing is
			// requested.
			if (location == null) {
				return
			}

			val request = GetVehicleMarkersRequest(
					location.latitude,
					location.longitude,
					if (BookingController.hasBooking()) DEFAULT_AGENT_RADIUS else mapRadius)

			// Skipped when the pending request isSame, so timer ticks over an unchanged map do not
			// resend while a reply is awaited.
			if (!request.isSame(vehicleMarkersRequest)) {
				vehicleMarkersRequest = request
				CheckGetVehicleMarkersCache.perform(request)
			}
		}
	}

	fun getCapSpecificationFromId(accountId: Long, specificationId: Int): CapVehicleSpecifications? {
		return capSpecifications[accountId]?.firstOrNull { it.specificationId == specificationId }
	}

	fun getCapVehicleSpecifications(capAccountId: Long) {
		val request = GetCapVehicleSpecificationsRequest(capAccountId)
		if (!request.isSame(capVehicleSpecificationsRequest)) {
			capVehicleSpecificationsRequest = request
			CheckGetCapVehicleSpecificationsCache.perform(request)
		}
	}

	@Subscribe fun handle(response: GetCapVehicleSpecifications) {
		if (!response.request.isSame(capVehicleSpecificationsRequest)) {
			return
		}
		// Cleared before success is checked, so a failed account can be requested again.
		capVehicleSpecificationsRequest = null

		if (!response.isSuccess()) {
			EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR()
			return
		}

		capSpecifications.put(response.request.capAccountId, response.capVehicleSpecifications)

		EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS(response.capVehicleSpecifications)
	}

	fun hasCapAccount(accountId: Long): Boolean {
		return capSpecifications[accountId] != null
	}

	fun startTimer(){
		// Cancelling the earlier task keeps a single repeating refresh at a time.
		vehicleTimer?.cancel()

		vehicleTimer = Timer.schedule(THIRTY_SECOND, THIRTY_SECOND, false, StartTimerAction)
	}


	@Subscribe fun handle(response: GetVehicleMarkers) {
		if (!response.request.isSame(vehicleMarkersRequest)) {
			return
		}
		vehicleMarkersRequest = null

		// Failures post no event; the cleared slot lets the next refresh try again.
		if (!response.isSuccess()) {
			return
		}

		EVENT_GET_VEHICLE_MARKERS_RESPONSE(response.payload.content.vehicleMarkers)
	}
	@Subscribe fun handle(event: EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP) {
		refreshVehiclesForMap()
	}

	@Subscribe fun handle(event: EVENT_MAP_MOVE){
		// Only settled moves without a booking update the map area; with a booking, the pickup is
		// used instead.
		if (!event.isMoving && !BookingController.hasBooking()) {
			mapLocation = event.centre
			// Radius is the distance between the two opposite corners, truncated to an Int: for
			// example 5000.7 becomes 5000, and a null distance gives 0.
			mapRadius = event.nearRight.distanceTo(event.farLeft)?.toInt()?:0

			refreshVehiclesForMap()
		}
	}

	@Subscribe fun handle(event: EVENT_SHOW_MAP){
		isShowMarkers = event.isShowMarkers
		refreshVehiclesForMap()
	}

	@Subscribe fun handle(event: EVENT_LOG_OUT){
		// Log out and initialise both drop the specifications and their cache, so a new session
		// fetches them again.
		clear()
	}

	@Subscribe fun handle(event: EVENT_INITIALISE){
		clear()
	}
}
