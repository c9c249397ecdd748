/*
 * Shows a Google map that stays transparent until told to appear, passes the map's camera and load
 * events to a MapViewModel, and applies that view model's LiveData (markers, route, padding,
 * visibility, camera targets) back onto the map. onViewCreated requests the map asynchronously and
 * subscribes the observers straight away, so updates that arrive before onMapReady meet a null map
 * and are skipped through safe calls. onMapReady stores the map, wires its listeners, limits
 * gestures and zoom, and reports the first camera position. onDestroyView clears the map, route
 * and animator so none of them outlives the view.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.viewmodels.MapViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline

class MapViewFragment : SupportMapFragment(), OnMapReadyCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        CrashlyticsController.log("onCreate: $FRAGMENT_TAG")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashlyticsController.log("onCreateView: $FRAGMENT_TAG")
        // The map's own view is kept in rootView because the visibility observer fades or hides it
        // later; the !! assumes the superclass always returns a view.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        // The view model observes the fragment's lifecycle, not viewLifecycleOwner, unlike the
        // LiveData observers below.
        lifecycle.addObserver(viewModel)
        // The map starts invisible and only becomes visible through showMapLiveData.
        rootView.alpha = 0f
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CrashlyticsController.log("onViewCreated: $FRAGMENT_TAG")
        super.onViewCreated(view, savedInstanceState)
        // onMapReady runs later, once the map is available, so observers registered on the next
        // line may fire while map is still null.
        getMapAsync(this)
        setObservers()
    }

    override fun onDestroyView() {
        CrashlyticsController.log("onDestroyView: $FRAGMENT_TAG")

        map?.clear()
        map = null
        route = null
        // Cancelling stops a running fade from touching rootView after the view is gone.
        showMapAnimator?.cancel()
        showMapAnimator = null

        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        CrashlyticsController.log("onMapReady: $FRAGMENT_TAG")

        map = googleMap

        // Each listener checks map so events that arrive after onDestroyView has nulled it are not
        // forwarded; the values are read from the captured googleMap.
        map?.setOnCameraIdleListener {
            if (map != null) {
                val cameraPosition = googleMap.cameraPosition
                val projection = googleMap.projection
                viewModel.onCameraIdle(cameraPosition, projection)
            }
        }

        map?.setOnCameraMoveStartedListener { reason ->
            map?.let {
                viewModel.onCameraMoveStarted(reason)
            }
        }

        map?.setOnCameraMoveListener {
            if (map != null) {
                val cameraPosition = googleMap.cameraPosition
                viewModel.onCameraMove(cameraPosition)
            }
        }

        map?.setOnMapLoadedCallback {
            map?.let {
                viewModel.onMapLoaded()
            }
        }

        viewModel.mapStyle?.let {
            map?.setMapStyle(it)
        }

        // All gestures are switched off first, and then only scroll and zoom are switched back on,
        // so rotate and tilt stay disabled.
        map?.uiSettings?.let { settings ->
            settings.isAllGesturesEnabled = false
            settings.isScrollGesturesEnabled = true
            settings.isZoomGesturesEnabled = true
            settings.isMyLocationButtonEnabled = false
            settings.isMapToolbarEnabled = false
            settings.isCompassEnabled = false
            settings.isIndoorLevelPickerEnabled = false
        }

        // Zoom is held between 6 and 18, so the check on maxZoomLevel in shouldAnimate compares
        // against 18 at most.
        map?.setMaxZoomPreference(18f)
        map?.setMinZoomPreference(6f)

        // map was assigned at the top of this method, so the !! holds here.
        val cameraPosition = map!!.cameraPosition
        viewModel.onMapReady(cameraPosition)
    }

    companion object {
        const val FRAGMENT_TAG = "MapViewFragment"
        private const val GOOGLE_MAPS_ANIMATION_DURATION_MS = 300

        /**
         * Each relay passes value to callback unchanged and returns whatever callback returns.
         */
        @JvmStatic fun relayEighthObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFifthObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFirstObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFourthObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySecondObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySeventhObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySixthObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayThirdObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Applies the same null-map check as the camera-move listener before it forwards the
         * current camera position.
         */
        @JvmStatic fun handleCameraMove(fragment: MapViewFragment, googleMap: GoogleMap) { if (fragment.map != null) fragment.viewModel.onCameraMove(googleMap.cameraPosition) }
    }

    /**
     * While true, the next camera move jumps straight to its target instead of animating.
     */
    private var isFirstMove = true
    private val viewModel: MapViewModel by viewModels()
    private var map: GoogleMap? = null
    private lateinit var rootView: View
    private var route: Polyline? = null
    private var showMapAnimator: ObjectAnimator? = null

    /**
     * map!! relies on callers reaching this only inside map?.let. Example: after the first move,
     * with zoom 18 and max 18, this returns false and the camera jumps; if the target is null
     * island, it also jumps.
     */
    private fun shouldAnimate(): Boolean {
        if (isFirstMove) return false
        val map = map!!
        return !map.cameraPosition.target.isNullIsland() &&
                map.cameraPosition.zoom < map.maxZoomLevel
    }

    private fun move(location: LatLng, zoom: Float) {
        try {
            map?.let {
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    location,
                    zoom
                )

                if (shouldAnimate()) {
                    it.animateCamera(cameraUpdate, GOOGLE_MAPS_ANIMATION_DURATION_MS, null)
                } else {
                    it.moveCamera(cameraUpdate)
                }
                // This is cleared only after a successful update, so if moveCamera throws, the
                // next move is still treated as the first.
                isFirstMove = false
            }
        } catch (e: Exception) {
            // Camera failures are recorded rather than thrown; for example, newLatLngBounds throws
            // if the map has not yet been laid out.
            CrashlyticsController.recordException(e)
        }
    }

    private fun move(bounds: LatLngBounds, paddingBounds: Int) {
        try {
            map?.let {
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    paddingBounds
                )

                if (shouldAnimate()) {
                    it.animateCamera(cameraUpdate, GOOGLE_MAPS_ANIMATION_DURATION_MS, null)
                } else {
                    it.moveCamera(cameraUpdate)
                }
                isFirstMove = false
            }
        } catch (e: Exception) {
            CrashlyticsController.recordException(e)
        }
    }

    @SuppressLint("MissingPermission")
    private fun setObservers() {
        viewModel.markersLiveData.observe(viewLifecycleOwner) {
            // The emitted value adds itself to the map it is given, and that map may still be
            // null.
            it.addMarker(map)
        }
        viewModel.routeLiveData.observe(viewLifecycleOwner) {
            // The old polyline is removed before the new one is drawn, so at most one route is
            // shown; a null emission clears the route.
            route?.remove()
            route = it?.let { options -> map?.addPolyline(options) }
        }
        viewModel.locationEnabledLiveData.observe(viewLifecycleOwner) {
            map?.isMyLocationEnabled = it
        }
        // Each booking point becomes a pixel position on the current projection, and points at
        // null island become null; nothing is sent until the map exists.
        viewModel.sendScreenPositionLiveData.observe(viewLifecycleOwner) { bookingPoints ->
            map?.projection?.let {
                EVENT_SCREEN_POSITION(
                    if (!bookingPoints.pickup.isNullIsland()) it.toScreenLocation(bookingPoints.pickup) else null,
                    if (!bookingPoints.via1.isNullIsland()) it.toScreenLocation(bookingPoints.via1) else null,
                    if (!bookingPoints.via2.isNullIsland()) it.toScreenLocation(bookingPoints.via2) else null,
                    if (!bookingPoints.dropOff.isNullIsland()) it.toScreenLocation(bookingPoints.dropOff) else null
                )
            }
        }
        viewModel.mapPaddingLiveData.observe(viewLifecycleOwner) {
            try {
                map?.setPadding(it.left, it.top, it.right, it.bottom)
                CrashlyticsController.log("Map Padding: ${it.left}, ${it.top}, ${it.right}, ${it.bottom}")
                // The view model is asked to refresh only after the new padding has been applied;
                // any exception in this block is ignored.
                viewModel.refreshState()
            } catch (_: Exception) {
            }

        }
        // Any running fade is cancelled first so that two animators never drive alpha at the same
        // time.
        viewModel.showMapLiveData.observe(viewLifecycleOwner) { (show, animate) ->
            showMapAnimator?.cancel()
            showMapAnimator = null

            if (animate) {
                ObjectAnimator.ofFloat(
                    rootView,
                    View.ALPHA,
                    if (show) 1f else 0f
                ).apply {
                    duration = 350L
                    // A fade-in waits 350 ms and then runs for 350 ms, 700 ms in all, while a
                    // fade-out starts at once.
                    startDelay = if (show) 350L else 0L
                    showMapAnimator = this
                }.start()
            } else {
                // Without animation, alpha jumps straight to its final value.
                rootView.alpha = if (show) 1f else 0f
            }
        }
        // padding is the inset in pixels that newLatLngBounds keeps around bounds.
        viewModel.moveBoundsLiveData.observe(viewLifecycleOwner) { (bounds, padding) ->
            move(bounds, padding)
        }
        viewModel.moveLocationLiveData.observe(viewLifecycleOwner) { (location, zoom) ->
            move(location, zoom)
        }
    }
}
