package com.ralvirex.premiumapp3.jobs

import android.widget.EditText
import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class CardSecurityCodeTest {

    @After
    fun finish() = AppDriver.finish()

    private fun enterCode(code: String) {
        AppDriver.visibleViews().filterIsInstance<EditText>().first().setText(code)
        AppDriver.settle(500)
        AppDriver.clickRow("OK")
    }

    /** J29: with card security codes on, booking on a card asks for its CV2; a code of the wrong length books nothing, three digits book. */
    @Test
    fun cardBookingAsksSecurityCode() {
        AppDriver.settings { it.getAsJsonObject("preferences").addProperty("CreditCardSecurityCV2", true) }
        // The stand-in adds a card to the wallet with a booking elsewhere, days ahead.
        System.setProperty("backend.url", Backend.start())
        Backend.placeBooking("demo@example.com", "53.4084,-2.9916", "53.3340,-2.8491", "CREDIT_CARD", 3 * 24 * 60, false)
        openBookingFrom(53.4812, -2.2365, "Trafford", "Trafford Centre")
        AppDriver.clickRow("Pay in the taxi")
        AppDriver.clickRow("•••• 1111")
        AppDriver.clickRow("Book now")
        assertTrue(AppDriver.texts().containsAll(listOf("Enter your security code", "Enter the 3 digit code on the back of your card.")))
        val earlier = Backend.lastBooking()!!.substringBefore(",")
        enterCode("12")
        assertEquals("BookingFragment", AppDriver.topFragment())
        assertEquals(earlier, Backend.lastBooking()!!.substringBefore(","))
        enterCode("123")
        assertTrue(waitFor(30) { AppDriver.topFragment() == "BookingConfirmationFragment" })
        assertTrue(Backend.lastBooking()!!.contains("\"PaymentType\":\"CREDIT_CARD\"},\"CardType\":\"1\",\"CardLastFour\":\"1111\""))
        assertTrue(Backend.lastBooking()!!.substringBefore(",") != earlier)
    }
}
