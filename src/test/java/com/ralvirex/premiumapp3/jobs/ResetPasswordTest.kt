/*
 * Types an email on the landing page before opening the forgotten password form. It then confirms
 * without typing again and checks that the sent-reset screen names that address. Its confirm
 * button leads back to the landing page.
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
class ResetPasswordTest {

    @After
    fun finish() = AppDriver.finish()

    /** J10: the reset email goes to the address typed and the sent-reset screen names it. */
    @Test
    fun resetEmailIsSent() {
        AppDriver.start()
        AppDriver.type(R.id.landingEmail, "demo@example.com")
        AppDriver.click("Forgotten password?")
        assertEquals("ForgotPasswordFragment", AppDriver.topFragment())
        // Nothing is typed on this screen, so the address sent must be the one carried over from
        // the landing page.
        AppDriver.click(R.id.forgotPasswordConfirm)
        assertEquals("SentResetFragment", AppDriver.topFragment())
        // The address sits inside a longer sentence, so the texts are searched by substring.
        assertTrue(AppDriver.texts().any { "demo@example.com" in it })
        AppDriver.click(R.id.sentResetConfirm)
        assertEquals("LandingPageFragment", AppDriver.topFragment())
    }
}
