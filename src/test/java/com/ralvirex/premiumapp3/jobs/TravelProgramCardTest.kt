package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TravelProgramCardTest {

    @After
    fun finish() = AppDriver.finish()

    /** J25: the travel account needs a passenger card and the stand-in holds none linked: Book asks for the card before the programme. */
    @Test
    fun programmeNeedsALinkedCardFirst() {
        demoHolds("""{"type":"TRAVEL_ACCOUNT","description":"Northern Travel Desk","account":"TRAVEL01","invoiceMode":2,"default":true}""")
        openBookingTo("Trafford", "Trafford Centre", 53.4808, -2.2426)
        AppDriver.clickRow("Book now")
        AppDriver.settle(4000)
        assertEquals("AddCardFragment", AppDriver.topFragment())
    }
}
