/*
 * Books from a fixed device position to Trafford Centre and waits for the confirmation screen. It
 * then reads the backend's last booking JSON for both addresses and its reference, which the
 * screen must show after a hash sign.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class BookNowTest {

    @After
    fun finish() = AppDriver.finish()

    /** J29: Book now creates the booking on the stand-in; once the driver-found animation ends its confirmation opens. */
    @Test
    fun bookNowOpensConfirmation() {
        openBookingFrom(53.4812, -2.2365, "Trafford", "Trafford Centre")
        AppDriver.clickRow("Book now")
        assertTrue(waitFor(30) { AppDriver.topFragment() == "BookingConfirmationFragment" })
        val booking = Backend.lastBooking()!!
        assertTrue(booking.contains("\"AddressLines\":\"10 Piccadilly") && booking.contains("\"AddressLines\":\"Trafford Centre"))
        // The regex takes the AuthorizationReference string value from the raw JSON; the !! fails
        // if the field is missing.
        val ref = Regex("\"AuthorizationReference\":\"([^\"]+)\"").find(booking)!!.groupValues[1]
        assertTrue(AppDriver.texts().containsAll(listOf("Your taxi is booked", "#$ref", "10 Piccadilly, Piccadilly, Manchester, M1 3BR")))
    }
}
