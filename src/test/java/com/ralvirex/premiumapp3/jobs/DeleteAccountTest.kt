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
class DeleteAccountTest {

    @After
    fun finish() = AppDriver.finish()

    /** J53: password, a reason and "are you sure" (showing the reward balance to be lost) delete the account on the stand-in; its login then fails. */
    @Test
    fun confirmedDeletionRemovesTheAccount() {
        ProfileSteps.openProfile { it.getAsJsonArray("users")[0].asJsonObject.addProperty("loyaltyBalance", 23.45) }
        AppDriver.click(R.id.deleteProfile)
        AppDriver.click(R.id.deleteAccount)
        ProfileSteps.submit(R.id.landingPageConfirm, R.id.landingPassword to "Passw0rd1")
        assertEquals("ReasonForLeavingFragment", AppDriver.topFragment())
        ProfileSteps.tap("Prices are too high")
        assertTrue(AppDriver.activity.findViewById<android.view.View>(R.id.reasonDeleteAccount).isEnabled)
        AppDriver.click(R.id.reasonDeleteAccount)
        // The fleet's rewards are cash, so the balance about to be lost shows as the Rewards screen shows it.
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("£23.45"))
        AppDriver.click(R.id.deleteAccountButton)
        ProfileSteps.confirmDialog()
        assertEquals("LandingPageFragment", AppDriver.topFragment())
        ProfileSteps.submit(R.id.landingPageConfirm, R.id.landingEmail to "demo@example.com", R.id.landingPassword to "Passw0rd1")
        assertEquals("LandingPageFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Incorrect password"))
    }
}
