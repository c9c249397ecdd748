/*
 * Changes the mobile number, then confirms it with the code Backend holds for the new number. The
 * change counts as saved only after the code screen returns to UserProfileFragment.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.ProfileController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class ChangeTelephoneTest {

    @After
    fun finish() = AppDriver.finish()

    /** J50: a new mobile number, confirmed with the code the stand-in texts to it, is saved. */
    @Test
    fun newNumberConfirmedBySmsCodeIsSaved() {
        ProfileSteps.openProfile()
        AppDriver.click(R.id.phone)
        ProfileSteps.submit(R.id.changeTelephoneConfirm, R.id.telephone to "07700900456", R.id.telephonePassword to "Passw0rd1")
        assertEquals("ValidationCodeFragment", AppDriver.topFragment())
        ProfileSteps.submit(R.id.validationCodeConfirm, R.id.validationCode to Backend.code("+447700900456"))
        assertEquals("UserProfileFragment", AppDriver.topFragment())
        // The number typed as 07700900456 is stored in the international form +447700900456.
        // Backend.code is looked up by that same form.
        assertEquals("+447700900456", ProfileController.telephone)
    }
}
