/*
 * Checks that the password rule text is shown, saves a new password, then reopens the form with
 * the old password. The second attempt must stay on ChangePasswordFragment and report Incorrect
 * password, which shows the first change was saved.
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
class ChangePasswordTest {

    @After
    fun finish() = AppDriver.finish()

    /** J51: the stand-in's rules show; the new password is saved, so the old one is then refused (warning004). */
    @Test
    fun newPasswordIsSavedAndOldOneRefused() {
        ProfileSteps.openProfile()
        AppDriver.click(R.id.password)
        assertTrue(AppDriver.texts().contains("At least 8 characters with a letter and a digit"))
        val fields = arrayOf(R.id.oldPassword to "Passw0rd1", R.id.newPassword to "N3wPassword", R.id.confirmPassword to "N3wPassword")
        ProfileSteps.submit(R.id.changePasswordConfirm, *fields)
        assertEquals("UserProfileFragment", AppDriver.topFragment())
        AppDriver.click(R.id.password)
        // copyOf leaves fields unchanged and replaces only indices 1 and 2. Index 0 still sends
        // Passw0rd1, which is no longer the current password after the first change.
        ProfileSteps.submit(R.id.changePasswordConfirm, *fields.copyOf().also { it[1] = R.id.newPassword to "Oth3rPassword"; it[2] = R.id.confirmPassword to "Oth3rPassword" })
        assertEquals("ChangePasswordFragment", AppDriver.topFragment())
        assertTrue(waitFor(10) { AppDriver.texts().contains("Incorrect password") })
    }
}
