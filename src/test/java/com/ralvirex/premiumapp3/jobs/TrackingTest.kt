package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner


@RunWith(RobolectricTestRunner::class)
class TrackingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J32: a dispatched booking opens on tracking with its driver and car; the screen follows the stand-in to arrived and on board, with the minutes to the pickup and then to the drop-off. */
    @Test
    fun trackingFollowsTheBooking() {
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Dispatched")
        TripSteps.signIn()
        assertEquals("TrackingFragment", AppDriver.topFragment())
        val reg = TripSteps.field(id, "VehicleRegistrationNumber")
        TripSteps.sees(TripSteps.field(id, "DriverName"), reg, "Your driver is on the way")
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().any { Regex("Your driver is \\d+ min away\\.").matches(it) })
        TripSteps.advanceTo(id, "VehicleArrived")
        TripSteps.push()
        TripSteps.sees("Look for ${TripSteps.field(id, "VehicleColour")}, ${TripSteps.field(id, "VehicleMake")}, ${TripSteps.field(id, "VehicleModel")}, $reg.")
        TripSteps.advanceTo(id, "PassengerOnBoard")
        TripSteps.push()
        // The car waits at the pickup, about 4.3 km (8 minutes at the stand-in's 30 km/h) from the drop-off.
        TripSteps.sees("Welcome on board", "You will reach your destination in 8 min.")
    }
}
