/*
 * Enters too short a number and expects a refusal. It then enters a valid number and answers the
 * code screen with a wrong code. The stored telephone must stay the original one.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.ProfileController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class ChangeTelephoneMistakesTest {

    @After
    fun finish() = AppDriver.finish()

    /** J50: an invalid number is refused, and a wrong SMS code leaves the number unchanged. */
    @Test
    fun invalidNumberOrWrongCodeIsRefused() {
        ProfileSteps.openProfile()
        AppDriver.click(R.id.phone)
        ProfileSteps.submit(R.id.changeTelephoneConfirm, R.id.telephone to "12", R.id.telephonePassword to "Passw0rd1")
        assertTrue(AppDriver.texts().contains("Invalid mobile number"))
        ProfileSteps.submit(R.id.changeTelephoneConfirm, R.id.telephone to "07700900456")
        // The chosen code always differs from the real one. If Backend sent 000000 the test uses
        // 111111; otherwise it uses 000000.
        val wrong = if (Backend.code("+447700900456") == "000000") "111111" else "000000"
        ProfileSteps.submit(R.id.validationCodeConfirm, R.id.validationCode to wrong)
        assertEquals("ValidationCodeFragment", AppDriver.topFragment())
        // The first argument is the assertion message, so a failure prints every visible text.
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains(AppDriver.activity.getString(R.string.error_validation_code)))
        // The original number is kept in its national form.
        assertEquals("07700900123", ProfileController.telephone)
    }
}
