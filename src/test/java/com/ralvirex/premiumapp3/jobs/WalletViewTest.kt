/*
 * Robolectric test of the Wallet screen. After WalletSteps starts the app and opens the Wallet, it
 * expects SelectPaymentFragment on top, a "Payment methods" text that passes
 * clearsNavigationButton, and exactly one row, "Pay in the taxi", mapped to true. AppDriver.finish
 * runs after each test.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletViewTest {

    @After
    fun finish() = AppDriver.finish()

    /** J54: the side menu's Wallet lists the stand-in's payment methods, the default marked. */
    @Test
    fun walletListsPaymentMethods() {
        WalletSteps.start()
        WalletSteps.openWallet()
        assertEquals("SelectPaymentFragment", AppDriver.topFragment())
        assertTrue(clearsNavigationButton(textView("Payment methods")))
        assertEquals(mapOf("Pay in the taxi" to true), WalletSteps.rows())
    }
}
