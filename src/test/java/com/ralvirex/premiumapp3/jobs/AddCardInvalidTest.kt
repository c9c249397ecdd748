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
class AddCardInvalidTest {

    @After
    fun finish() = AppDriver.finish()

    /** J57: a number failing the Luhn check, a past expiry and a short CVV are refused before anything is sent. */
    @Test
    fun invalidCardIsRefusedBeforeSending() {
        WalletSteps.start(WalletSteps.provider("Opayo"))
        WalletSteps.openWallet()
        WalletSteps.add("Add a payment card")
        WalletSteps.fillCard("4111 1111 1111 1112", "01/20", "12")
        AppDriver.click(R.id.addCardConfirm)
        assertEquals("AddCardFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().contains("Your card could not be added"))
        AppDriver.activity.onBackPressedDispatcher.onBackPressed()
        AppDriver.settle()
        assertEquals(mapOf("Pay in the taxi" to true), WalletSteps.rows())
    }
}
