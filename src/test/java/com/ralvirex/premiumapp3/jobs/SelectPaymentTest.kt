package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectPaymentTest {

    @After
    fun finish() = AppDriver.finish()

    /** J21: the wallet's methods (the demo account holds cash) are offered for the booking; the one picked shows on the booking screen. */
    @Test
    fun choosePaymentFromWallet() {
        openBookingTo("Trafford", "Trafford Centre")
        AppDriver.clickRow("Pay in the taxi")
        assertEquals("SelectPaymentFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Payment methods", "Pay the driver at the end of the journey")))
        AppDriver.clickRow("Pay the driver at the end of the journey")
        assertEquals("BookingFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().contains("Pay in the taxi"))
    }
}
