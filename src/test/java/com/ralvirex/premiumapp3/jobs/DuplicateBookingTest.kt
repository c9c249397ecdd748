/*
 * Opens a booking from fixed coordinates and places a matching booking directly on Backend. Book
 * now should then ask before booking, and "Book again" should send a second booking that reaches
 * the confirmation screen. Backend.lastBooking is read before and after the answer to tell the two
 * bookings apart.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class DuplicateBookingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J29: the stand-in already holds a booking from here now; Book now asks first, and "Book again" places a second one. */
    @Test
    fun duplicateAskedThenBookedAgain() {
        openBookingFrom(53.4812, -2.2365, "Trafford", "Trafford Centre")
        // The pickup coordinates are the same ones passed to openBookingFrom, so the app's journey
        // matches this booking.
        val first = Backend.placeBooking("demo@example.com", "53.4812,-2.2365", "53.4668,-2.3493", "CASH", 0, false)
        AppDriver.clickRow("Book now")
        assertTrue(waitFor(10) { (AppDriver.texts() + dialogTexts()).contains("You already have a booking for this journey. Book again?") })
        // While the question is open, the last booking is still the first one, by its id.
        assertTrue(Backend.lastBooking()!!.contains("\"BookingId\":$first,"))
        AppDriver.clickRow("Book again")
        assertTrue(waitFor(30) { AppDriver.topFragment() == "BookingConfirmationFragment" })
        assertNotEquals(-1, Backend.lastBooking()!!.indexOf("\"AddressLines\":\"10 Piccadilly"))
        // After "Book again", the last booking holds the pickup address and no longer carries the
        // first booking's id.
        assertTrue(!Backend.lastBooking()!!.contains("\"BookingId\":$first,"))
    }
}
