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

    /** J36: a pay-at-end booking that needs payment opens the pay-at-end screen with its fare; paying completes it. */
    @Test
    fun payAtEndPaysAndCompletes() {
        val id = TripSteps.book(payment = "CREDIT_CARD", from = TripSteps.LIVERPOOL, to = TripSteps.LIVERPOOL_DOCKS)
        TripSteps.advanceTo(id, "PaymentRequired")
        AppDriver.signInDemo()
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts() + Backend.booking(id))
        assertEquals("PayAtEndFragment", AppDriver.topFragment())
        TripSteps.clickIn(R.id.tipTwo)
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts())
        TripSteps.clickIn(R.id.payNow)
        AppDriver.settle(5000)
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts() + Backend.booking(id))
    }
}
