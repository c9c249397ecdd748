package com.ralvirex.premiumapp3.jobs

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
class DriverNoteTest {

    @After
    fun finish() = AppDriver.finish()

    /** J26: a note typed for the driver is kept for the booking and shown on the booking screen. */
    @Test
    fun noteIsKeptForTheBooking() {
        openBookingTo("Trafford", "Trafford Centre")
        AppDriver.clickRow("Note for driver")
        println("J26 TEXTS1 " + AppDriver.texts() + AppDriver.topFragment())
        AppDriver.type(R.id.driverNote, "Gate code 1234")
        println("J26 TEXTS2 " + AppDriver.texts() + AppDriver.topFragment())
        AppDriver.click(R.id.noteConfirm)
        println("J26 TEXTS3 " + AppDriver.texts() + AppDriver.topFragment())
        assertEquals("BookingFragment", AppDriver.topFragment())
        assertEquals("Gate code 1234", BookingController.driverNote)
    }
}
