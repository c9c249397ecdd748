/*
 * Books a trip, moves that booking to Completed on the backend, then signs in and opens the
 * booking's notification onto the tracking screen. From there the test rates the driver five stars
 * and checks the stored booking's JSON text.
 */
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
class RateFromTrackingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J38: a completed journey's screen offers "Rate your driver": its rating screen sends the stars to the stand-in. */
    @Test
    fun rateFromTheJourneyScreen() {
        // The id that book returns ties the later steps and Backend.booking to this one booking.
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Completed")
        TripSteps.signIn()
        TripSteps.openNotification(id)
        assertEquals("TrackingFragment", AppDriver.topFragment())
        AppDriver.tap("Rate your driver")
        assertEquals("RateBookingFragment", AppDriver.topFragment())
        TripSteps.clickIn(R.id.star5)
        TripSteps.clickIn(R.id.confirmBtn)
        assertTrue(AppDriver.texts().contains("Thank you"))
        // The check matches raw JSON text, so it relies on there being no space after the colon.
        assertTrue(Backend.booking(id).contains("\"VendorRating\":5"))
    }
}
