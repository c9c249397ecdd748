package com.ralvirex.premiumapp3.jobs

import android.webkit.WebView
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddPayPalAccountCancelTest {

    @After
    fun finish() = AppDriver.finish()

    /** J61: cancelling on PayPal's page (it sends the user to the cancel URL) closes the screen with a toast; nothing is added. */
    @Test
    fun cancelledPayPalAddsNothing() {
        WalletSteps.start(WalletSteps.provider("PayPal"))
        WalletSteps.openWallet()
        WalletSteps.add("PayPal")
        val view = AppDriver.activity.findViewById<WebView>(R.id.payPalWebView)
        assertTrue(waitFor(10) { shadowOf(view).lastLoadedUrl != null }) // PayPal's page is open
        shadowOf(view).webViewClient.onPageStarted(view, "https://www.taxi-booking.example/paypal/cancel?token=x", null)
        AppDriver.settle()
        assertEquals("SelectPaymentFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().contains("PayPal cancelled"))
        assertEquals(mapOf("Pay in the taxi" to true), WalletSteps.rows())
    }
}
