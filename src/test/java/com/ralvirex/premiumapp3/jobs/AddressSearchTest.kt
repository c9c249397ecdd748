/*
 * Searches for a destination from the home screen and checks the booking screen's address,
 * vehicles, prices and Book now. It then reopens the search through the destination marker, picks
 * another place and checks the destination that BookingController now holds.
 */
package com.ralvirex.premiumapp3.jobs

import android.view.View
import android.widget.EditText
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddressSearchTest {

    @After
    fun finish() = AppDriver.finish()

    /** J15 + J18: a typed destination is found on the stand-in; picking it opens the booking screen with each vehicle's quote; its marker changes it. */
    @Test
    fun searchDestinationOpensBookingWithQuotes() {
        openBookingTo("Trafford", "Trafford Centre")
        assertEquals("BookingFragment", AppDriver.topFragment())
        val texts = AppDriver.texts()
        assertTrue(texts.any { it.startsWith("Trafford Centre") })
        assertTrue(texts.containsAll(listOf("Saloon", "Estate", "Executive", "MPV", "Book now")))
        // At least one text must be a price in pounds with two decimal places, such as £23.50.
        assertTrue(texts.any { it.matches(Regex("£\\d+\\.\\d\\d")) })
        // The destination marker opens the search on the destination; each place found shows once.
        AppDriver.activity.findViewById<View>(R.id.destinationMarkerAddress).findViewById<View>(R.id.marker).performClick()
        AppDriver.settle()
        assertEquals("UpdateAddressFragment", AppDriver.topFragment())
        assertTrue(clearsNavigationButton(textView("Pick-up")))
        assertTrue(AppDriver.texts().contains("Set destination on the map"))
        AppDriver.activity.findViewById<View>(R.id.addDestination).findViewById<EditText>(R.id.editAddress).setText("Arndale")
        AppDriver.settle(4000)
        // The texts serve as the failure message; a place listed twice would make the count 2 and
        // fail.
        assertEquals(AppDriver.texts().toString(), 1, AppDriver.texts().count { it == "Manchester Arndale," })
        AppDriver.clickRow("Manchester Arndale,")
        // Picking a place returns to the booking screen only after a while, so the check waits.
        assertTrue(waitFor(10) { AppDriver.topFragment() == "BookingFragment" })
        // The !! fails here if no destination is set.
        assertTrue(BookingController.destination!!.displayFullAddress.startsWith("Manchester Arndale"))
    }
}
