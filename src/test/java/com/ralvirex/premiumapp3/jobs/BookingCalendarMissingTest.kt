package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookingCalendarMissingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J31: adding a pre-booking to the calendar on a device without a calendar app says the calendar isn't available. */
    @Test
    fun noCalendarAppShowsToast() {
        val id = TripSteps.book(minutes = 120)
        TripSteps.signIn()
        TripSteps.openNotification(id)
        shadowOf(AppDriver.activity.application).checkActivities(true) // nothing handles the calendar intent
        AppDriver.click("Add to calendar")
        assertTrue(AppDriver.texts().contains("Calendar not available"))
    }
}
