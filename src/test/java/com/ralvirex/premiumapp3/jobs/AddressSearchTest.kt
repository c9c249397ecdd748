package com.ralvirex.premiumapp3.jobs

import android.widget.EditText
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddressSearchTest {

    @After
    fun finish() = AppDriver.finish()

    /** J15: typing a destination lists matches from the stand-in; picking one opens the booking screen. */
    @Test
    fun searchDestinationOpensBooking() {
        deviceAt(53.4775, -2.2301)
        startSignedIn()
        AppDriver.settle(5000)
        AppDriver.click(R.id.whereContainer)
        println("TEXTS1 " + AppDriver.texts())
        AppDriver.activity.findViewById<android.view.View>(R.id.addDestination).findViewById<EditText>(R.id.editAddress).setText("Piccadilly")
        AppDriver.settle(4000)
        println("TEXTS2 " + AppDriver.texts())
        AppDriver.screenshot("j15a")
        AppDriver.clickRow("Manchester Piccadilly Station,")
        AppDriver.settle(5000)
        println("TEXTS3 " + AppDriver.texts() + AppDriver.topFragment() + com.ralvirex.premiumapp3.services.BookingController.destination?.displayAddress)
        AppDriver.click(R.id.placeBookingLayoutConfirm)
        AppDriver.settle(8000)
        println("TEXTS4 " + AppDriver.texts() + AppDriver.topFragment())
        AppDriver.settle(30000)
        println("TEXTS5 " + AppDriver.texts() + AppDriver.topFragment())
        assertEquals("BookingFragment", AppDriver.topFragment())
    }
}
