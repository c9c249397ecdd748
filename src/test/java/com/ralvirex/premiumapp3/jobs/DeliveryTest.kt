/*
 * Places the device at a fixed position, signs in, and checks the first-run delivery hint both by
 * its text and by rendered pixels. It then taps the hint and expects the delivery site to open
 * with the device's coordinates, after which the hint text is gone. The screen is drawn once with
 * the hint and once without it, and the two bitmaps are compared at two points.
 */
package com.ralvirex.premiumapp3.jobs

import android.view.View
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.controls.HighlightView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes AppDriver.draw render real pixels, which the comparisons below depend
 * on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class DeliveryTest {

    @After
    fun finish() = AppDriver.finish()

    /** J69: the first-run hint points at the basket; tapping it opens the delivery site with the user's position. */
    @Test
    fun basketHintOpensDeliverySiteAtUsersPosition() {
        // The position is set before sign-in so that the hint's link can carry it.
        deviceAt(53.4808, -2.2426)
        AppDriver.signInDemo()
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("You can now send parcels too. Tap here to start."))
        // The basket shows through a clear circle; the screen around it is dimmed.
        val hint = AppDriver.visibleViews().filterIsInstance<HighlightView>().single()
        val basket = AppDriver.activity.findViewById<View>(R.id.deliveryLink)
        val dimmed = AppDriver.draw()
        val plain = AppDriver.drawWithout(hint)
        // getLocationInWindow fills the array with the basket's top-left x and y; adding half its
        // width and height gives its centre.
        val at = IntArray(2).also(basket::getLocationInWindow)
        val x = at[0] + basket.width / 2
        // At the basket's centre, the drawings with and without the hint must match, so the hint
        // leaves that spot clear.
        assertEquals(plain.getPixel(x, at[1] + basket.height / 2), dimmed.getPixel(x, at[1] + basket.height / 2))
        // Row 1 at the same x lies outside the clear circle, so the hint's dimming must change the
        // colour there.
        assertNotEquals(plain.getPixel(x, 1), dimmed.getPixel(x, 1))
        tapHint(onTarget = true)
        // The coordinates passed to deviceAt show up as the lat and lng query parameters.
        assertEquals("https://www.taxi-booking.example/delivery?lat=53.4808&lng=-2.2426",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
        assertFalse(AppDriver.texts().contains("You can now send parcels too. Tap here to start."))
    }
}
