/*
 * Forces pickup confirmation, opens a booking to Trafford Centre and presses Book now. On
 * ConfirmPickupFragment it moves the map pin to another street. The booking Backend receives must
 * use that street as its pickup.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class ConfirmPickupSpotTest {

    @After
    fun finish() = AppDriver.finish()

    /** J28: with confirmation forced, Book now asks to confirm the pickup; the pin moved to another street is where the taxi is booked. */
    @Test
    fun movedPinBecomesPickup() {
        AppDriver.settings { it.getAsJsonObject("preferences").addProperty("ForceConfirmPickupAddress", true) }
        openBookingFrom(53.4812, -2.2365, "Trafford", "Trafford Centre")
        AppDriver.clickRow("Book now")
        assertEquals("ConfirmPickupFragment", AppDriver.topFragment())
        // The address for the starting position is awaited first, so the drag starts only once the
        // pin has resolved an address.
        assertTrue(waitFor(10) { AppDriver.texts().contains("10 Piccadilly,") })
        dragMapTo(53.4815, -2.2410)
        assertTrue(waitFor(10) { AppDriver.texts().contains("7 Spring Gardens,") })
        AppDriver.clickRow("Confirm pick-up")
        assertTrue(waitFor(30) { AppDriver.topFragment() == "BookingConfirmationFragment" })
        // After the confirmation screen appears, the test settles and checks the top fragment
        // again. A screen that moves on straight after arriving would fail here.
        AppDriver.settle(2000)
        assertEquals("BookingConfirmationFragment", AppDriver.topFragment())
        // The pickup is read from the JSON of Backend's last booking. Its FromAddress lines must
        // begin with the street the pin was moved to.
        assertTrue(Backend.lastBooking()!!.contains("\"FromAddress\":{\"AddressLines\":\"7 Spring Gardens"))
    }
}
