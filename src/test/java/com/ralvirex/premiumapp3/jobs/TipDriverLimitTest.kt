/*
 * Checks the cap on a custom tip. A card booking between two Liverpool points is taken to
 * PaymentRequired on the backend before the app signs in, and the fare is read from the booking.
 * Typing 250 into the tip entry must leave 100 there, and confirming must add exactly 100 to that
 * fare in the shown total.
 */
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
class TipDriverLimitTest {

    @After
    fun finish() = AppDriver.finish()

    /** J37: a custom tip over the limit is cut back to £100.00, in the entry and in the total. */
    @Test
    fun customTipOverLimitIsCut() {
        val id = TripSteps.book(payment = "CREDIT_CARD", from = TripSteps.LIVERPOOL, to = TripSteps.LIVERPOOL_DOCKS)
        TripSteps.advanceTo(id, "PaymentRequired")
        TripSteps.signIn()
        // The fare comes from the backend's booking, not the screen, so the expected total fare +
        // 100 is worked out independently of what the app shows.
        val fare = TripSteps.number(id, "Fare")
        AppDriver.click("Enter a custom tip")
        AppDriver.type(R.id.customTipEntryEditText, "250")
        assertEquals("100", AppDriver.activity.findViewById<android.widget.EditText>(R.id.customTipEntryEditText).text.toString())
        TripSteps.clickIn(R.id.confirmCustomTip)
        TripSteps.sees(TripSteps.money(fare + 100), "£100.00", "Custom tip added")
    }
}
