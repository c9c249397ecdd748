/*
 * Adds a via stop through the stops editor and reads the quotes on the booking screen. It then
 * removes the stop and expects the direct quote back. Prices are all screen texts shaped like
 * £d.dd, compared as lists before and after.
 */
package com.ralvirex.premiumapp3.jobs

import android.view.View
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViaStopTest {

    @After
    fun finish() = AppDriver.finish()

    /**
     * The whole text must match, so an amount inside a longer sentence is not counted.
     */
    private fun prices() = AppDriver.texts().filter { it.matches(Regex("£\\d+\\.\\d\\d")) }

    /** J17: a stop added in the stops editor goes into the booking and raises the quote; removed again, the direct quote comes back. */
    @Test
    fun viaStopChangesQuote() {
        AppDriver.settings(TripSteps::dayRates)
        stopsWithArndaleBeforeTrafford()
        AppDriver.click(R.id.viaConfirm)
        assertTrue(waitFor(10) { AppDriver.topFragment() == "BookingFragment" && prices().isNotEmpty() })
        assertTrue(BookingController.via1!!.displayFullAddress.startsWith("Manchester Arndale"))
        val withStop = prices()
        // Tapping the pickup marker reopens the stops editor with the current stop.
        AppDriver.activity.findViewById<View>(R.id.pickupMarkerAddress).findViewById<View>(R.id.marker).performClick()
        AppDriver.settle()
        assertEquals("AddViaFragment", AppDriver.topFragment())
        AppDriver.visibleViews().first { it.id == R.id.removeViaIcon }.performClick()
        AppDriver.settle()
        AppDriver.click(R.id.viaConfirm)
        assertTrue(waitFor(10) { AppDriver.topFragment() == "BookingFragment" && prices().isNotEmpty() && prices() != withStop })
        // £21.10 is the direct quote at day rates. It must be absent from the with-stop prices, so
        // its return proves the stop was removed.
        assertTrue(BookingController.via1 == null && prices().contains("£21.10") && !withStop.contains("£21.10"))
    }
}
