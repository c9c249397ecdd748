package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.PreferencesController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeliveryHintDismissedTest {

    @After
    fun finish() = AppDriver.finish()

    /** J69: tapping away dismisses the hint for good without opening the site; the basket then opens it, without a position when there is no fix. */
    @Test
    fun dismissedHintStaysAwayAndBasketOpensSite() {
        AppDriver.signInDemo()
        val started = shadowOf(RuntimeEnvironment.getApplication())
        while (started.nextStartedActivity != null) Unit // the location permission request
        tapHint(onTarget = false)
        assertNull(started.nextStartedActivity)
        assertTrue(PreferencesController.isDeliveryHintDismissed)
        assertFalse(AppDriver.texts().contains("You can now send parcels too. Tap here to start."))
        AppDriver.click(R.id.deliveryLinkIcon)
        assertEquals("https://www.taxi-booking.example/delivery", started.nextStartedActivity.data.toString())
    }
}
