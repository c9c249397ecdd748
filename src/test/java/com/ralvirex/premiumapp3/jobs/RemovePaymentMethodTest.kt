/*
 * Adds an account payment method from the wallet and closes the add screen. The test checks the
 * rows, a map from each label to a boolean, then swipes the new row to show its delete icon. It
 * clicks the icon and checks that only the cash row remains.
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
class RemovePaymentMethodTest {

    @After
    fun finish() = AppDriver.finish()

    /** J56: a swiped method shows its delete icon; deleting removes it on the stand-in and the list follows. */
    @Test
    fun swipedMethodIsRemoved() {
        WalletSteps.start()
        WalletSteps.openWallet()
        WalletSteps.add("Add an account")
        AppDriver.type(R.id.addAccountId, "TRAVEL01")
        AppDriver.type(R.id.addAccountPassword, "travel123")
        AppDriver.click(R.id.addAccountConfirmBtn)
        // Closing the add screen returns to the wallet list so its rows can be read.
        AppDriver.click(R.id.cancelIcon)
        assertEquals(mapOf("Pay in the taxi" to true, "Northern Travel Desk" to false), WalletSteps.rows())
        WalletSteps.swipe("Northern Travel Desk")
        // single() requires exactly one visible delete icon, the one revealed by the swipe.
        AppDriver.visibleViews().single { it.id == R.id.paymentMethodListDelete }.performClick()
        AppDriver.settle()
        // The list is read after settle, so the removal on the backend must have reached the list.
        assertEquals(mapOf("Pay in the taxi" to true), WalletSteps.rows())
    }
}
