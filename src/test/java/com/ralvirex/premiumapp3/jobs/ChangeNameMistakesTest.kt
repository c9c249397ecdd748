/*
 * Submits three refused first names on one change-name form: a blank name, the current name, and a
 * valid name with a wrong password. Afterwards the screen must still be ChangeFirstNameFragment
 * and ProfileController.firstName must still be "Demo".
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

@RunWith(RobolectricTestRunner::class)
class ChangeNameMistakesTest {

    @After
    fun finish() = AppDriver.finish()

    /** J48: a blank name, the current name and a wrong password are refused and the name stays. */
    @Test
    fun blankSameOrWrongPasswordIsRefused() {
        ProfileSteps.openProfile()
        AppDriver.click(R.id.firstName)
        // The name is three spaces, so the blank check must trim before it tests for an empty
        // name.
        ProfileSteps.submit(R.id.changeFirstNameConfirm, R.id.changeFirstName to "   ", R.id.firstNamePassword to "Passw0rd1")
        assertTrue(AppDriver.texts().contains("Please enter a name"))
        ProfileSteps.submit(R.id.changeFirstNameConfirm, R.id.changeFirstName to "Demo")
        assertTrue(AppDriver.texts().contains("That is already your name"))
        ProfileSteps.submit(R.id.changeFirstNameConfirm, R.id.changeFirstName to "Dana", R.id.firstNamePassword to "wrong1")
        // The wrong-password error is awaited with waitFor, while the two refusals above are read
        // at once.
        assertTrue(waitFor(10) { AppDriver.texts().contains("Incorrect password") })
        assertEquals("ChangeFirstNameFragment", AppDriver.topFragment())
        assertEquals("Demo", ProfileController.firstName)
    }
}
