/*
 * Checks the map-pin destination flow. The user starts signed in near central Manchester and opens
 * the location picker, and the map is dragged to a new centre. The place name resolved for that
 * centre must appear, and once confirmed it must become BookingController.destination and show on
 * the booking screen.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.BookingController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapPinDestinationTest {

    @After
    fun finish() = AppDriver.finish()

    /** J16: the map dragged under the pin names the place at its centre; "Set destination" takes it to the booking screen. */
    @Test
    fun draggedPinSetsDestination() {
        windowsShown()
        deviceAt(53.4812, -2.2365)
        startSignedIn()
        // The long settle lets the home screen finish its start-up work before the row is tapped.
        AppDriver.settle(5000)
        AppDriver.clickRow("Set destination on the map")
        assertEquals("StageLocationPickerFragment", AppDriver.topFragment())
        dragMapTo(53.4838, -2.2393)
        // The place name arrives asynchronously after the drag, so the test polls for it instead
        // of checking once.
        assertTrue(waitFor(10) { AppDriver.texts().contains("Manchester Arndale,") })
        AppDriver.clickRow("Set destination")
        assertTrue(waitFor(10) { AppDriver.topFragment() == "BookingFragment" })
        assertTrue(BookingController.destination!!.displayFullAddress.startsWith("Manchester Arndale"))
        assertTrue(AppDriver.texts().any { it.startsWith("Manchester Arndale") })
    }
}
