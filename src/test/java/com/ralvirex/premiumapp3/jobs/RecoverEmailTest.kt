/*
 * Runs email recovery from the landing page. A phone number is entered, and the code the backend
 * issued for that number is read back with Backend.code and typed. The email display screen is
 * checked, and its login button must return to the landing page with the account's email present.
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
class RecoverEmailTest {

    @After
    fun finish() = AppDriver.finish()

    /** J11: the SMS code sent to the account's number shows the account's email, which then fills the sign-in page. */
    @Test
    fun smsCodeShowsTheEmail() {
        AppDriver.start()
        AppDriver.click("Forgotten email?")
        AppDriver.type(R.id.telephoneInput, "07700900123")
        AppDriver.click(R.id.telephoneConfirm)
        assertEquals("ValidationCodeFragment", AppDriver.topFragment())
        // The code comes from the backend instead of a fixed value, so the test follows whatever
        // code was issued.
        AppDriver.type(R.id.validationCode, Backend.code("07700900123"))
        AppDriver.click(R.id.validationCodeConfirm)
        assertEquals("ForgotEmailDisplayFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().contains("demo@example.com"))
        AppDriver.click(R.id.forgotEmailDisplayLogin)
        assertEquals("LandingPageFragment", AppDriver.topFragment())
        // Finding the email again on the landing page shows it was carried over into the sign-in
        // form.
        assertTrue(AppDriver.texts().contains("demo@example.com"))
    }
}
