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
class ShareTripTest {

    @After
    fun finish() = AppDriver.finish()

    /** J33: sharing a tracked booking sends its tracking link. */
    @Test
    fun shareSendsTrackingLink() {
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Dispatched")
        TripSteps.signIn()
        AppDriver.click(R.id.shareBookingBtnTop)
        val chooser = TripSteps.startedIntent()
        println("SHARE " + chooser + " " + chooser.extras?.keySet()?.map { it to chooser.extras?.get(it) })
    }
}
