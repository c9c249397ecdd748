package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.PreferencesController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayAtEndNoticeRecentTest {

    @After
    fun finish() = AppDriver.finish()

    /** J22: once acknowledged (an earlier session), the notice stays away while the last booking is under 14 days old. */
    @Test
    fun acknowledgedNoticeStaysAwayAfterARecentBooking() {
        demoHolds("""{"type":"CREDIT_CARD","description":"Visa ending 1111","lastFour":"1111","cardType":"VISA","default":true}""", edit = TripSteps::dayRates)
        ListsSteps.book(60 * 24) // tomorrow, across Manchester
        PreferencesController.initialiseUserPreferences("demo@example.com")
        PreferencesController.isPayAtEndDismissedOnce = true
        openBookingTo("Castle", "5 Castle Street", 53.4076, -2.9777) // Liverpool Lime Street: paid at the end
        assertEquals("BookingFragment", AppDriver.topFragment())
        assertFalse(AppDriver.texts().contains("You will pay for this journey in the app when it ends."))
        TripSteps.sees("Card ending •••• 1111", "£6.00")
    }
}
