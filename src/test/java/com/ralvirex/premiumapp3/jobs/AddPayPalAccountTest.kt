/*
 * Links a PayPal account through the wallet's PayPal option. The test answers the add fragment's
 * web page and accepts the default prompt; the wallet list must then show PayPal as the default in
 * place of cash.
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
class AddPayPalAccountTest {

    @After
    fun finish() = AppDriver.finish()

    /** J61: the wallet's PayPal option opens PayPal's page; once approved the account is saved and made the default. */
    @Test
    fun payPalAccountIsLinked() {
        WalletSteps.start(WalletSteps.provider("PayPal"))
        WalletSteps.openWallet()
        WalletSteps.add("PayPal")
        assertEquals("AddPayPalAccountFragment", AppDriver.topFragment())
        WalletSteps.answerPage(R.id.payPalWebView)
        // This prompt names a payment method, not a card, and appears only after the page's answer
        // is handled, hence the wait.
        assertTrue(waitFor(10) { AppDriver.texts().contains("Use this payment method for future bookings?") })
        AppDriver.click(R.id.confirmIcon)
        assertEquals("SelectPaymentFragment", AppDriver.topFragment())
        assertEquals(mapOf("Pay in the taxi" to false, "PayPal" to true), WalletSteps.rows())
    }
}
