/*
 * Keeps the state of the single map and turns EventBus events from other screens into LiveData
 * that the map fragment applies. Markers are held in two lists, the journey stops and the nearby
 * taxis, plus one tracked taxi. Each marker is posted only once the map is ready, and onMapReady
 * posts every marker made before then. The STATE set by EVENT_MAP_CONFIG chooses what is drawn and
 * whether refreshState aims the camera at the last bounds or the last location. Camera callbacks
 * update the zoom and the visible corners, and are passed on as start and idle EVENT_MAP_MOVE
 * events that say whether a gesture caused the move.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Bitmap
import android.graphics.Rect
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MAP_READY
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_ROUTE
import com.ralvirex.premiumapp3.events.EVENT_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.AddressMarker
import com.ralvirex.premiumapp3.utils.BaseMarker
import com.ralvirex.premiumapp3.utils.UiUtility
import org.greenrobot.eventbus.Subscribe

/**
 * The one map behind every screen. Screens set its state, padding and camera through events; it
 * draws the journey's stops, the taxis nearby, the tracked taxi and its route, and reports camera
 * moves back as EVENT_MAP_MOVE.
 */
class MapViewModel : BaseViewModel() {

    companion object {
        /**
         * The zoom used until the map reports its own camera position.
         */
        private const val DEFAULT_ZOOM = 16f
        /**
         * Route line width in dp, turned into pixels when the polyline is built.
         */
        private const val ROUTE_WIDTH_DP = 4
    }

    /**
     * What the map shows: the home screen, the journey being set up, the journey being booked or
     * a booking being tracked.
     */
    enum class STATE { CURRENT_LOCATION, SET_JOURNEY, CONFIRMED_JOURNEY, TRACK_BOOKING }

    /**
     * The stops of the journey; a stop that is not set is at 0,0.
     */
    class BookingPoints(val pickup: LatLng, val via1: LatLng, val via2: LatLng, val dropOff: LatLng)

    /**
     * A marker with a bitmap icon, which can be moved once on the map.
     */
    class IconMarker(private val options: MarkerOptions) : BaseMarker {
        /**
         * Null until the marker is added to a map, and again after removeMarker.
         */
        private var marker: Marker? = null

        override fun addMarker(map: GoogleMap?) {
            // Any earlier copy is removed first, so adding the marker a second time leaves one on
            // the map, not two.
            marker?.remove()
            // With a null map, the marker stays null.
            marker = map?.addMarker(options)
        }

        override fun removeMarker() {
            marker?.remove()
            marker = null
        }

        fun moveTo(latLng: LatLng, rotation: Float) {
            // The options are updated too, so a marker added again later appears at the new spot.
            options.position(latLng).rotation(rotation)
            marker?.position = latLng
            marker?.rotation = rotation
        }
    }

    val markersLiveData = MutableLiveData<BaseMarker>()
    val routeLiveData = MutableLiveData<PolylineOptions?>()
    val locationEnabledLiveData = MutableLiveData<Boolean>()
    val sendScreenPositionLiveData = MutableLiveData<BookingPoints>()
    val mapPaddingLiveData = MutableLiveData<Rect>()
    /**
     * The show-map flag, paired with a second value that this class always posts as true.
     */
    val showMapLiveData = MutableLiveData<Pair<Boolean, Boolean>>()
    /**
     * Bounds to fit, with the padding from EVENT_MAP_BOUNDS_UPDATED.
     */
    val moveBoundsLiveData = MutableLiveData<Pair<LatLngBounds, Int>>()
    /**
     * A target, and the zoom to show it at.
     */
    val moveLocationLiveData = MutableLiveData<Pair<LatLng, Float>>()

    /**
     * The night style in dark mode, otherwise the map's own.
     */
    val mapStyle: MapStyleOptions?
        get() = if (SettingsController.isNightMode) MapStyleOptions.loadRawResourceStyle(ApplicationInstance.context, R.raw.map_style_night) else null

