package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class CancelWhileTrackingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J35: a booking whose driver is on the way is cancelled from tracking; the screen turns to the cancelled booking, its fare now the fee the stand-in charged. */
    @Test
    fun cancelFromTracking() {
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Dispatched")
        TripSteps.signIn()
        assertEquals("TrackingFragment", AppDriver.topFragment())
        val quoted = AppDriver.texts().first { it.endsWith(" fare") }
        AppDriver.click(R.id.cancelActionTop)
        TripSteps.clickIn(R.id.confirmButton)
        assertTrue(Backend.booking(id).contains("\"BookingStatus\":\"Cancelled\""))
        assertTrue(AppDriver.texts().containsAll(listOf("Booking cancelled", "Your booking has been cancelled, Demo.", "£5.00 fare")))
        assertFalse(AppDriver.texts().contains(quoted))
    }
}
