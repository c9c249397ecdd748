package com.ralvirex.premiumapp3.jobs

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R

/**
 * Before start(): the app's window counts as shown, as on a device. Robolectric reports windows hidden
 * unless told so (or drawing natively), and Lottie then never plays an animation that a step waits on.
 */
internal fun windowsShown() {
    System.setProperty("robolectric.areWindowsMarkedVisible", "true")
}

/** Signed in with the device at [lat], [lng] (its address is the pickup), the window shown: picks [place] found by [query] as the destination. */
internal fun openBookingFrom(lat: Double, lng: Double, query: String, place: String) {
    windowsShown()
    openBookingTo(query, place, lat, lng)
}

/** In the stops editor from near Piccadilly: Trafford Centre as the drop-off and Manchester Arndale as a stop before it. */
internal fun stopsWithArndaleBeforeTrafford() {
    fun pick(row: String, query: String, place: String) {
        AppDriver.clickRow(row)
        AppDriver.type(R.id.editAddress, query)
        AppDriver.settle(4000)
        AppDriver.clickRow("$place,")
    }
    windowsShown()
    deviceAt(53.4812, -2.2365)
    startSignedIn()
    AppDriver.settle(5000)
    AppDriver.click(R.id.whereContainer)
    AppDriver.activity.findViewById<View>(R.id.addDestination).findViewById<View>(R.id.addViaIcon).performClick()
    AppDriver.settle()
    pick("Drop-off", "Trafford", "Trafford Centre")
    AppDriver.activity.findViewById<View>(R.id.addViaIcon).performClick()
    AppDriver.settle()
    pick("Stop", "Arndale", "Manchester Arndale")
}

/** Drags the shown map with a finger until [lat], [lng] sits under the centre pin, then lets go. */
internal fun dragMapTo(lat: Double, lng: Double) {
    fun maps(f: Fragment): List<SupportMapFragment> = listOfNotNull(f as? SupportMapFragment) + f.childFragmentManager.fragments.flatMap(::maps)
    val fragment = AppDriver.activity.supportFragmentManager.fragments.flatMap(::maps).first { it.isVisible }
    var map: GoogleMap? = null
    fragment.getMapAsync { map = it }
    AppDriver.settle(200)
    // Street level first, as a user pinches in (the stand-in takes no pinch): a drag then moves the map by metres.
    map!!.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(map!!.cameraPosition.target, 17f))
    AppDriver.settle()
    val from = map!!.projection.toScreenLocation(LatLng(lat, lng))
    val to = map!!.projection.toScreenLocation(map!!.cameraPosition.target)
    val time = SystemClock.uptimeMillis()
    // The finger may start off the screen's part of the map, so the events go to the map's panel itself.
    fun panel(v: View): View? = if (v.javaClass == View::class.java) v else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { panel(g.getChildAt(it)) } }
    val target = panel(fragment.requireView())!!
    fun touch(action: Int, x: Int, y: Int) = target.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x.toFloat(), y.toFloat(), 0))
    touch(MotionEvent.ACTION_DOWN, from.x, from.y)
    touch(MotionEvent.ACTION_MOVE, (from.x + to.x) / 2, (from.y + to.y) / 2)
    touch(MotionEvent.ACTION_MOVE, to.x, to.y)
    AppDriver.settle(500)
    touch(MotionEvent.ACTION_UP, to.x, to.y)
    AppDriver.settle()
}
