/*
 * Adds a card with the PayPal provider. Confirm opens the provider's web page, and the backend's
 * wallet stays at Cash until the page is answered. The card must then be the default in the app's
 * list and be saved in the backend.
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
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class AddCardPayPalTest {

    @After
    fun finish() = AppDriver.finish()

    /** J60: the card goes to PayPal's vault with a fresh OAuth token; once approved on PayPal's page it is saved and made the default. */
    @Test
    fun cardIsVaultedWithPayPal() {
        WalletSteps.start(WalletSteps.provider("PayPal"))
        WalletSteps.openWallet()
        WalletSteps.add("Add a payment card")
        WalletSteps.fillCard("5555555555554444", "11/29", "321")
        AppDriver.click(R.id.addCardConfirm)
        // The web view shows only some time after Confirm, so the check waits; the assertion fails
        // if it never shows.
        assertTrue(waitFor(10) { AppDriver.activity.findViewById<android.view.View>(R.id.payPalWebView).isShown })
        assertEquals(listOf("Cash"), Backend.wallet("demo@example.com"))
        WalletSteps.answerPage(R.id.payPalWebView)
        assertTrue(waitFor(10) { AppDriver.texts().contains("Use this card for future bookings?") })
        AppDriver.click(R.id.confirmIcon)
        assertEquals(mapOf("Pay in the taxi" to false, "•••• 4444" to true), WalletSteps.rows())
        // The backend names the card by its type and last digits, unlike the masked row in the
        // app.
        assertEquals(listOf("Cash", "MASTERCARD ending 4444"), Backend.wallet("demo@example.com"))
    }
}
