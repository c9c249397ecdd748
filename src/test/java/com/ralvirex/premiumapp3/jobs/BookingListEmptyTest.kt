package com.ralvirex.premiumapp3.jobs

import android.view.View
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookingListEmptyTest {

    @After
    fun finish() = AppDriver.finish()

    /** J39: with no bookings, Your rides says so as soon as it opens. */
    @Test
    fun saysWhenThereAreNoBookings() {
        AppDriver.signInDemo()
        ListsSteps.openMenu("Your rides")
        assertTrue(AppDriver.activity.findViewById<View>(R.id.bookingListNoEntriesUpcoming).isShown)
    }
}
