package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeLocationDeniedTest {

    @After
    fun finish() = AppDriver.finish()

    /** J03: without location permission the home screen shows the location bar and its enable button. */
    @Test
    fun deniedLocationShowsEnableBar() {
        startSignedIn()
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Turn on location to find your pick-up faster.", "Turn on")))
    }
}
