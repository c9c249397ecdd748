package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.PaymentController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayPalBookingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J30: paying by PayPal, the app orders the amount from the vaulted account on the PayPal stand-in and the order's status completes the booking. */
    @Test
    fun payPalOrderCompletesBooking() {
        demoHolds("""{"type":"PAYPAL","description":"PayPal","default":true}""")
        openBookingTo("Trafford", "Trafford Centre", 53.4808, -2.2426)
        AppDriver.clickRow("Book now")
        assertBookingPaid()
    }
}
