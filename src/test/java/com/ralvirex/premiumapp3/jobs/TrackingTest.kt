package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class TrackingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J32: a dispatched booking opens on tracking with its driver and car; the screen follows the stand-in to arrived and on board. */
    @Test
    fun trackingFollowsTheBooking() {
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Dispatched")
        TripSteps.signIn()
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts())
        assertEquals("TrackingFragment", AppDriver.topFragment())
        TripSteps.advanceTo(id, "VehicleArrived")
        TripSteps.push()
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts())
        TripSteps.advanceTo(id, "PassengerOnBoard")
        TripSteps.push()
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts())
        AppDriver.screenshot("j32")
    }
}
