/*
 * Goes from the landing page to the sign-up telephone step and checks two refusals, each with its
 * message, leaving the user on that step.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignUpTelephoneMistakesTest {

    @After
    fun finish() = AppDriver.finish()

    /** J12: an invalid mobile number and one that already has an account are refused on the telephone step. */
    @Test
    fun badNumbersAreRefused() {
        AppDriver.start()
        AppDriver.click("Sign up")
        AppDriver.tap("I agree")
        // Two digits make a number the step rejects as invalid.
        AppDriver.type(R.id.telephoneInput, "12")
        AppDriver.click(R.id.telephoneConfirm)
        assertTrue(AppDriver.texts().contains("Invalid mobile number"))
        // A well-formed number that the backend already holds an account for.
        AppDriver.type(R.id.telephoneInput, "07700900123")
        AppDriver.click(R.id.telephoneConfirm)
        assertTrue(AppDriver.texts().contains("Mobile number already in use"))
        assertEquals("TelephoneFragment", AppDriver.topFragment())
    }
}
