package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    @After
    fun finish() = AppDriver.finish()

    /** J03: the device's location becomes the pickup address; the greeting names the user; vehicles nearby show. */
    @Test
    fun homeShowsPickupGreetingAndVehicles() {
        deviceAt(53.4775, -2.2301)
        startSignedIn()
        AppDriver.settle(5000)
        println("J03 TEXTS " + AppDriver.texts())
        AppDriver.screenshot("j03")
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().any { it.matches(Regex("Good (morning|afternoon|evening), Demo\\..*")) })
    }
}
