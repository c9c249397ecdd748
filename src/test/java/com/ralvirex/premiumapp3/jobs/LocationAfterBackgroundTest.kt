/*
 * Checks that location updates resume after the activity goes to the background and comes back.
 * The activity controller is paused and stopped, then started and resumed. A new GPS fix injected
 * through Robolectric's LocationManager shadow must then show up in
 * LocationController.currentLocation.
 */
package com.ralvirex.premiumapp3.jobs

import android.location.Location
import android.location.LocationManager
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.LocationController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationAfterBackgroundTest {

    @After
    fun finish() = AppDriver.finish()

    /** J03: back from the background on the home screen, the app follows the device's location again. */
    @Test
    fun locationUpdatesRestartOnReturn() {
        deviceAt(53.48, -2.24)
        AppDriver.signInDemo()
        // Pausing and stopping the activity is the trip to the background; settling lets the
        // queued work run before the restart.
        AppDriver.controller.pause().stop()
        AppDriver.settle()
        AppDriver.controller.start().resume()
        AppDriver.settle()
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.5; longitude = -0.12; accuracy = 5f; time = System.currentTimeMillis()
        })
        AppDriver.settle()
        // The injected fix is far from the starting position of 53.48, so a latitude of 51.5 can
        // only come from an update received after the resume.
        assertEquals(51.5, LocationController.currentLocation!!.latitude, 0.001)
    }
}
