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
class CancelBookingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J35: an ASAP booking opens on its confirmation after sign-in; cancelling it asks first, then cancels it on the stand-in. */
    @Test
    fun cancelAsksThenCancels() {
        val id = TripSteps.book()
        TripSteps.signIn()
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts())
        assertEquals("BookingConfirmationFragment", AppDriver.topFragment())
        AppDriver.click("Cancel booking")
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts())
        assertTrue(AppDriver.texts().contains("Are you sure?"))
        TripSteps.clickIn(R.id.confirmButton)
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts())
        assertTrue(Backend.booking(id).contains("\"BookingStatus\":\"Cancelled\""))
    }
}
