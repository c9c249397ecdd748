/*
 * Checks that choosing the Executive row on the booking screen shows that vehicle's own quote, and
 * that its Seats row opens the vehicle details with the same price and description.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VehicleDetailsTest {

    @After
    fun finish() = AppDriver.finish()

    /** J18: choosing another vehicle type shows its own quote; its card opens the vehicle's details. */
    @Test
    fun otherVehicleTypeHasItsQuoteAndDetails() {
        // Pricing every vehicle at its day rate at any hour keeps the expected amounts fixed
        // whatever time the test runs.
        AppDriver.settings(TripSteps::dayRates)
        openBookingTo("Trafford", "Trafford Centre")
        AppDriver.clickRow("Executive")
        assertTrue(AppDriver.texts().containsAll(listOf("£21.20", "£35.00")))
        AppDriver.clickRow("Seats")
        assertEquals("VehicleDetailsFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Executive", "£35.00", "Premium saloon for up to 3 passengers")))
    }
}
