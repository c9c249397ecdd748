/*
 * Submits three refused passwords on one change-password form. Only the first submit fills the old
 * password; the later ones change just the new and confirm fields. After each refusal the form
 * stays on ChangePasswordFragment.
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
class ChangePasswordMistakesTest {

    @After
    fun finish() = AppDriver.finish()

    /** J51: a repeat that differs, the current password again, and one failing the stand-in's rule are refused. */
    @Test
    fun mismatchSameOrWeakPasswordIsRefused() {
        ProfileSteps.openProfile()
        AppDriver.click(R.id.password)
        // The two new values differ by one character, "o" against "0", so only the match check can
        // refuse them.
        ProfileSteps.submit(R.id.changePasswordConfirm, R.id.oldPassword to "Passw0rd1", R.id.newPassword to "N3wPassword", R.id.confirmPassword to "N3wPassw0rd")
        assertTrue(AppDriver.texts().contains("The new passwords do not match"))
        ProfileSteps.submit(R.id.changePasswordConfirm, R.id.newPassword to "Passw0rd1", R.id.confirmPassword to "Passw0rd1")
        assertTrue(AppDriver.texts().contains("The new password must be different"))
        // "lettersonly" is long enough but has no digit, so it fails the "letter and a digit" rule
        // shown in ChangePasswordTest.
        ProfileSteps.submit(R.id.changePasswordConfirm, R.id.newPassword to "lettersonly", R.id.confirmPassword to "lettersonly")
        assertTrue(AppDriver.texts().contains("Password too weak"))
        assertEquals("ChangePasswordFragment", AppDriver.topFragment())
    }
}
