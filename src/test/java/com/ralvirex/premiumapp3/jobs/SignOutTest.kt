/*
 * Signs in, checks the backend has one registered device and the installed version, signs out from
 * the menu, then checks that the app's session, token and stored login are cleared, the device
 * list is empty and the recorded version is unchanged.
 */
package com.ralvirex.premiumapp3.jobs

import androidx.core.content.pm.PackageInfoCompat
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
import org.robolectric.RuntimeEnvironment
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @After
    fun finish() = AppDriver.finish()

    /** J14: signing out from the side menu clears the session and stored login, unregisters the device and shows the landing page. */
    @Test
    fun signOutReturnsToLanding() {
        AppDriver.signInDemo()
        // Sign-in must register exactly one device for the demo account.
        assertEquals(1, Backend.devices("demo@example.com").size)
        assertEquals(installedVersionCode(), Backend.appVersion("demo@example.com"))
        signOutFromMenu()
        AppDriver.settle(5000)
        assertEquals("LandingPageFragment", AppDriver.topFragment())
        assertFalse(ProfileController.isLoggedIn)
        assertFalse(Tasks.hasToken())
        assertEquals("", PreferencesController.getAutoLoginToken())
        assertTrue(Backend.devices("demo@example.com").isEmpty())
        assertEquals(installedVersionCode(), Backend.appVersion("demo@example.com"))
    }

    /**
     * Reads the installed package's version code as a long via PackageInfoCompat and turns it into
     * a string to compare with the backend's record.
     */
    private fun installedVersionCode() = RuntimeEnvironment.getApplication().let {
        PackageInfoCompat.getLongVersionCode(it.packageManager.getPackageInfo(it.packageName, 0)).toString()
    }
}
