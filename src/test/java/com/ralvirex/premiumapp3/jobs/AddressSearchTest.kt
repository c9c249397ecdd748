package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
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

    /** J15 + J18: a typed destination is found on the stand-in; picking it opens the booking screen with each vehicle's quote. */
    @Test
    fun searchDestinationOpensBookingWithQuotes() {
        openBookingTo("Trafford", "Trafford Centre")
        assertEquals("BookingFragment", AppDriver.topFragment())
        val texts = AppDriver.texts()
        assertTrue(texts.any { it.startsWith("Trafford Centre") })
        assertTrue(texts.containsAll(listOf("Saloon", "Estate", "Executive", "MPV", "Book now")))
        assertTrue(texts.any { it.matches(Regex("£\\d+\\.\\d\\d")) })
    }
}
