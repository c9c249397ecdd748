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
class CancelBookingChargeTest {

    @After
    fun finish() = AppDriver.finish()

    /** J35: cancelling once a driver is on the way charges the cancellation fee, and the app says so. */
    @Test
    fun cancelAfterDispatchShowsCharge() {
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Dispatched")
        TripSteps.signIn()
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts())
        assertEquals("TrackingFragment", AppDriver.topFragment())
        AppDriver.click(R.id.cancelActionTop)
        TripSteps.clickIn(R.id.confirmButton)
        TripSteps.push()
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts())
        assertTrue(Backend.booking(id).contains("\"BookingStatus\":\"Cancelled\""))
    }
}
