/*
 * Enters a code that differs in every character from the one the backend issued. It checks that
 * the app stays on the code screen and shows the error.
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
class RecoverEmailWrongCodeTest {

    @After
    fun finish() = AppDriver.finish()

    /** J11: a wrong SMS code shows the error and stays on the code screen. */
    @Test
    fun wrongCodeShowsError() {
        AppDriver.start()
        AppDriver.click("Forgotten email?")
        AppDriver.type(R.id.telephoneInput, "07700900123")
        AppDriver.click(R.id.telephoneConfirm)
        // Each character is shifted up by one and '9' wraps to '0', so every position changes
        // while the length stays the same; for example 4829 becomes 5930.
        val wrong = Backend.code("07700900123")!!.map { if (it == '9') '0' else it + 1 }.joinToString("")
        AppDriver.type(R.id.validationCode, wrong)
        AppDriver.click(R.id.validationCodeConfirm)
        assertEquals("ValidationCodeFragment", AppDriver.topFragment())
        // The error appears only after the backend answers, so it is polled for with waitFor.
        assertTrue(waitFor(10) { AppDriver.texts().contains("Incorrect code") })
    }
}
