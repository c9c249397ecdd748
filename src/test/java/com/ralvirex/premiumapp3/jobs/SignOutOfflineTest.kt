/*
 * Signs in, stops the backend, then signs out from the menu and checks that the device still drops
 * its session: the landing page shows, no token is held and the stored auto-login token is empty.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.utils.Tasks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class SignOutOfflineTest {

    @After
    fun finish() = AppDriver.finish()

    /** J14: with the backend out of reach, sign-out still happens on the device. */
    @Test
    fun signOutOfflineStillSignsOut() {
        AppDriver.signInDemo()
        Backend.stop()
        signOutFromMenu()
        // Eight seconds, longer than the online test's five, gives the failing sign-out call time
        // to end.
        AppDriver.settle(8000)
        assertEquals("LandingPageFragment", AppDriver.topFragment())
        assertFalse(Tasks.hasToken())
        assertEquals("", PreferencesController.getAutoLoginToken())
    }
}
