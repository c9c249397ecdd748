package com.ralvirex.premiumapp3.jobs

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class BookingListOpenTrackingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J39: a booking whose car is on its way, found by pulling the list to refresh, opens on the tracking screen. */
    @Test
    fun dispatchedBookingOpensTracking() {
        AppDriver.signInDemo()
        ListsSteps.openMenu("Your rides")
        val id = ListsSteps.book(0)
        assertEquals("Dispatched", Backend.advance(id))
        val refresher = AppDriver.activity.findViewById<SwipeRefreshLayout>(R.id.refresher)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresher) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppDriver.settle()
        assertEquals(listOf("Driver on the way"), AppDriver.texts().filter { " · " in it }.map { it.substringAfter(" · ") })
        AppDriver.tap(AppDriver.texts().first { " → " in it })
        assertEquals("TrackingFragment", AppDriver.topFragment())
    }
}
