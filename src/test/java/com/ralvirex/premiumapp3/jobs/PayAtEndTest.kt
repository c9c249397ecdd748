package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class PayAtEndTest {

    @After
    fun finish() = AppDriver.finish()

    /** J36, J37: a booking that needs payment opens the pay-at-end screen with its fare; a 15% tip adds to it; paying completes the booking. */
    @Test
    fun payAtEndPaysAndCompletes() {
        val id = TripSteps.book(payment = "CREDIT_CARD", from = TripSteps.LIVERPOOL, to = TripSteps.LIVERPOOL_DOCKS)
        TripSteps.advanceTo(id, "PaymentRequired")
        TripSteps.signIn()
        assertEquals("PayAtEndFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Sam Carter", "Black Mercedes E-Class MA22 GBY", "£9.00", "•••• 1111")))
        TripSteps.clickIn(R.id.tipTwo)
        assertTrue(AppDriver.texts().containsAll(listOf("£10.35", "£1.35")))
        TripSteps.clickIn(R.id.payNow)
        AppDriver.settle(5000)
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts())
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
        assertTrue(Backend.booking(id).contains("\"BookingStatus\":\"Completed\""))
        assertTrue(Backend.booking(id).contains("\"Gratuity\":{\"Value\":1.35}"))
    }
}
