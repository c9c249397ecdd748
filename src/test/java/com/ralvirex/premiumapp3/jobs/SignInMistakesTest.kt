/*
 * Walks the landing page through sign-in mistakes: an empty password keeps confirm disabled, a
 * malformed email shows its message at once, and a wrong password is refused by the backend,
 * leaving the user on the landing page.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class SignInMistakesTest {

    @After
    fun finish() = AppDriver.finish()

    /** J09: sign-in stays disabled while a field is empty; a malformed email or a wrong password shows its message and stays. */
    @Test
    fun mistakesShowTheirMessageAndStay() {
        AppDriver.start()
        AppDriver.type(R.id.landingEmail, "demo@example.com")
        assertFalse(AppDriver.activity.findViewById<android.view.View>(R.id.landingPageConfirm).isEnabled)
        AppDriver.type(R.id.landingEmail, "demo@example")
        AppDriver.type(R.id.landingPassword, "Passw0rd1")
        AppDriver.click(R.id.landingPageConfirm)
        assertTrue(AppDriver.texts().contains("Invalid email address"))
        AppDriver.type(R.id.landingEmail, "demo@example.com")
        AppDriver.type(R.id.landingPassword, "wrong-password")
        AppDriver.click(R.id.landingPageConfirm)
        // The wrong-password message comes back from the backend off the main thread, so waitFor
        // polls for up to 10 seconds: 20 rounds of a 500 ms settle and a 400 ms sleep.
        assertTrue(waitFor(10) { AppDriver.texts().contains("Incorrect password") })
        assertEquals("LandingPageFragment", AppDriver.topFragment())
    }
}
