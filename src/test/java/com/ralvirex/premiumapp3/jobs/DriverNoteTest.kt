/*
 * Opens a booking to Trafford Centre, types a note for the driver, and checks the character
 * counter and the confirm control. After confirming, control returns to the booking screen and the
 * note is expected to be held by BookingController.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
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

    /** J26: a note typed for the driver is counted against its limit and kept for the booking. */
    @Test
    fun noteIsKeptForTheBooking() {
        openBookingTo("Trafford", "Trafford Centre")
        AppDriver.clickRow("Note for driver")
        AppDriver.type(R.id.driverNote, "Gate code 1234")
        // 14 is the length of "Gate code 1234", and 250 is the limit shown after the slash.
        assertTrue(AppDriver.texts().contains("14/250"))
        // iconAndWord returns the confirm control's icon and label as a pair, expected here to be
        // the tick icon and "OK".
        assertEquals(RalvirexIcons.Icon.aci_tick to "OK", iconAndWord(R.id.noteConfirmIcon))
        AppDriver.click(R.id.noteConfirm)
        assertEquals("BookingFragment", AppDriver.topFragment())
        assertEquals("Gate code 1234", BookingController.driverNote)
    }
}
