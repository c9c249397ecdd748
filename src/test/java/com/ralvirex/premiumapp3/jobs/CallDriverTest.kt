/*
 * Checks that a dispatched booking's call sheet dials both the driver and the office. The booking
 * is moved to Dispatched before sign-in, and callDriverIcon is clicked again before the second
 * choice, so each choice is made from a freshly opened sheet.
 */
package com.ralvirex.premiumapp3.jobs

import android.content.Intent
import android.net.Uri
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner


@RunWith(RobolectricTestRunner::class)
class CallDriverTest {

    @After
    fun finish() = AppDriver.finish()

    /** J34: calling from tracking offers the driver and the office: each goes to the dialler with its number. */
    @Test
    fun callDialsDriverAndOffice() {
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Dispatched")
        TripSteps.signIn()
        AppDriver.click(R.id.callDriverIcon)
        TripSteps.clickIn(R.id.callDriverLayout)
        // The expected driver number is read back from the booking's DriverTelephoneNumber field.
        // Uri.decode turns percent-encoded characters in the tel: URI, such as spaces, back to
        // plain text before comparing.
        assertEquals("tel:" + TripSteps.field(id, "DriverTelephoneNumber"), Uri.decode(TripSteps.startedIntent(Intent.ACTION_DIAL).data.toString()))
        AppDriver.click(R.id.callDriverIcon)
        TripSteps.clickIn(R.id.callOfficeLayout)
        val dial = TripSteps.startedIntent(Intent.ACTION_DIAL)
        assertEquals("tel:0161 000 0000", Uri.decode(dial.data.toString())) // TaxiServiceTelephoneNumber in the stand-in's preferences
    }
}
