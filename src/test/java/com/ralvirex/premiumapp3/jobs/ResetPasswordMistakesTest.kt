/*
 * Walks the forgotten password form through two bad inputs. The confirm button starts disabled
 * with the field empty. A malformed address then shows the format error, and a well-formed address
 * with no account shows the lookup error, all without leaving the form.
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
class ResetPasswordMistakesTest {

    @After
    fun finish() = AppDriver.finish()

    /** J10: a malformed address and an address with no account show their errors and stay. */
    @Test
    fun badAddressesShowErrors() {
        AppDriver.start()
        AppDriver.click("Forgotten password?")
        // The field is still empty here, so the button starts disabled.
        assertFalse(AppDriver.activity.findViewById<android.view.View>(R.id.forgotPasswordConfirm).isEnabled)
        // The address has no domain part, so it is malformed.
        AppDriver.type(R.id.forgotEmail, "nobody@")
        AppDriver.click(R.id.forgotPasswordConfirm)
        assertTrue(AppDriver.texts().contains("Invalid email address"))
        // This address is well formed, so the error that follows comes from the account lookup
        // rather than the format check.
        AppDriver.type(R.id.forgotEmail, "nobody@example.com")
        AppDriver.click(R.id.forgotPasswordConfirm)
        assertTrue(AppDriver.texts().contains("No account uses this email address"))
        // Both errors keep the user on the same screen.
        assertEquals("ForgotPasswordFragment", AppDriver.topFragment())
    }
}
