/*
 * Books a taxi for tomorrow through the pickup time screen and checks what the test backend
 * received. The test opens booking from a fixed point and opens the date picker. It selects the
 * day by calling the picker's day callback directly, then confirms. It books with the row whose
 * label starts "Book for " and reads the last booking the backend stored.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PickupTomorrowTest {

    @After
    fun finish() = AppDriver.finish()

    /** J19: tomorrow chosen in the date picker and confirmed; the booking is placed ahead, for that day, on the stand-in. */
    @Test
    fun pickupTomorrowIsBookedAhead() {
        openBookingFrom(53.4812, -2.2365, "Trafford", "Trafford Centre")
        AppDriver.click(R.id.datetimeLayout)
        AppDriver.click(R.id.dateLayout)
        // Tomorrow is computed once from the device clock and used both for the picker and for the
        // expected date, so the two always agree; Calendar.add rolls the month and year over at
        // their ends.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        (AppDriver.activity.supportFragmentManager.findFragmentByTag("DatePickerDialog") as DatePickerDialog)
            .onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
        clickInDialog("OK")
        AppDriver.click(R.id.timeConfirm)
        assertEquals("BookingFragment", AppDriver.topFragment())
        // The label's wording depends on the chosen day, so the row is found by its prefix rather
        // than by full text.
        AppDriver.clickRow(AppDriver.texts().first { it.startsWith("Book for ") })
        // Placing a booking ahead takes a round trip, so the confirmation screen is polled for
        // rather than checked once.
        assertTrue(waitFor(30) { AppDriver.topFragment() == "BookingConfirmationFragment" })
        val booking = Backend.lastBooking()!!
        // The expected PickupDate string stops before its closing quote, so any time part after
        // the yyyy-MM-dd date still matches.
        assertTrue(booking.contains("\"IsPreBook\":true") && booking.contains("\"PickupDate\":\"" + SimpleDateFormat("yyyy-MM-dd").format(tomorrow.time)))
    }
}
