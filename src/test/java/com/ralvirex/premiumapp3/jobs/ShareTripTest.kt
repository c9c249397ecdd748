/*
 * Books a trip, moves it to Dispatched, signs in and presses share, then unwraps the chooser
 * intent to check the ACTION_SEND text inside it.
 */
package com.ralvirex.premiumapp3.jobs

import android.content.Intent
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner


@RunWith(RobolectricTestRunner::class)
class ShareTripTest {

    @After
    fun finish() = AppDriver.finish()

    /** J33: sharing a tracked booking sends its tracking link through the share sheet. */
    @Test
    fun shareSendsTrackingLink() {
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Dispatched")
        TripSteps.signIn()
        AppDriver.click(R.id.shareBookingBtnTop)
        val chooser = TripSteps.startedIntent(Intent.ACTION_CHOOSER)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must end in a slash and the booking's AuthorizationReference; for
        // example, a reference of X7 needs the text to end in /X7.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/" + TripSteps.field(id, "AuthorizationReference")))
    }
}
