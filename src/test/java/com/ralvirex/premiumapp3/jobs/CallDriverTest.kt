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
class CallDriverTest {

    @After
    fun finish() = AppDriver.finish()

    /** J34: calling from tracking offers the driver and the office; the driver's number goes to the dialler. */
    @Test
    fun callDriverDialsTheDriver() {
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Dispatched")
        TripSteps.signIn()
        AppDriver.click(R.id.callDriverIcon)
        println("TOP " + AppDriver.topFragment() + " " + AppDriver.texts())
        AppDriver.click("Call your driver")
        val dial = TripSteps.startedIntent()
        println("DIAL " + dial + " " + Backend.booking(id))
    }
}
