package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RatePromptTest {

    @After
    fun finish() = AppDriver.finish()

    /** J38: after sign-in the latest completed, unrated journey prompts for a rating; its stars lead to the rating screen. */
    @Test
    fun promptLeadsToRating() {
        TripSteps.preference("BookingPointDeliveryURL", "\"\"") // no delivery hint to wait for
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Completed")
        TripSteps.signIn()
        AppDriver.settle(5000)
        assertEquals("RateBookingDialogFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("How did ${TripSteps.field(id, "DriverForename")} do?", "You earned ${TripSteps.money(TripSteps.number(id, "LoyaltyReward"))} on this journey.")))
        TripSteps.clickIn(R.id.star4)
        TripSteps.clickIn(R.id.confirmButton)
        assertEquals("RateBookingFragment", AppDriver.topFragment())
    }
}
