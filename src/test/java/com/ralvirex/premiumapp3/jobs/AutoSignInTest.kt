/*
 * Starts with the default stored token and checks what signing in again leaves behind: the profile
 * logged in with its first name, the booking list requested, the slogan and startup logo loaded,
 * and the home screen on top.
 */
package com.ralvirex.premiumapp3.jobs

import android.widget.TextView
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoSignInTest {

    @After
    fun finish() = AppDriver.finish()

    /** J02 (and J01's load-up screen): a stored token signs the user in again; the home screen opens. */
    @Test
    fun storedTokenSignsInAgain() {
        startSignedIn()
        assertTrue(ProfileController.isLoggedIn)
        assertEquals("Demo", ProfileController.firstName)
        assertTrue(ServiceController.isBookingListAttempted)
        // The slogan is read straight from its view; the logo is checked through ImageController
        // instead.
        assertEquals("Your ride, on time", AppDriver.activity.findViewById<TextView>(R.id.slogan).text.toString())
        assertNotNull(ImageController.getStartupLogoBitmap())
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
    }
}
