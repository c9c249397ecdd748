package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveUpdatesTest {

    @After
    fun finish() = AppDriver.finish()

    /** J71: a booking made elsewhere is dispatched; the app's 30-second events poll shows the driver-dispatched message on the home screen. */
    @Test
    fun pollShowsDispatchedMessage() {
        // The stand-in's fleet barely moves while the test waits for the poll, so the booking stays dispatched.
        TripSteps.slowClock()
        AppDriver.signInDemo()
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Dispatched")
        assertTrue(waitFor(45) { AppDriver.texts().contains("Driver on the way") })
        assertTrue(AppDriver.texts().contains("A driver has been assigned to your booking."))
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
    }
}
