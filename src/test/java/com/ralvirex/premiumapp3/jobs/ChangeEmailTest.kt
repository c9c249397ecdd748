/*
 * With the Email validation method, a new address first leads to ValidationCodeFragment. Only the
 * second submit, carrying the code from Backend, returns to UserProfileFragment with the new
 * address shown.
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
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class ChangeEmailTest {

    @After
    fun finish() = AppDriver.finish()

    /** J49: with e-mail validation, the code the stand-in mails to the new address confirms the change. */
    @Test
    fun newEmailConfirmedByCodeIsSaved() {
        ProfileSteps.openProfile(ProfileSteps.validationMethod("Email"))
        AppDriver.click(R.id.email)
        ProfileSteps.submit(R.id.changeEmailConfirm, R.id.changeEmail to "dana@example.com", R.id.emailPassword to "Passw0rd1")
        assertEquals("ValidationCodeFragment", AppDriver.topFragment())
        // Backend.code is looked up by the new address, the one the code was sent to, not by the
        // current one.
        ProfileSteps.submit(R.id.validationCodeConfirm, R.id.validationCode to Backend.code("dana@example.com"))
        assertEquals("UserProfileFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().contains("dana@example.com"))
    }
}
