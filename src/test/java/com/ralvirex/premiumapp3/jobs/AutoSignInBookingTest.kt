package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoSignInBookingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J02: a returning user with a live booking is taken straight to it, not to the home screen. */
    @Test
    fun liveBookingOpensAtStart() {
        // The stand-in's clock barely moves, so the booking waits undispatched however long the app takes to start.
        TripSteps.slowClock()
        TripSteps.book(minutes = 0)
        startSignedIn()
        assertEquals("BookingConfirmationFragment", AppDriver.topFragment())
        TripSteps.sees("Your taxi is booked", "King Street, Manchester, M2", "Broadway, Salford, M50")
    }
}