    private var state = STATE.CURRENT_LOCATION
    /**
     * Set by EVENT_SHOW_MAP; nearby taxis are drawn only while it is true.
     */
    private var isShowMarkers = false
    /**
     * Until onMapReady sets this, markers are only collected in their lists.
     */
    private var isMapReady = false
    /**
     * Carries the gesture flag from the start of a move to its idle report.
     */
    private var isGestureMove = false
    private var zoom = DEFAULT_ZOOM
    /**
     * The visible corners at the last camera idle; both are null until the first idle.
     */
    private var nearRight: LatLng? = null
    private var farLeft: LatLng? = null
    /**
     * Kept so refreshState can aim the camera again after the visible area changes.
     */
    private var lastBounds: Pair<LatLngBounds, Int>? = null
    private var lastLocation: LatLng? = null

    private val stopMarkers = ArrayList<BaseMarker>()
    private val vehicleMarkers = ArrayList<BaseMarker>()
    /**
     * The last nearby taxis received, kept so they can be redrawn when the vehicle type or the
     * state changes.
     */
    private var vehicles: List<GetVehicleMarkers.VehicleMarker> = listOf()
    /**
     * Kept outside both lists, so clearing stops or vehicles leaves the tracked taxi in place.
     */
    private var taxiMarker: IconMarker? = null

    private fun addMarker(marker: BaseMarker, list: MutableList<BaseMarker>?) {
        // A null list, which the tracked taxi uses, posts the marker without storing it in a list.
        list?.add(marker)
        if (isMapReady) post(markersLiveData, marker)
    }

    private fun clearMarkers(list: MutableList<BaseMarker>) {
        // Each marker is taken off the map before the list is emptied.
        list.forEach { it.removeMarker() }
        list.clear()
    }

    private fun clearTaxi() {
        taxiMarker?.removeMarker()
        taxiMarker = null
    }

    /**
     * Falls back to the taxi notification drawable when the lookup returns null or throws.
     */
    private fun getVehicleBitmap(index: Int): Bitmap = try {
        ImageController.getVehicleMarkerIconBitmap(index)
    } catch (e: Exception) {
        null
    } ?: ImageController.getBitmapFromDrawableResource(ApplicationInstance.context, R.drawable.ic_notification_taxi)

    /**
     * A stop that isn't set becomes 0,0, as BookingPoints expects.
     */
    private fun getBookingPoint(latLng: LatLng?) = latLng ?: LatLng(0.0, 0.0)

    /**
     * The stops of the journey being booked, in the pickup and drop-off colours.
     */
    private fun showJourneyStops() {
        clearMarkers(stopMarkers)
        // The pickup gets the pickup colour. Any vias and the destination that are set all use the
        // drop-off colour.
        BookingController.getPickupLatLng()?.let { addMarker(AddressMarker(it, null, SettingsController.pickupColour), stopMarkers) }
        listOfNotNull(BookingController.getVia1LatLng(), BookingController.getVia2LatLng(), BookingController.getDestinationLatLng()).forEach {
            addMarker(AddressMarker(it, null, SettingsController.dropOffColour), stopMarkers)
        }
    }

    /**
     * Taxis of the chosen vehicle type only, and none while a booking is tracked.
     */
    private fun showVehicles() {
        clearMarkers(vehicleMarkers)
        // Old taxis are cleared before this check, so hiding markers or tracking a booking removes
        // them from the map.
        if (!isShowMarkers || state == STATE.TRACK_BOOKING) return

        val vehicleSpecification = BookingController.getVehicleSpecification()
        // For example, if only one of three taxis has the chosen specification, only one marker is
        // drawn.
        vehicles.filter { it.vehicleSpecification == vehicleSpecification }.forEach {
            // The specification's index chooses the icon bitmap.
            val index = SettingsController.getVehicleSpecificationsIndex(it.vehicleSpecification)
            addMarker(
                IconMarker(
                    MarkerOptions()
                        .position(it.latLng)
                        .rotation(it.heading)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(getVehicleBitmap(index)))
                ),
                vehicleMarkers
            )
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        post(locationEnabledLiveData, PermissionsController.hasModulePermission(PermissionsController.Modules.Location))
    }

