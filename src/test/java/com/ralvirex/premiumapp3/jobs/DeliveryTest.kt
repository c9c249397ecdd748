package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeliveryTest {

    @After
    fun finish() = AppDriver.finish()

    /** J69: the first-run hint points at the basket; tapping it opens the delivery site with the user's position. */
    @Test
    fun basketHintOpensDeliverySiteAtUsersPosition() {
        deviceAt(53.4808, -2.2426)
        AppDriver.signInDemo()
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("You can now send parcels too. Tap here to start."))
        tapHint(onTarget = true)
        assertEquals("https://www.taxi-booking.example/delivery?lat=53.4808&lng=-2.2426",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
        assertFalse(AppDriver.texts().contains("You can now send parcels too. Tap here to start."))
    }
}
