/*
 * Checks, under Robolectric, that booking events reach the app while the home screen is on top.
 * The booking is created and dispatched before sign-in. Backend then moves it to VehicleArrived
 * and then Completed, and after each move TripSteps.push() delivers the update before the visible
 * texts are read.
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
class LiveUpdatesArrivedTest {

    @After
    fun finish() = AppDriver.finish()

    /** J71: away from the booking's own screen, the car's arrival shows with its details; completion prompts for a rating. */
    @Test
    fun arrivalShowsTheCarAndCompletionPromptsRating() {
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Dispatched")
        TripSteps.signIn()
        // Leaves for the home screen, as the next assertion confirms, so both later updates have
        // to show away from the booking's own screen.
        AppDriver.click(R.id.navigationFab)
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
        TripSteps.advanceTo(id, "VehicleArrived")
        TripSteps.push()
        assertTrue(AppDriver.texts().any { it.startsWith("Your taxi has arrived: ") })
        TripSteps.advanceTo(id, "Completed")
        TripSteps.push()
        assertTrue(AppDriver.texts().contains("Rate your driver"))
    }
}
