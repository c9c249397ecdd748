package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class RewardsErrorTest {

    @After
    fun finish() = AppDriver.finish()

    /** J40: when the backend can't be reached, Rewards shows its error screen with Try again. */
    @Test
    fun offlineShowsErrorScreen() {
        AppDriver.signInDemo()
        Backend.stop()
        ListsSteps.openMenu("Rewards")
        assertTrue(AppDriver.texts().containsAll(listOf("We could not load your rewards.", "Try again")))
    }
}
