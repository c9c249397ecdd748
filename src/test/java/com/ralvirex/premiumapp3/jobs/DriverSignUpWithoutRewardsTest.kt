package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DriverSignUpWithoutRewardsTest {

    @After
    fun finish() = AppDriver.finish()

    /** J68 with loyalty off: no Rewards row, and the on-boarding row that takes its place still opens the driver page. */
    @Test
    fun onBoardingRowTakesRewardsPlace() {
        AppDriver.settings { it.getAsJsonObject("preferences").addProperty("LoyaltyEnabled", false) }
        AppDriver.signInDemo()
        openSideMenu()
        assertFalse(AppDriver.texts().contains("Rewards"))
        tapMenuItem("Drive with us")
        assertEquals("https://www.taxi-booking.example/drive", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
    }
}
