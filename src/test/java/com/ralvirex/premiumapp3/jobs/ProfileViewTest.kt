package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileViewTest {

    @After
    fun finish() = AppDriver.finish()

    /** J47: the side menu's name bar opens the profile with the account's details from the stand-in. */
    @Test
    fun nameBarOpensProfile() {
        ProfileSteps.openProfile()
        assertEquals("UserProfileFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Demo Passenger", "Demo", "Passenger", "demo@example.com", "07700900123", "Delete account")))
    }
}
