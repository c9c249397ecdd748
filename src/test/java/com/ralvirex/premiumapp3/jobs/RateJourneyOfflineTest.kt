package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class RateJourneyOfflineTest {

    @After
    fun finish() = AppDriver.finish()

    /** J38: a rating submitted while the backend can't be reached says it wasn't sent and lets the user submit again. */
    @Test
    fun ratingOfflineFails() {
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Completed")
        TripSteps.signIn()
        TripSteps.openNotification(id, rate = true)
        TripSteps.clickIn(R.id.star3)
        Backend.stop()
        TripSteps.clickIn(R.id.confirmBtn)
        assertTrue(AppDriver.texts().containsAll(listOf("Rating not sent", "We could not send your rating. Please try again.")))
        assertTrue(AppDriver.activity.findViewById<android.view.View>(R.id.confirmBtn).isEnabled)
    }
}
