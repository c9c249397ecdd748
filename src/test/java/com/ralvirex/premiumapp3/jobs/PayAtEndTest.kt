/*
 * Checks the pay-at-end screen for a Liverpool card booking that Backend moves to PaymentRequired
 * before sign-in. The screen opens at start and shows the driver, fare and card, and its pay
 * button must meet a 4.5 contrast ratio. A 15% tip updates the totals, and paying then completes
 * the booking. Expected amounts come from the booking's own fields through TripSteps.
 */
package com.ralvirex.premiumapp3.jobs

import androidx.core.graphics.ColorUtils
import com.google.android.material.card.MaterialCardView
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
        AppDriver.settings(TripSteps::dayRates)
        val id = TripSteps.book(payment = "CREDIT_CARD", from = TripSteps.LIVERPOOL, to = TripSteps.LIVERPOOL_DOCKS)
        TripSteps.advanceTo(id, "PaymentRequired")
        TripSteps.signIn()
        assertEquals("PayAtEndFragment", AppDriver.topFragment())
        val fare = TripSteps.number(id, "Fare")
        assertTrue(AppDriver.texts().containsAll(listOf(TripSteps.field(id, "DriverName"), TripSteps.money(fare), "•••• 1111")))
        val payNow = AppDriver.activity.findViewById<MaterialCardView>(R.id.payNow)
        // 4.5:1 is the WCAG AA minimum contrast ratio for normal-size text.
        assertTrue(ColorUtils.calculateContrast(textView("Pay now").currentTextColor, payNow.cardBackgroundColor.defaultColor) >= 4.5)
        TripSteps.clickIn(R.id.tipTwo) // 15% (TippingOptions in the stand-in's preferences)
        assertTrue(AppDriver.texts().containsAll(listOf(TripSteps.money(fare * 1.15), TripSteps.money(fare * 0.15))))
        TripSteps.clickIn(R.id.payNow)
        AppDriver.settle(5000)
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
        assertTrue(Backend.booking(id).contains("\"BookingStatus\":\"Completed\""))
        // Math.round(fare * 15) / 100.0 is 15% of the fare rounded to pence; for a fare of 12.40
        // that is round(186.0) / 100 = 1.86.
        assertEquals(Math.round(fare * 15) / 100.0, TripSteps.number(id, "Value"), 0.001) // the tip, sent with the payment
    }
}
