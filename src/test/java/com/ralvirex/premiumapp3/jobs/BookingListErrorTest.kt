package com.ralvirex.premiumapp3.jobs

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class BookingListErrorTest {

    @After
    fun finish() = AppDriver.finish()

    /** J39: pulling to refresh while the backend can't be reached says the bookings could not be loaded. */
    @Test
    fun refreshOfflineShowsError() {
        ListsSteps.book(120)
        AppDriver.signInDemo()
        ListsSteps.openMenu("Your rides")
        Backend.stop()
        // The pull-down gesture ends in the layout's refresh listener.
        val refresher = AppDriver.activity.findViewById<SwipeRefreshLayout>(R.id.refresher)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresher) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppDriver.settle()
        assertTrue(AppDriver.texts().contains("Your bookings could not be loaded."))
    }
}
