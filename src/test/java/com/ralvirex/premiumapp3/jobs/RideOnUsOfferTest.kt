/*
 * Gives the demo account £50 of rewards, opens a booking whose fare they cover, and follows the
 * ride-on-us offer from its dialog to a zero quote.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RideOnUsOfferTest {

    @After
    fun finish() = AppDriver.finish()

    /** J24: £50 of rewards cover the £21.20 fare: the booking screen offers the ride on us once; taken, the stand-in quotes £0.00. */
    @Test
    fun rewardsCoveringTheFareOfferTheRideOnUs() {
        demoHolds(points = 50.0)
        openBookingTo("Trafford", "Trafford Centre")
        assertEquals("RideOnUsDialogFragment", AppDriver.topFragment())
        // Counting exact matches catches the offer's title shown twice, which a containment check
        // would miss.
        assertEquals(1, AppDriver.texts().count { it == "This ride is on us" })
        AppDriver.click(R.id.promoDialogConfirmBtn)
        AppDriver.settle(4000)
        // Taking the offer must set the controller's shared useReward flag before the quote is
        // checked.
        assertTrue(BookingController.useReward)
        TripSteps.sees("£0.00")
    }
}
