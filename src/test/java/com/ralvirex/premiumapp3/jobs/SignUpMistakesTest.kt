package com.ralvirex.premiumapp3.jobs

import android.view.View
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignUpMistakesTest {

    @After
    fun finish() = AppDriver.finish()

    /** J12: a malformed email, an email already used and a password against the stand-in's rule each stop sign-up with their message; the contract needs both switches. */
    @Test
    fun credentialMistakesAreRefused() {
        signUpToCredentials("07700900457")
        enterEmail("ada@example")
        assertTrue(AppDriver.texts().contains("Invalid email address"))
        enterEmail("demo@example.com")
        assertTrue(AppDriver.texts().contains("Email address already in use"))
        assertFalse(AppDriver.activity.findViewById<View>(R.id.credentialsConfirm).isEnabled)
        enterEmail("ada@example.com")
        AppDriver.type(R.id.credentialsPassword, "password")
        AppDriver.click(R.id.credentialsConfirm)
        assertTrue(AppDriver.texts().containsAll(listOf("Password too weak", "At least 8 characters with a letter and a digit")))
        assertEquals("SignUpCredentialsFragment", AppDriver.topFragment())
        // The contract: confirm stays off until both switches are on.
        AppDriver.type(R.id.credentialsPassword, "Secret123")
        AppDriver.click(R.id.credentialsConfirm)
        AppDriver.activity.findViewById<android.widget.CompoundButton>(R.id.tosSwitch).isChecked = true
        AppDriver.settle(500)
        assertFalse(AppDriver.activity.findViewById<View>(R.id.contractConfirm).isEnabled)
        AppDriver.click(R.id.contractConfirm)
        assertEquals("SignUpContractFragment", AppDriver.topFragment())
    }
}
