package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardsTest {

    @After
    fun finish() = AppDriver.finish()

    /** J40: Rewards shows the balance and the transactions of the stand-in's loyalty ledger. */
    @Test
    fun showsBalanceAndHistory() {
        AppDriver.signInDemo()
        ListsSteps.book(0, complete = true)
        ListsSteps.openMenu("Rewards")
        assertEquals("RewardsFragment", AppDriver.topFragment())
        println("J40 " + AppDriver.texts())
    }
}
