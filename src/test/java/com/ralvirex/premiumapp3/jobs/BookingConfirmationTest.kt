/*
 * Books a held flight pre-booking on Backend, signs in, opens that booking's notification, and
 * follows it to release, checking both the screen and Backend's stored record. The booking must
 * exist before sign-in and the notification is opened by its id.
 */
package com.ralvirex.premiumapp3.jobs

import android.content.Intent
import android.view.View
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class BookingConfirmationTest {

    @After
    fun finish() = AppDriver.finish()

    /** J31: a held flight pre-booking opens on its confirmation; add it to the calendar; "I'm ready" releases it. */
    @Test
    fun confirmationShowsBookingAndReleasesIt() {
        val id = TripSteps.book(minutes = 120, flight = true)
        TripSteps.signIn()
        TripSteps.openNotification(id)
        assertEquals("BookingConfirmationFragment", AppDriver.topFragment())
        assertEquals("Close", AppDriver.activity.findViewById<View>(R.id.navigationFab).contentDescription)
        assertTrue(AppDriver.texts().containsAll(listOf("King Street, Manchester, M2", "Broadway, Salford, M50", "Press Ready when you have collected your luggage.")))
        AppDriver.click("Add to calendar")
        // The calendar intent is looked up by its action; the `!!` fails the test if the
        // description extra is absent. Finding "King Street" in it shows the pickup address is
        // carried into the calendar entry.
        val calendar = TripSteps.startedIntent(Intent.ACTION_INSERT)
        assertTrue(calendar.getStringExtra("description")!!.contains("King Street"))
        AppDriver.click(R.id.readyButton)
        assertTrue(AppDriver.texts().contains("Booking released"))
        // Release is confirmed on Backend's stored JSON, where PickupMessage reads null after
        // Ready. The match relies on that exact serialisation, with no spaces around the colon.
        assertTrue(Backend.booking(id).contains("\"PickupMessage\":null"))
    }
}
