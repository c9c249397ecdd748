/*
 * Books a trip and completes it on the backend. After sign-in, the test opens the notification
 * with rate set to true, which lands on the rating screen. Four stars bring up the label and
 * reason choices; a reason is picked, the rating is confirmed, and the stored booking is checked
 * for four stars.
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
class RateJourneyTest {

    @After
    fun finish() = AppDriver.finish()

    /** J38: the "Rate journey" action of a completed booking's notification opens the rating; stars and a reason reach the stand-in. */
    @Test
    fun rateFromNotification() {
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Completed")
        TripSteps.signIn()
        TripSteps.openNotification(id, rate = true)
        assertEquals("RateBookingFragment", AppDriver.topFragment())
        // The label and the reasons appear only after stars are chosen, so they are checked
        // between the star click and the reason click.
        TripSteps.clickIn(R.id.star4)
        assertTrue(AppDriver.texts().containsAll(listOf("Great", "What did you like?", "Friendly driver")))
        AppDriver.click("Friendly driver")
        TripSteps.clickIn(R.id.confirmBtn)
        assertTrue(AppDriver.texts().contains("Thank you"))
        // Only the stars are checked in the stored booking; the chosen reason is not asserted.
        assertTrue(Backend.booking(id).contains("\"VendorRating\":4"))
    }
}
