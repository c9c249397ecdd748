/*
 * Drives the custom provider's card flow to its 3-D Secure page, answers the page, declines the
 * default prompt and then picks the card from the wallet list.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.wallets.CustomPayController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class AddCardCustomTest {

    @After
    fun finish() = AppDriver.finish()

    /** J59 and J55: a card saved with the custom provider once its 3-D Secure page is passed, made the default later from the list. */
    @Test
    fun cardIsSavedWithCustomProviderAfterThreeDSecure() {
        WalletSteps.customCardToThreeDSecurePage()
        // Until the page is answered, the backend's wallet holds only Cash, so nothing is saved
        // early.
        assertEquals(listOf("Cash"), Backend.wallet("demo@example.com"))
        // The !! fails here if CustomPayController holds no page data yet.
        WalletSteps.answerPage(R.id.customPayWebView, CustomPayController.threeDPageData!!.url, "answer=ok")
        assertTrue(waitFor(10) { AppDriver.texts().contains("Use this card for future bookings?") })
        // Cancel on the prompt keeps Pay in the taxi as the default; the next assertion checks
        // this before the tap changes it.
        AppDriver.click(R.id.cancelIcon)
        assertEquals("SelectPaymentFragment", AppDriver.topFragment())
        assertEquals(mapOf("Pay in the taxi" to true, "•••• 1111" to false), WalletSteps.rows())
        AppDriver.tap("•••• 1111")
        assertEquals(mapOf("Pay in the taxi" to false, "•••• 1111" to true), WalletSteps.rows())
    }
}
