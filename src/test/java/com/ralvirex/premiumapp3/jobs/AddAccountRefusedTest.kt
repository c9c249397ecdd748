/*
 * Opens the add-account form from the wallet and tries two bad passwords. One made only of spaces
 * must leave Confirm disabled; a wrong one must bring up a refusal dialog whose Close returns to
 * the form.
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
class AddAccountRefusedTest {

    @After
    fun finish() = AppDriver.finish()

    /** J63: a blank password keeps Confirm off; a wrong one is refused by the stand-in and nothing is added. */
    @Test
    fun blankOrWrongPasswordAddsNothing() {
        WalletSteps.start()
        WalletSteps.openWallet()
        WalletSteps.add("Add an account")
        AppDriver.type(R.id.addAccountId, "ACME001")
        // Only spaces, so the check that follows shows that whitespace counts as blank.
        AppDriver.type(R.id.addAccountPassword, "   ")
        assertFalse(AppDriver.activity.findViewById<android.view.View>(R.id.addAccountConfirmBtn).isEnabled)
        AppDriver.type(R.id.addAccountPassword, "wrong")
        AppDriver.click(R.id.addAccountConfirmBtn)
        assertTrue(AppDriver.texts().contains("Account not added"))
        AppDriver.click("Close")
        // After Close the form is still on top, so a refusal does not leave the screen.
        assertEquals("AddAccountFragment", AppDriver.topFragment())
    }
}
