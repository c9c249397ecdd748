/*
 * Checks what happens to a saved card whose provider is Opayo. WalletSteps.start seeds the first
 * user's wallet with such a card, and the wallet screen then shows a removal notice. After the
 * notice is confirmed, only the pay-in-the-taxi row remains. Adding an account afterwards makes
 * the wallet load again, which must not bring the notice back.
 */
package com.ralvirex.premiumapp3.jobs

import com.google.gson.JsonParser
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
class MissingCardsNoticeTest {

    @After
    fun finish() = AppDriver.finish()

    /** J64: a card saved with Opayo is dropped now that the preferences name the custom provider; the user is told once. */
    @Test
    fun removedCardsAreExplainedOnce() {
        WalletSteps.start {
            // The lambda edits the JSON passed to WalletSteps.start, replacing the first user's
            // wallet with one Opayo Mastercard.
            it.getAsJsonArray("users")[0].asJsonObject.add("wallet", JsonParser.parseString(
                """[{"type": "CREDIT_CARD", "lastFour": "4444", "cardType": "MASTERCARD", "provider": "Opayo"}]"""))
        }
        WalletSteps.openWallet()
        assertTrue(waitFor(10) { AppDriver.texts().contains("Your saved cards were removed") })
        AppDriver.click(R.id.credentialsConfirm)
        assertFalse(AppDriver.texts().contains("Your saved cards were removed"))
        assertEquals(mapOf("Pay in the taxi" to true), WalletSteps.rows())
        WalletSteps.add("Add an account") // the wallet is downloaded again after the account is saved
        AppDriver.type(R.id.addAccountId, "ACME001")
        AppDriver.type(R.id.addAccountPassword, "acme123")
        AppDriver.click(R.id.addAccountConfirmBtn)
        AppDriver.click(R.id.cancelIcon)
        assertEquals(mapOf("Pay in the taxi" to true, "Acme Ltd" to false), WalletSteps.rows())
        // Checked after the second wallet download, so the notice must appear only once.
        assertFalse(AppDriver.texts().contains("Your saved cards were removed"))
    }
}
