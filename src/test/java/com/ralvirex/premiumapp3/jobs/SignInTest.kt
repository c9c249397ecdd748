/*
 * Signs the demo account in from the landing page and checks the confirm icon, the screen reached,
 * the shared login flag and that the loading animation is gone.
 */
package com.ralvirex.premiumapp3.jobs

import android.view.View
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @After
    fun finish() = AppDriver.finish()

    /** J09: the demo account signs in from the landing page's confirm button and reaches the home screen, the loading animation gone. */
    @Test
    fun signInReachesHome() {
        AppDriver.start()
        AppDriver.type(R.id.landingEmail, "demo@example.com")
        AppDriver.type(R.id.landingPassword, "Passw0rd1")
        // The icon button pairs the tick icon with the word OK as its content description.
        assertEquals(RalvirexIcons.Icon.aci_tick to "OK", iconAndWord(R.id.landingPageConfirmIcon))
        AppDriver.click(R.id.landingPageConfirm)
        // Five seconds of settling lets the sign-in request and navigation finish before the home
        // screen is checked.
        AppDriver.settle(5000)
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
        assertTrue(ProfileController.isLoggedIn)
        assertFalse(AppDriver.activity.findViewById<View>(R.id.loadingProgressAnimation).isShown)
    }
}
