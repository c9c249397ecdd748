/*
 * Drags the second stop below the drop-off by sending touch events to the stop's move handle, then
 * confirms the stops editor. BookingController must then hold the two stops swapped. All events
 * share one down time and x, and only y moves.
 */
package com.ralvirex.premiumapp3.jobs

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViaReorderTest {

    @After
    fun finish() = AppDriver.finish()

    /** J17: the stop dragged by its handle below the drop-off swaps places with it in the booking. */
    @Test
    fun draggedStopSwapsWithDropOff() {
        stopsWithArndaleBeforeTrafford()
        val list = AppDriver.activity.findViewById<RecyclerView>(R.id.stageRecyclerView)
        val handle = list.getChildAt(1).findViewById<View>(R.id.moveIcon)
        // The list's window position is subtracted from the handle's, so x and y are in the list's
        // own coordinates, which dispatchTouchEvent expects.
        val at = IntArray(2).also(handle::getLocationInWindow)
        val origin = IntArray(2).also(list::getLocationInWindow)
        val x = at[0] - origin[0] + handle.width / 2f
        val y = at[1] - origin[1] + handle.height / 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, dy: Float) = list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy, 0))
        touch(MotionEvent.ACTION_DOWN, 0f)
        AppDriver.settle(500)
        val rowHeight = list.getChildAt(1).height
        // Five moves of 0.3 row each reach 1.5 rows down. For 100 px rows that is 30, 60, 90, 120,
        // 150 px, past the next row's middle. The up lands at the same 1.5 rows.
        for (step in 1..5) touch(MotionEvent.ACTION_MOVE, rowHeight * 0.3f * step)
        touch(MotionEvent.ACTION_UP, rowHeight * 1.5f)
        AppDriver.settle()
        AppDriver.click(R.id.viaConfirm)
        assertTrue(waitFor(10) { AppDriver.topFragment() == "BookingFragment" })
        assertTrue(BookingController.via1!!.displayFullAddress.startsWith("Trafford Centre"))
        assertTrue(BookingController.destination!!.displayFullAddress.startsWith("Manchester Arndale"))
    }
}
