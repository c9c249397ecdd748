package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Backend

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class MeetingPointPickupTest {

    @After
    fun finish() = AppDriver.finish()

    /** J27 + J29: booked from a station, the meeting point shows by name; the booking's pickup is the chosen point, not the device's position. */
    @Test
    fun bookingPicksUpAtMeetingPoint() {
        openBookingFrom(53.4775, -2.2301, "Trafford", "Trafford Centre")
        // Each sheet's content is drawn over its background card, not under it.
        assertTrue(AppDriver.showsOnScreen(textView("Book now")))
        AppDriver.clickRow("Book now")
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Fairfield Street taxi rank"))
        assertTrue(AppDriver.showsOnScreen(textView("Confirm meeting point")))
        AppDriver.clickRow("Confirm meeting point")
        assertTrue(waitFor(30) { AppDriver.topFragment() == "BookingConfirmationFragment" })
        assertTrue(Backend.lastBooking()!!.contains("\"FromAddress\":{\"AddressLines\":\"Manchester Piccadilly Station, Station Approach, Manchester, M1 2QF\",\"Latitude\":53.4768,\"Longitude\":-2.2296}"))
    }
}