    fun onMapReady(cameraPosition: CameraPosition) {
        isMapReady = true
        zoom = cameraPosition.zoom
        post(locationEnabledLiveData, PermissionsController.hasModulePermission(PermissionsController.Modules.Location))
        // Markers made before the map existed are put on it now.
        (stopMarkers + vehicleMarkers + listOfNotNull(taxiMarker)).forEach { post(markersLiveData, it) }
        // Other screens hear the map is ready only after the stored markers have been posted.
        EVENT_MAP_READY()
    }

    fun onMapLoaded() {
        // Runs once the map has loaded and aims the camera for the current state.
        refreshState()
    }

    fun onCameraMoveStarted(reason: Int) {
        isGestureMove = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        // Values not known yet are sent as 0,0. The target sent is the last requested location,
        // not the camera's current target.
        EVENT_MAP_MOVE(lastLocation ?: LatLng(0.0, 0.0), nearRight ?: LatLng(0.0, 0.0), farLeft ?: LatLng(0.0, 0.0), true, isGestureMove)
    }

    fun onCameraMove(cameraPosition: CameraPosition) {
        zoom = cameraPosition.zoom
    }

    fun onCameraIdle(cameraPosition: CameraPosition, projection: Projection) {
        zoom = cameraPosition.zoom
        val region = projection.visibleRegion
        nearRight = region.nearRight
        farLeft = region.farLeft
        EVENT_MAP_MOVE(cameraPosition.target, region.nearRight, region.farLeft, false, isGestureMove)
        // Reset after the idle report, so the next move is flagged only if a gesture starts it.
        isGestureMove = false

        // The journey arch follows the stops on screen.
        if (state == STATE.CONFIRMED_JOURNEY) postScreenPosition()
    }

    /**
     * Puts the camera back on what the current state shows, after the visible area changed.
     */
    fun refreshState() {
        when (state) {
            // Journey and tracking states fit the stored bounds; the other states centre the last
            // location at the current zoom. The camera doesn't move if the value it needs was
            // never set.
            STATE.CONFIRMED_JOURNEY, STATE.TRACK_BOOKING -> lastBounds?.let { post(moveBoundsLiveData, it) }
            else -> lastLocation?.let { post(moveLocationLiveData, Pair(it, zoom)) }
        }
    }

    @Subscribe
    fun handle(event: EVENT_MAP_CONFIG) {
        state = event.state
        // Stops are cleared on every state change, while the tracked taxi and the route are kept
        // only when the new state is TRACK_BOOKING.
        clearMarkers(stopMarkers)
        if (state != STATE.TRACK_BOOKING) {
            clearTaxi()
            post(routeLiveData, null)
        }
        // Only a confirmed journey draws its stops here; stops while tracking come from
        // EVENT_TRACKING_MARKERS.
        if (state == STATE.CONFIRMED_JOURNEY) showJourneyStops()
        showVehicles()
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_MAP) {
        isShowMarkers = event.isShowMarkers
        post(showMapLiveData, Pair(event.showMap, true))
        showVehicles()
    }

    @Subscribe
    fun handle(event: EVENT_UI_UPDATE_MAP_PADDING) {
        post(mapPaddingLiveData, Rect(event.paddingLeft, event.paddingTop, event.paddingRight, event.paddingBottom))
    }

    @Subscribe
    fun handle(event: EVENT_MAP_BOUNDS_UPDATED) {
        // The bounds are stored before they are posted, so refreshState can repeat the move later.
        val bounds = Pair(LatLngBounds(event.southWest, event.northEast), event.padding)
        lastBounds = bounds
        post(moveBoundsLiveData, bounds)
    }

