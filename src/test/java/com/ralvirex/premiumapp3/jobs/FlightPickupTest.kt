package com.ralvirex.premiumapp3.jobs

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import android.widget.TextView
import com.google.gson.JsonParser
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class FlightPickupTest {

    @After
    fun finish() = AppDriver.finish()

    /** J20: at the airport, the airline (typed by either code) and tomorrow's arriving flight come from the stand-in's timetable; the booking carries the flight, picked up 30 min after it lands. */
    @Test
    fun arrivingFlightIsAttachedToTheBooking() {
        openBookingTo("Trafford", "Trafford Centre", 53.3625, -2.2735) // Manchester Airport Terminal 2
        AppDriver.click(R.id.datetimeLayout)
        assertEquals("SelectFlightPickupFragment", AppDriver.topFragment())
        // The airline typed by either of its codes lists its flights.
        val field = AppDriver.activity.findViewById<AutoCompleteTextView>(R.id.txtFlightNumber)
        for (code in listOf("EZY", "U2")) {
            AppDriver.type(R.id.txtFlightNumber, code)
            assertTrue(code, waitFor(10) { field.adapter.count > 0 && (0 until field.adapter.count).all { (field.adapter.getItem(it) as? FlightDetails)?.flightAirline?.name == "easyJet" } })
        }
        val tomorrow = LocalDate.now().plusDays(1)
        AppDriver.click(R.id.date)
        (AppDriver.activity.supportFragmentManager.findFragmentByTag("DatePickerDialog") as DatePickerDialog).apply {
            onDayOfMonthSelected(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth)
            dialog!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        }
        // The airline typed by its name, words and space included, is offered too.
        AppDriver.type(R.id.txtFlightNumber, "British Airways")
        AppDriver.click(R.id.flight)
        assertEquals("BA - British Airways", (pickFromDropDown(0) as TextView).text.toString())
        val row = pickFromDropDown(1)
        val (flight, lands) = listOf(R.id.txtFlightNum, R.id.txtArrivalTime).map { row.findViewById<TextView>(it).text.toString() }
        TripSteps.sees(flight, "British Airways", "MAN", lands)
        AppDriver.click(R.id.selectFlightConfirm)
        val pickup = LocalTime.parse(lands).plusMinutes(30)
        val book = AppDriver.texts().first { it.startsWith("Book for") }
        assertTrue(book, book.startsWith("Book for " + pickup.format(DateTimeFormatter.ofPattern("h:mm a", Locale.US))))
        AppDriver.clickRow(book)
        assertTrue("${AppDriver.topFragment()} ${AppDriver.texts()} ${com.ralvirex.premiumapp3.services.PlaceBookingController.getState()} ${com.ralvirex.premiumapp3.services.PaymentController.state}", waitFor(30) { AppDriver.texts().contains("Your booking is confirmed!") })
        val booking = JsonParser.parseString(Backend.lastBooking()).asJsonObject
        assertTrue(booking["IsFlight"].asBoolean)
        assertTrue(booking["PickupDate"].asString.contains("T$pickup:00"))
    }
}

/** The demo user holds these wallet methods (JSON objects) and reward balance in the stand-in's data, its settings changed by [edit]. */
internal fun demoHolds(vararg wallet: String, points: Double = 0.0, edit: (com.google.gson.JsonObject) -> Unit = {}) = AppDriver.settings { s ->
    edit(s)
    val demo = s.getAsJsonArray("users")[0].asJsonObject
    demo.add("wallet", JsonParser.parseString(wallet.joinToString(",", "[", "]")))
    demo.addProperty("loyaltyBalance", points)
}

/** Taps row [index] of the flight field's drop-down as a finger would; returns the row. */
private fun pickFromDropDown(index: Int): View {
    val field = AppDriver.activity.findViewById<AutoCompleteTextView>(R.id.txtFlightNumber)
    assertTrue("no drop-down row $index", waitFor(10) { field.isPopupShowing && field.adapter.count > index })
    val list = (AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(field) as ListPopupWindow).listView!!
    val row = field.adapter.getView(index, null, list)
    list.performItemClick(row, index, field.adapter.getItemId(index))
    AppDriver.settle()
    return row
}
