package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class ThreeDSecureDeclinedTest {

    @After
    fun finish() = AppDriver.finish()

    /** J30: declined on the 3-D Secure page, the payment fails: the app says so and the stand-in cancels the booking. */
    @Test
    fun declinedPaymentFailsTheBooking() {
        bookWithCard(threeDSecure = true)
        openThreeDSecurePage()
        answerThreeDSecure("no")
        assertTrue(waitFor(20) { AppDriver.texts().containsAll(listOf("Payment failed", "Your payment did not go through. Please try another payment method.")) })
        assertTrue(Backend.lastBooking()!!.contains("\"BookingStatus\":\"Cancelled\""))
    }
}