    @Subscribe
    fun handle(event: EVENT_MOVE_MAP_POSITION) {
        // A null location is ignored and the last location is kept.
        val latLng = event.latLng ?: return
        lastLocation = latLng
        // Uses the current zoom, so a new target keeps the zoom level the map is at.
        post(moveLocationLiveData, Pair(latLng, zoom))
    }

    @Subscribe
    fun handle(event: EVENT_GET_SCREEN_POSITION) {
        // Posts the stops in any state, whereas onCameraIdle posts them only for a confirmed
        // journey.
        postScreenPosition()
    }

    private fun postScreenPosition() {
        post(
            sendScreenPositionLiveData,
            BookingPoints(
                getBookingPoint(BookingController.getPickupLatLng()),
                getBookingPoint(BookingController.getVia1LatLng()),
                getBookingPoint(BookingController.getVia2LatLng()),
                getBookingPoint(BookingController.getDestinationLatLng())
            )
        )
    }

    @Subscribe
    fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) {
        // Only a location permission result makes it read the permission again.
        if (event.moduleId == PermissionsController.Modules.Location) {
            post(locationEnabledLiveData, PermissionsController.hasModulePermission(PermissionsController.Modules.Location))
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_VEHICLE_MARKERS_RESPONSE) {
        // Replaces the whole list, so taxis missing from the response disappear.
        vehicles = event.vehicleMarkers
        showVehicles()
    }

    @Subscribe
    fun handle(event: EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP) {
        showVehicles()
    }

    /**
     * The tracked booking's stops; the one the taxi is heading to shows its ETA.
     */
    @Subscribe
    fun handle(event: EVENT_TRACKING_MARKERS) {
        // Ignored outside tracking, so late tracking updates don't draw stops on other screens.
        if (state != STATE.TRACK_BOOKING) return

        clearMarkers(stopMarkers)
        // Stops that aren't set are skipped, so the index counts set stops only. For example, with
        // a pickup, no vias and a drop-off, the drop-off has index 1 and shows the ETA when
        // taxiStage is 1. Index 0, the first set stop, gets the pickup colour.
        listOfNotNull(event.pickup, event.via1, event.via2, event.dropOff).forEachIndexed { index, latLng ->
            val colour = if (index == 0) SettingsController.pickupColour else SettingsController.dropOffColour
            addMarker(AddressMarker(latLng, if (index == event.taxiStage) event.taxiArriveEta else null, colour), stopMarkers)
        }
    }

    @Subscribe
    fun handle(event: EVENT_TAXI_LOCATION) {
        val taxi = event.taxi
        val marker = taxiMarker
        // An existing marker is moved in place rather than made again.
        if (marker != null) {
            marker.moveTo(taxi.point, taxi.heading)
        } else {
            // A new marker uses the icon for index 0 and zIndex 3, so it is drawn above markers
            // with a lower zIndex.
            val newMarker = IconMarker(
                MarkerOptions()
                    .position(taxi.point)
                    .rotation(taxi.heading)
                    .anchor(0.5f, 0.5f)
                    .zIndex(3f)
                    .icon(BitmapDescriptorFactory.fromBitmap(getVehicleBitmap(0)))
            )
            taxiMarker = newMarker
            // Kept in taxiMarker rather than in a list.
            addMarker(newMarker, null)
        }
    }

    @Subscribe
    fun handle(event: EVENT_CLEAR_TAXI_LOCATION) {
        clearTaxi()
    }

    @Subscribe
    fun handle(event: EVENT_SHOW_ROUTE) {
        post(
            routeLiveData,
            event.route?.let {
                PolylineOptions().addAll(it).color(SettingsController.secondaryColour).width(UiUtility.getDPToPixels(ROUTE_WIDTH_DP))
            }
        )
    }
}
