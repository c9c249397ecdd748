/*
 * Gets its map once the view exists, then stores it, puts a marker on each meeting point of the
 * booking's pickup and posts a move event when the camera starts moving and another when it comes
 * to rest. The first camera move waits until the map has loaded and targets the selected point, or
 * the first one if none is selected. Later selections animate the camera. The stored map is
 * cleared with the view, so any call that arrives without a map does nothing.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.View
import com.ralvirex.premiumapp3.events.EVENT_MEETING_POINT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MarkerOptions
import org.greenrobot.eventbus.Subscribe

/**
 * The meeting point screen's own map: a marker on each meeting point of the pickup, centred on
 * the selected one. It reports when its camera starts and stops moving.
 */
class MeetingPointMapViewChildFragment : SupportMapFragment(), OnMapReadyCallback {

    /**
     * Set in onMapReady and cleared in onDestroyView; every use goes through ?., so calls made
     * before or after that span are ignored.
     */
    private var map: GoogleMap? = null
    /**
     * Kept so that a map that becomes ready after setSelectedMeetingPoint opens on that point
     * instead of the first.
     */
    private var selectedMeetingPoint: EnhancedPopular.MeetingPoint? = null

    /**
     * Read again from BookingController on every access; it is empty when any step down to the
     * meeting points is null, which leaves no markers and no first camera move.
     */
    private val meetingPoints: List<EnhancedPopular.MeetingPoint>
        get() = BookingController.pickup?.enhancedAddress?.enhancedPopular?.meetingPoints.orEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMapAsync(this)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so padding events reach the map between onStart and
        // onStop; the check avoids registering twice.
        if (!Bus.isRegisteredSubscriber(this)) Bus.registerSubscriber(this)
    }

    override fun onStop() {
        super.onStop()
        if (Bus.isRegisteredSubscriber(this)) Bus.unregisterSubscriber(this)
    }

    override fun onDestroyView() {
        // Cleared before the view goes, so any later selection or padding event does not reach the
        // old map.
        map = null
        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        meetingPoints.forEach { googleMap.addMarker(MarkerOptions().position(it.latLng)) }
        // Camera moves made by this fragment itself also report true and then false.
        googleMap.setOnCameraMoveStartedListener { EVENT_MEETING_POINT_MAP_MOVE(true) }
        googleMap.setOnCameraIdleListener { EVENT_MEETING_POINT_MAP_MOVE(false) }
        (selectedMeetingPoint ?: meetingPoints.firstOrNull())?.let { meetingPoint ->
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(meetingPoint.latLng, ZOOM)
            // With no meeting points the camera stays where the map starts.
            googleMap.setOnMapLoadedCallback { applyCameraUpdate(cameraUpdate) }
        }
    }

    private fun applyCameraUpdate(cameraUpdate: CameraUpdate) {
        // Reads the field instead of the captured map, so a load callback that fires after
        // onDestroyView does nothing.
        map?.moveCamera(cameraUpdate)
    }

    fun setSelectedMeetingPoint(meetingPoint: EnhancedPopular.MeetingPoint) {
        selectedMeetingPoint = meetingPoint
        // Before the map is ready this only records the point, and onMapReady then moves the
        // camera to it.
        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(meetingPoint.latLng, ZOOM))
    }

    @Subscribe
    fun handle(event: EVENT_UI_UPDATE_MAP_PADDING) {
        // Passed to setPadding in the event's order of left, top, right and bottom; ignored when
        // there is no map.
        map?.setPadding(event.paddingLeft, event.paddingTop, event.paddingRight, event.paddingBottom)
    }

    companion object {
        /**
         * The same zoom serves both the first move and each selection.
         */
        private const val ZOOM = 18f

        @JvmStatic fun applyCameraUpdateOnMapLoaded(fragment: MeetingPointMapViewChildFragment, cameraUpdate: CameraUpdate) = fragment.applyCameraUpdate(cameraUpdate)
    }
}
