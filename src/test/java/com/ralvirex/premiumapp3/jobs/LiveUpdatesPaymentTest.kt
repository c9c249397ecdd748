/*
 * Checks that a Liverpool credit-card booking, moved by Backend to PaymentRequired and pushed to
 * an app that is already signed in, brings the pay-at-end screen to the top.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveUpdatesPaymentTest {

    @After
    fun finish() = AppDriver.finish()

    /** J71: when a pay-at-end journey ends, the events poll opens the pay-at-end screen. */
    @Test
    fun paymentRequiredOpensPayAtEnd() {
        TripSteps.signIn()
        // The booking is made only after sign-in, so the pay-at-end screen has to come from the
        // update that push() delivers.
        val id = TripSteps.book(payment = "CREDIT_CARD", from = TripSteps.LIVERPOOL, to = TripSteps.LIVERPOOL_DOCKS)
        TripSteps.advanceTo(id, "PaymentRequired")
        TripSteps.push()
        assertEquals("PayAtEndFragment", AppDriver.topFragment())
    }
}
