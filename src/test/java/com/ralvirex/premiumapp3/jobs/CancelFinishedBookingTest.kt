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
class CancelFinishedBookingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J35: a booking that moved on (passenger on board) while its screen showed can't be cancelled: the failure dialog offers a call. */
    @Test
    fun cancelTooLateShowsFailure() {
        val id = TripSteps.book()
        TripSteps.signIn()
        TripSteps.advanceTo(id, "PassengerOnBoard")
        AppDriver.click("Cancel booking")
        TripSteps.clickIn(R.id.confirmButton)
        assertTrue(AppDriver.texts().containsAll(listOf("Cancellation failed", "Call us")))
        assertTrue(Backend.booking(id).contains("\"BookingStatus\":\"PassengerOnBoard\""))
    }
}
