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
class RefusedCashPaymentTest {

    @After
    fun finish() = AppDriver.finish()

    /** J21: cash, the default, is refused for a partner company's journey (Birmingham) and its icon wobbles; the payment list still opens and a card is chosen. */
    @Test
    fun chooseCardAfterCashIsRefused() {
        demoHolds("""{"type":"CASH","description":"Cash","default":true}""", """{"type":"CREDIT_CARD","description":"Visa ending 1111","lastFour":"1111","cardType":"VISA"}""", edit = TripSteps::dayRates)
        openBookingTo("Broad", "10 Broad Street", 52.4778, -1.8990) // Birmingham New Street: a partner company's pickup
        assertTrue(AppDriver.texts().contains("Payment method not valid"))
        AppDriver.click(R.id.paymentLayout)
        assertEquals("SelectPaymentFragment", AppDriver.topFragment())
        AppDriver.clickRow("•••• 1111")
        AppDriver.settle(4000)
        assertEquals("BookingFragment", AppDriver.topFragment())
        TripSteps.sees("Card ending •••• 1111", "£6.00")
    }
}
