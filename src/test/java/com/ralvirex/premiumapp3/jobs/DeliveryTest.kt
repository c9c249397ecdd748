package com.ralvirex.premiumapp3.jobs

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.controls.HighlightView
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

/** Taps the showing first-run hint on its target, or away from it. */
internal fun tapHint(onTarget: Boolean) {
    val hint = AppDriver.visibleViews().filterIsInstance<HighlightView>().single()
    val target = AppDriver.activity.findViewById<View>(R.id.deliveryLink)
    val own = IntArray(2).also { hint.getLocationInWindow(it) }
    val at = IntArray(2).also { target.getLocationInWindow(it) }
    val x = if (onTarget) at[0] - own[0] + target.width / 2f else hint.width / 2f
    val y = if (onTarget) at[1] - own[1] + target.height / 2f else 1f
    val now = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) hint.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    AppDriver.settle()
}
