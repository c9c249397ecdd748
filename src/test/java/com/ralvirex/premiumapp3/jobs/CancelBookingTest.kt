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
class CancelBookingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J35: an ASAP booking opens on its confirmation after sign-in; cancelling asks first, cancels it on the stand-in, and the screen moves on. */
    @Test
    fun cancelAsksThenCancels() {
        // The stand-in's clock barely moves, so the booking waits undispatched however long the app takes to start.
        TripSteps.slowClock()
        val id = TripSteps.book()
        TripSteps.signIn()
        assertEquals("BookingConfirmationFragment", AppDriver.topFragment())
        AppDriver.click("Cancel booking")
        assertTrue(AppDriver.texts().containsAll(listOf("Are you sure?", "Close")))
        TripSteps.clickIn(R.id.confirmButton)
        assertTrue(Backend.booking(id).contains("\"BookingStatus\":\"Cancelled\""))
        assertFalse(AppDriver.texts().contains("Are you sure?"))
        // The screen moves on to the cancelled booking.
        assertTrue(waitFor(10) { AppDriver.topFragment() == "TrackingFragment" })
        TripSteps.sees("Booking cancelled", "Your booking has been cancelled, Demo.")
    }
}
