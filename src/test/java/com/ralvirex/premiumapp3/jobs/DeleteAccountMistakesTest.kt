/*
 * Walks the delete-account flow from the profile through two failure points. A wrong password
 * keeps the landing page up with an error, and the right password leads to a Delete control that
 * stays disabled until the user gives a reason.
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

@RunWith(RobolectricTestRunner::class)
class DeleteAccountMistakesTest {

    @After
    fun finish() = AppDriver.finish()

    /** J53: a wrong password stops at verification; Delete stays off until a reason is chosen or typed. */
    @Test
    fun wrongPasswordOrNoReasonGoesNoFurther() {
        ProfileSteps.openProfile()
        AppDriver.click(R.id.deleteProfile)
        AppDriver.click(R.id.deleteAccount)
        ProfileSteps.submit(R.id.landingPageConfirm, R.id.landingPassword to "wrong1")
        assertEquals("LandingPageFragment", AppDriver.topFragment())
        // The error can appear only after the check returns, so the text is polled with waitFor
        // rather than read once.
        assertTrue(waitFor(10) { AppDriver.texts().contains("Incorrect password") })
        ProfileSteps.submit(R.id.landingPageConfirm, R.id.landingPassword to "Passw0rd1")
        // The view is looked up once and read again after later steps, because its enabled state
        // changes on the same view.
        val delete = AppDriver.activity.findViewById<android.view.View>(R.id.reasonDeleteAccount)
        assertFalse(delete.isEnabled)
        AppDriver.click(R.id.cardOther)
        // Choosing Other and then typing a reason is the step that is expected to enable Delete.
        AppDriver.type(R.id.otherReasonText, "Moving abroad")
        assertTrue(delete.isEnabled)
    }
}
