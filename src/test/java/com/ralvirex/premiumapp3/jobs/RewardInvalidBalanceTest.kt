/*
 * Gives the account £10 of rewards and turns off AllowLoyaltyBelowQuote in the backend's
 * preferences. The rewards screen must then show the invalid-balance message with no apply button,
 * and BookingController.useReward stays false.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardInvalidBalanceTest {

    @After
    fun finish() = AppDriver.finish()

    /** J24: where rewards may not be used below the fare, £10 against £21.20 shows the invalid-balance screen, with nothing to apply. */
    @Test
    fun tooFewPointsShowInvalidBalance() {
        // 10.0 is below the £21.20 fare, and the edit adds the preference that forbids using
        // rewards below the quote.
        demoHolds(points = 10.0) { it.getAsJsonObject("preferences").addProperty("AllowLoyaltyBelowQuote", false) }
        openRewards()
        TripSteps.sees("Use your rewards", "£10.00", "Your reward balance does not cover the price of this journey.")
        // isShown is false whether the apply button is hidden, gone or inside a hidden parent.
        assertFalse(AppDriver.activity.findViewById<android.view.View>(R.id.validBalanceApply).isShown)
        // Nothing was applied, so the booking's reward flag stays off.
        assertFalse(BookingController.useReward)
    }
}
