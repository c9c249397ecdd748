package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PickupTimeTest {

    @After
    fun finish() = AppDriver.finish()

    /** J19: the pickup time screen opens from the booking screen; its time picker opens; ASAP takes the user back to book now. */
    @Test
    fun pickupTimeScreenAndAsap() {
        openBookingTo("Trafford", "Trafford Centre")
        AppDriver.click(R.id.datetimeLayout)
        assertEquals("SelectPickupDateFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("When do you need a taxi?", "Confirm time", "As soon as possible")))
        AppDriver.click(R.id.timeLayout)
        assertEquals("TimePickerDialog", AppDriver.topFragment())
        AppDriver.click(R.id.confirmAsapPick)
        assertEquals("BookingFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().contains("Book now"))
    }
}
