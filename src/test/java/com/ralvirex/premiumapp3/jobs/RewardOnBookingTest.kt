package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardOnBookingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J24: £10 of rewards (below the £21.20 fare, which the stand-in allows) are applied; the stand-in's quote drops to £11.20. */
    @Test
    fun rewardLowersTheQuote() {
        demoHolds(points = 10.0, edit = TripSteps::dayRates)
        openRewards()
        TripSteps.sees("Use your rewards", "£10.00", "Apply rewards")
        AppDriver.click(R.id.validBalanceApply)
        AppDriver.settle(4000)
        TripSteps.sees("£11.20")
        assertEquals("BookingFragment", AppDriver.topFragment())
    }
}

/** Opens the booking screen to the Trafford Centre and the rewards offered for it through Promos and rewards. */
internal fun openRewards() {
    openBookingTo("Trafford", "Trafford Centre")
    AppDriver.clickRow("Promos and rewards")
    AppDriver.click(R.id.promoChoiceUseReward)
    AppDriver.settle(4000)
}
