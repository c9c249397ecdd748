/*
 * Checks that a travel account whose programme has ended gets no quote. The wallet holds the
 * account as the default with a card linked, and before the app starts the settings end its
 * programme. The booking screen must still show the account and Book now, but no £ amount, and
 * BookingController must refuse to book.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.BookingController
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TravelProgramNoneTest {

    @After
    fun finish() = AppDriver.finish()

    /** J25: the travel account's only programme has ended: the stand-in lists none, and the booking screen gives no quote to book. */
    @Test
    fun accountWithoutProgrammesCannotBeQuoted() {
        demoHolds("""{"type":"TRAVEL_ACCOUNT","description":"Northern Travel Desk","account":"TRAVEL01","invoiceMode":2,"cardLinked":true,"default":true}""") {
            // Sets validTo on the first programme of the second entry in accounts to a moment
            // already passed.
            it.getAsJsonArray("accounts")[1].asJsonObject.getAsJsonArray("travelPrograms")[0].asJsonObject.addProperty("validTo", "2020-12-31T23:59:59")
        }
        openBookingTo("Trafford", "Trafford Centre", 53.4808, -2.2426)
        TripSteps.sees("Northern Travel Desk", "Book now")
        // No text starting with £ means no price was quoted.
        assertFalse(AppDriver.texts().any { it.startsWith("£") })
        assertFalse(BookingController.canBook())
    }
}
