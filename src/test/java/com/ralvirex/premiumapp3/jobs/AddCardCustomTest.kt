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
class AddCardCustomTest {

    @After
    fun finish() = AppDriver.finish()

    /** J59 (no 3-D Secure asked) and J55: a card saved with the custom provider, made the default later from the list. */
    @Test
    fun cardIsSavedWithCustomProvider() {
        WalletSteps.start()
        WalletSteps.openWallet()
        WalletSteps.add("Add a payment card")
        WalletSteps.fillCard("4111 1111 1111 1111", "12/30", "123")
        AppDriver.click(R.id.addCardConfirm)
        assertTrue(AppDriver.texts().contains("Use this card for future bookings?"))
        AppDriver.click(R.id.cancelIcon)
        assertEquals("SelectPaymentFragment", AppDriver.topFragment())
        assertEquals(mapOf("Pay in the taxi" to true, "•••• 1111" to false), WalletSteps.rows())
        AppDriver.tap("•••• 1111")
        assertEquals(mapOf("Pay in the taxi" to false, "•••• 1111" to true), WalletSteps.rows())
    }
}
