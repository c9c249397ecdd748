package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.ServiceController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartUpTest {

    @After
    fun finish() = AppDriver.finish()

    /** J01: the preferences come from the stand-in and a new user lands on sign in / sign up. */
    @Test
    fun launchLoadsPreferencesAndShowsLandingPage() {
        AppDriver.start()
        assertTrue(ServiceController.isPreferencesLoaded)
        assertEquals("LandingPageFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Email address", "Password", "Sign up")))
    }
}
