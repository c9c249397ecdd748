package com.ralvirex.premiumapp3.jobs

import android.view.View
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class AddCardCustomBackTest {

    @After
    fun finish() = AppDriver.finish()

    /** J59: back on the 3-D Secure page leaves the page, not the screen: the card is not saved and the form stays for another try. */
    @Test
    fun backOnThreeDSecurePageSavesNothing() {
        WalletSteps.customCardToThreeDSecurePage()
        AppDriver.activity.onBackPressedDispatcher.onBackPressed()
        AppDriver.settle()
        assertFalse(AppDriver.activity.findViewById<View>(R.id.customPayWebView).isShown)
        assertEquals("AddCardFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().contains("Your card could not be added"))
        assertEquals(listOf("Cash"), Backend.wallet("demo@example.com"))
    }
}
