/*
 * Fills and confirms a card with the Opayo provider, accepts the default prompt and checks that
 * the new card is now the wallet's default and cash is not.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddCardOpayoTest {

    @After
    fun finish() = AppDriver.finish()

    /** J57: Opayo's session key, card identifier and save; the card is made the default. */
    @Test
    fun cardIsSavedThroughOpayo() {
        WalletSteps.start(WalletSteps.provider("Opayo"))
        WalletSteps.openWallet()
        WalletSteps.add("Add a payment card")
        WalletSteps.fillCard("5555555555554444", "11/29", "321")
        AppDriver.click(R.id.addCardConfirm)
        AppDriver.click(R.id.confirmIcon)
        // The row label keeps only the number's last four digits, here 4444.
        assertEquals(mapOf("Pay in the taxi" to false, "•••• 4444" to true), WalletSteps.rows())
    }
}
