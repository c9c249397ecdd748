package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class PlaceBookingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J27 + J29: a station pickup asks for a meeting point; Book now then creates the booking on the stand-in. */
    @Test
    fun bookFromStationConfirmsBooking() {
        openBookingTo("Trafford", "Trafford Centre")
        AppDriver.clickRow("Book now")
        assertEquals("MeetingPointFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().contains("Meet your driver at the Fairfield Street taxi rank."))
        AppDriver.clickRow("Confirm meeting point")
        assertTrue(waitFor(30) { AppDriver.texts().contains("Your booking is confirmed!") })
        val booking = Backend.lastBooking()!!
        assertTrue(booking.contains("Trafford Centre") && booking.contains("Manchester Piccadilly Station"))
    }
}
