package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddCardInvalidTest {

    @After
    fun finish() = AppDriver.finish()

    /**
     * J57: a number failing the Luhn check, a past expiry and a short CVV are refused before anything is sent; what is
     * typed reads on the dark card behind it, and the refused fields turn red.
     */
    @Test
    fun invalidCardIsRefusedBeforeSending() {
        WalletSteps.start(WalletSteps.provider("Opayo"))
        WalletSteps.openWallet()
        WalletSteps.add("Add a payment card")
        WalletSteps.fillCard("4111 1111 1111 1112", "01/20", "12")
        assertTrue(WalletSteps.cardFieldsRead())
        AppDriver.click(R.id.addCardConfirm)
        assertEquals("AddCardFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().contains("Your card could not be added"))
        val red = AppDriver.activity.getColor(R.color.red)
        assertTrue(listOf(R.id.cardNumber, R.id.expiryDate, R.id.cvv).map { AppDriver.activity.findViewById<TextView>(it) }
            .all { it.currentTextColor == red && contrastBehind(it) >= 3 })
        AppDriver.activity.onBackPressedDispatcher.onBackPressed()
        AppDriver.settle()
        assertEquals(mapOf("Pay in the taxi" to true), WalletSteps.rows())
    }
}
