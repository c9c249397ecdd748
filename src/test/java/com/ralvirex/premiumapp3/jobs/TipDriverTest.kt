/*
 * Walks a custom tip through a card booking that is advanced to PaymentRequired. A 2.50 tip raises
 * the shown total, and reopening the entry then closing it leaves that total. Confirming an empty
 * entry then drops the tip to £0.00 and the label back to Fare. The private helper opens the
 * entry, types the amount and confirms each time.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TipDriverTest {

    @After
    fun finish() = AppDriver.finish()

    /** J37: a custom tip adds to the fare; closing the entry keeps it; an empty custom tip means no tip. */
    @Test
    fun customTipChangesTotal() {
        val id = TripSteps.book(payment = "CREDIT_CARD", from = TripSteps.LIVERPOOL, to = TripSteps.LIVERPOOL_DOCKS)
        TripSteps.advanceTo(id, "PaymentRequired")
        TripSteps.signIn()
        val fare = TripSteps.number(id, "Fare")
        enterCustomTip("2.50")
        assertTrue(AppDriver.texts().containsAll(listOf(TripSteps.money(fare + 2.5), "Fare including tip", "£2.50", "Custom tip added")))
        AppDriver.click("Enter a custom tip")
        // Close is pressed inside the top fragment instead of confirm, so the tip set earlier must
        // survive unchanged.
        TripSteps.clickIn(R.id.close)
        assertTrue(AppDriver.texts().contains(TripSteps.money(fare + 2.5)))
        enterCustomTip("")
        assertTrue(AppDriver.texts().containsAll(listOf(TripSteps.money(fare), "Fare", "£0.00")))
    }

    private fun enterCustomTip(amount: String) {
        AppDriver.click("Enter a custom tip")
        AppDriver.type(R.id.customTipEntryEditText, amount)
        TripSteps.clickIn(R.id.confirmCustomTip)
    }
}
