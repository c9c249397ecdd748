/*
 * Drives a booking on a travel account through its programme's questions. Book now must open the
 * questions screen, whose title clears the navigation button and whose confirm card reads OK. A
 * cost centre of 12345 is refused with a retry message and CC1234 is accepted. The booking must
 * then be paid, charged to the account, and stay on its confirmation screen.
 */
package com.ralvirex.premiumapp3.jobs

import android.widget.EditText
import com.google.android.material.card.MaterialCardView
import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class TravelProgramTest {

    @After
    fun finish() = AppDriver.finish()

    /** J25: on the travel account, Book asks the programme's questions; a wrong cost centre is refused by the stand-in, the right one books and its confirmation stays. */
    @Test
    fun travelProgramQuestionsAreAnswered() {
        demoHolds("""{"type":"TRAVEL_ACCOUNT","description":"Northern Travel Desk","account":"TRAVEL01","invoiceMode":2,"cardLinked":true,"default":true}""")
        openBookingFrom(53.4808, -2.2426, "Trafford", "Trafford Centre")
        AppDriver.clickRow("Book now")
        assertEquals("TravelProgramQuestionsFragment", AppDriver.topFragment())
        TripSteps.sees("Staff travel", "£250.00", "Cost centre", "Reason for travel")
        assertTrue(clearsNavigationButton(textView("Staff travel")))
        // The confirm button is taken as the last clickable MaterialCardView on screen, and the
        // contentDescription of its first child is the label that accessibility services read.
        assertEquals("OK", (AppDriver.visibleViews().last { it is MaterialCardView && it.hasOnClickListeners() } as MaterialCardView).getChildAt(0).contentDescription)
        answer("Cost centre" to "12345", "Reason for travel" to "Meeting")
        TripSteps.sees("Please check and try again.")
        answer("Cost centre" to "CC1234", "Reason for travel" to "Meeting")
        assertBookingPaid()
        assertTrue(Backend.lastBooking()!!.contains("\"PaymentAccount\":\"Northern Travel Desk\""))
        assertTrue(waitFor(30) { AppDriver.topFragment() == "BookingConfirmationFragment" })
        // The extra 5 s wait shows that the confirmation screen is not replaced by a later screen
        // once it appears.
        AppDriver.settle(5000)
        assertEquals("BookingConfirmationFragment", AppDriver.topFragment())
    }

    /** Types each answer into the field asking its question and confirms. */
    private fun answer(vararg answers: Pair<String, String>) {
        // Each field is found by its hint equal to the question, so the question text must match
        // the hint exactly.
        answers.forEach { (question, text) -> AppDriver.visibleViews().filterIsInstance<EditText>().first { it.hint == question }.setText(text) }
        AppDriver.visibleViews().last { it is MaterialCardView && it.hasOnClickListeners() }.performClick()
        AppDriver.settle(4000)
    }
}
