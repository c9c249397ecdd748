/*
 * Starts with a stored token the backend does not know. The app must sign out fully: not logged
 * in, the stored token cleared to an empty string, and the landing page on top.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoSignInExpiredTest {

    @After
    fun finish() = AppDriver.finish()

    /** J02: a token the backend no longer knows is dropped and the landing page shows. */
    @Test
    fun expiredTokenFallsBackToLandingPage() {
        // Only the token passed here differs from AutoSignInTest's start.
        startSignedIn("0123456789abcdef0123456789abcdef")
        assertFalse(ProfileController.isLoggedIn)
        assertEquals("", PreferencesController.getAutoLoginToken())
        assertEquals("LandingPageFragment", AppDriver.topFragment())
    }
}
