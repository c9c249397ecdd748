package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class NoCarsTest {

    @After
    fun finish() = AppDriver.finish()

    private fun shows(text: String) = waitFor(10) { (AppDriver.texts() + dialogTexts()).any { it.startsWith(text) } }

    /** J29: with no free car the app offers to wait the average time; waiting on, the stand-in still has none and its reason shows; Close goes back. */
    @Test
    fun noCarsOffersWaitThenShowsReason() {
        AppDriver.settings { s -> s.getAsJsonArray("vendors").forEach { it.asJsonObject.addProperty("vehiclesPerSpecification", 0) } }
        openBookingFrom(53.4812, -2.2365, "Trafford", "Trafford Centre")
        AppDriver.clickRow("Book now")
        assertTrue(shows("The average waiting time is "))
        AppDriver.clickRow("Keep waiting")
        assertTrue(shows("No car is available"))
        AppDriver.clickRow("Close")
        assertTrue(waitFor(10) { AppDriver.topFragment() == "BookingFragment" })
        assertNull(Backend.lastBooking())
    }
}
