package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookingListTest {

    @After
    fun finish() = AppDriver.finish()

    /** J39: Your rides lists upcoming and completed bookings in their tabs; a tap opens the screen its status calls for. */
    @Test
    fun listsBookingsByTabAndOpensOne() {
        // The stand-in's clock barely moves, so the pre-booking stays "Booked" however long the app takes to start.
        TripSteps.slowClock()
        ListsSteps.book(120)
        ListsSteps.book(0, complete = true)
        AppDriver.signInDemo()
        ListsSteps.openMenu("Your rides")
        assertEquals("BookingListFragment", AppDriver.topFragment())
        assertEquals(listOf("Booked"), statuses())
        AppDriver.tap("Completed")
        assertEquals(listOf("Completed"), statuses())
        AppDriver.tap("Upcoming")
        AppDriver.tap(AppDriver.texts().first { it == "Albert Square, Manchester, M60 → Old Trafford, Sir Matt Busby Way, Manchester, M16 0RA" })
        assertEquals("BookingConfirmationFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().contains("Booking confirmed"))
    }

    /** The status on each booking row ("date · status"). */
    private fun statuses() = AppDriver.texts().filter { " · " in it }.map { it.substringAfter(" · ") }
}
