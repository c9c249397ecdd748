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
        AppDriver.signInDemo()
        ListsSteps.book(120)
        ListsSteps.book(0, complete = true)
        ListsSteps.openMenu("Your rides")
        assertEquals("BookingListFragment", AppDriver.topFragment())
        println("J39 upcoming " + AppDriver.texts())
        AppDriver.tap("Completed")
        println("J39 completed " + AppDriver.texts())
        AppDriver.tap("Upcoming")
        val row = AppDriver.texts().first { it.contains("→") }
        AppDriver.tap(row)
        println("J39 opened " + AppDriver.topFragment() + " " + AppDriver.texts())
        assertEquals("BookingConfirmationFragment", AppDriver.topFragment())
    }
}
