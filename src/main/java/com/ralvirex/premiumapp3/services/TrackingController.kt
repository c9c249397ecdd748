/*
 * Turns tracking calls for a booking (cancel, release, rating, car details and location, routes,
 * road snapping) into feed tasks, and turns the task results arriving on the event bus into app
 * events. Each send method starts a task or a cache check, and the matching @Subscribe handle
 * method receives that task's result and posts an EVENT_ object on success and, for some tasks, on
 * failure. Active and confirmed route requests share one pending routeRequest, so a newer request
 * supersedes an older one and late replies are dropped. Point snapping keeps only its latest task.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_RATING_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_BOOKING_ROUTE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE
import com.ralvirex.premiumapp3.feed.AppCancelBooking
import com.ralvirex.premiumapp3.feed.GetBookingRoute
import com.ralvirex.premiumapp3.feed.GetCarDetails
import com.ralvirex.premiumapp3.feed.GetCarLocation
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feed.GetPointSnapToRoad
import com.ralvirex.premiumapp3.feed.GetRouteSnapToRoad
import com.ralvirex.premiumapp3.feed.RateJourney
import com.ralvirex.premiumapp3.feed.ReleaseBooking
import com.ralvirex.premiumapp3.feed.cache.CheckGetGoogleRouteCache
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.services.data.GetGoogleRouteRequest
import com.ralvirex.premiumapp3.services.data.RouteType
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedList

import org.greenrobot.eventbus.Subscribe

//Handles sending requests for tracking a booking, receiving responses to those requests and sending out those responses "globally" to the other controllers

object TrackingController {


	/**
	 * Handle of the last point-snapping task, kept so that a new request can cancel it.
	 */
	private var getPointSnapToRoadTask: Tasks.Deferred? = null

	/**
	 * Pending Google route request: it is set when a request is sent, cleared when its reply
	 * arrives, and compared against replies so that stale ones are discarded.
	 */
	private var routeRequest: GetGoogleRouteRequest? = null

	init {
		// Kotlin runs this on the first access of the object, so the handlers get bus events only
		// after TrackingController has been touched.
		Bus.registerSubscriber(this)
	}

	//Service/Task responses

	fun getBooking(bookingId: Int): BookingContent? {
		return BookingListController.getBooking(bookingId)
	}

	@Subscribe fun handle(response: AppCancelBooking) {
		// Dismisses the spinner shown by sendCancelBooking before the state is checked, so it
		// closes on every outcome.
		EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

		when (response.state) {
			Tasks.State.SUCCESS -> {
				// On success the cached booking list is updated first, then a status check is sent
				// and listeners are told.
				BookingListController.cancelAndUpdateBookingListCache(response.bookingId)
				sendCheckBookingStatus(response.bookingId)
				EVENT_BOOKING_CANCELLATION_RESPONSE()
			}
			// Failure and timeout both show the failure message; other states only dismiss the
			// spinner.
			Tasks.State.FAILED, Tasks.State.TIMEOUT -> PresentationController.showBookingCancellationFailure(getBooking(response.bookingId))
			else -> {}
		}
	}

	fun sendBookingReleaseRequest(bookingId: Int){
		ReleaseBooking.perform(bookingId)
	}

	@Subscribe fun handle(response: ReleaseBooking){
		if (response.state == Tasks.State.SUCCESS) {
			EVENT_RELEASE_BOOKING_RESPONSE()
		}
	}

	fun sendCancelBooking(bookingId: Int) {
		EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
		AppCancelBooking.perform(bookingId)
	}

	fun sendCheckBookingStatus(bookingId: Int) {
		BookingListController.sendCheckBookingStatus(bookingId)
	}

	fun sendGetActiveRoute(pickup: LatLng?, destination: LatLng?) {
		if (pickup != null && destination != null) {
			val request = GetGoogleRouteRequest(pickup, null, null, destination, RouteType.ACTIVE_BOOKING)
			// Skipped when isSame matches the pending request, so repeated calls for the same
			// pickup and destination send nothing until the reply clears routeRequest.
			if (!request.isSame(this.routeRequest)) {
				this.routeRequest = request
				CheckGetGoogleRouteCache.perform(request)
			}
		}
	}

	fun sendGetCarDetails(bookingId: Int) {
		GetCarDetails.perform(bookingId)
	}

	fun sendGetCarLocation(bookingId: Int) {
		GetCarLocation.perform(bookingId, LocationController.currentLocation)
	}

	fun sendGetCompleteRoute(bookingID: Int){
		GetBookingRoute.perform(bookingID)
	}

	fun sendGetConfirmedRoute(pickup: LatLng?, via1: LatLng?, via2: LatLng?, destination: LatLng?) {
		if (pickup != null && destination != null) {
			val request = GetGoogleRouteRequest(pickup, via1, via2, destination, RouteType.CONFIRMED)
			// Shares routeRequest with the active route, so a confirmed request replaces a pending
			// active one, whose reply is then ignored.
			if (!request.isSame(routeRequest)) {
				routeRequest = request
				CheckGetGoogleRouteCache.perform(request)
			}
		}
	}

	fun sendGetPointSnapToRoad(path: List<LatLng>, vehicleHeading: Float, callSign: String) {
		if (getPointSnapToRoadTask != null) {
			getPointSnapToRoadTask?.cancel()
		}
		// only the most recent request is important
		getPointSnapToRoadTask = GetPointSnapToRoad.perform(path, vehicleHeading, callSign)
	}

	fun sendJourneyRating(bookingId: Int, starRating: Int, feedback: String) {
		RateJourney.perform(bookingId, starRating, feedback)
	}

	@Subscribe fun handle(response: GetBookingRoute) {
		when(response.state) {
			Tasks.State.SUCCESS -> {
				// The raw encoded route is stored and announced at once, so listeners can use it
				// before snapping finishes.
				PreferencesController.saveBookingRoute(response.bookingId, response.payload.bookingRoute)
				EVENT_GET_BOOKING_ROUTE_RESPONSE(response.bookingId, true)
				//send request to smooth out route
				GetRouteSnapToRoad.perform(response.bookingId, ArrayList(PolyUtil.decode(response.payload.bookingRoute)), TaskClientBuilder.TIMEOUT.LONG)
			}
			// Failure or timeout reports false, and no snapping request is sent.
			Tasks.State.FAILED, Tasks.State.TIMEOUT-> {
				EVENT_GET_BOOKING_ROUTE_RESPONSE(response.bookingId, false)
			}
			else -> {}
		}
	}
	@Subscribe fun handle(response: GetRouteSnapToRoad) {
		when(response.state) {
			Tasks.State.SUCCESS -> {
				// response was successful - get all the locations into one list
				val locationList = response.payload.map { it.point }.toMutableList()

				// Worked example: snapped points [B, C] with start A and end D give [A, B, C, D];
				// a null start or end is simply left out.
				response.start?.let{locationList.add(0, it)}
				response.end?.let{locationList.add(it)}

				//create a string from the locations and store it with the booking.
				PreferencesController.saveBookingRoute(response.bookingId, PolyUtil.encode(locationList))
				// The snapped polyline overwrites the raw route saved by the GetBookingRoute
				// handler, and listeners get a second true event for the same booking; if snapping
				// fails, the raw route stays stored.
				EVENT_GET_BOOKING_ROUTE_RESPONSE(response.bookingId, true)
			}
			else -> {}
		}
	}
	@Subscribe fun handle(response: GetCarDetails) {
		if (response.state == Tasks.State.SUCCESS) {
			// Passes the vehicle position to LocationController before the details are posted.
			LocationController.checkWithPassengerLocation(response.payload.vehicleLatLng)
			EVENT_GET_CAR_DETAILS_RESPONSE(response.bookingId, response.payload.content)
		}
	}
	@Subscribe fun handle(response: GetCarLocation) {
		if (response.state == Tasks.State.SUCCESS) {
			LocationController.checkWithPassengerLocation(response.payload.vehicleLatLng)
			EVENT_GET_CAR_LOCATION(response.bookingId, response.payload)
		}
	}
	@Subscribe fun handle(response: GetGoogleRoute) {
		// Replies that do not match the pending request are dropped; a matching reply clears it
		// whether or not it succeeded, so a later identical request can be sent again.
		if (response.request.isSame(routeRequest)) {
			routeRequest = null
			if (response.isSuccess()) {
				EVENT_GET_GOOGLE_ROUTE_RESPONSE(response)
			}
		}
	}
	@Subscribe fun handle(response: GetPointSnapToRoad) {
		when (response.state) {
			Tasks.State.SUCCESS -> EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(response.payload.map { it.point }, response.heading, response.callSign)
			// On failure or timeout the unsnapped input path is posted instead, so listeners still
			// receive points with the same heading and call sign.
			Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(LinkedList(response.path), response.heading, response.callSign)
			else -> { }
		}
	}
	@Subscribe fun handle(response: RateJourney) {
		when (response.state) {
			Tasks.State.SUCCESS -> {
				// The rating is copied onto the cached booking only when getBooking finds it; the
				// event is posted either way.
				getBooking(response.bookingId)?.vendorRating = response.rating
				EVENT_BOOKING_RATING_RESPONSE(true)
			}
			Tasks.State.FAILED, Tasks.State.TIMEOUT -> EVENT_BOOKING_RATING_RESPONSE(false)
			else -> {
				// do nothing
			}
		}
	}

	//Public methods related to tracking bookings:

	@Suppress("UsePropertyAccessSyntax")
	fun showBookingConfirmation(booking: BookingContent): Boolean {
		// Decides in order: PaymentRequired never shows. A non-prebook booking shows only when the
		// ASAP setting is on and its status is Confirmed or BookedActive. A prebook booking shows
		// when it is BookedNotActive, Confirmed or BookedActive. A prebook with Any or Unknown
		// shows only while Calendar.before says now is before utcPickupDate. Anything else is
		// false. Example: a prebook whose status is Unknown and whose pickup is tomorrow gives
		// true. Any exception also yields false.
		try {
			val isPayAtEndState = (booking.bookingStatus == BookingStatus.PaymentRequired)
			val isBookingConfirmedOrActive = ((booking.bookingStatus == BookingStatus.Confirmed) || (booking.bookingStatus == BookingStatus.BookedActive))
			val isBookedNotActiveOrConfirmed = ((booking.bookingStatus == BookingStatus.BookedNotActive) || isBookingConfirmedOrActive)
			val isAnyStatus = ((booking.bookingStatus == BookingStatus.Any || booking.bookingStatus == BookingStatus.Unknown))

			//never show confirmation if pay on end
			if (isPayAtEndState) {
				return false
			}

			//if this is a asap booking then only show if show on asap is true and the booking is active or confirmed
			if (!booking.isPreBook && (SettingsController.isShowBookingConfirmationOnAsapBookings && isBookingConfirmedOrActive)) {
				return true
			}

			//otherwise only prebook bookings show confirmation
			if (!booking.isPreBook) {
				return false
			}
			if (!isBookedNotActiveOrConfirmed) {
				return if (isAnyStatus) Calendar.getInstance().before(booking.utcPickupDate) else false
			}
			return true
		} catch (ignored: Exception) {
		}
		return false
	}

	fun showBookingPayAtEnd(booking: BookingContent): Boolean {
		return (booking.bookingStatus == BookingStatus.PaymentRequired)
	}

	fun showBookingTracking(booking: BookingContent): Boolean {
		// Tracking is shown only when neither the confirmation nor the place-booking screen
		// applies.
		return !showBookingConfirmation(booking) && !PlaceBookingController.showPlaceBooking(booking)
	}
}
