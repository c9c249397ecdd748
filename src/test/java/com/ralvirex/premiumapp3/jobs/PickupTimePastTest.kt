package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PickupTimePastTest {

    @After
    fun finish() = AppDriver.finish()

    /** J19: a pickup time that is already now is refused with its message; the screen stays and no time is kept. */
    @Test
    fun timeNowIsRefused() {
        openBookingFrom(53.4812, -2.2365, "Trafford", "Trafford Centre")
        AppDriver.click(R.id.datetimeLayout)
        AppDriver.click(R.id.timeLayout)
        clickInDialog("OK")
        AppDriver.click(R.id.timeConfirm)
        assertEquals("SelectPickupDateFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Time not available", "Please choose a time in the future.")))
        assertNull(BookingController.pickupDate)
    }
}
