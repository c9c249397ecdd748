/*
 * Checks how the app handles the Play services status set through a system property. The test
 * checks the state reached after sign-in and that the dialog's Update button starts the Play
 * services store page for a result. It then checks that a cancelled return leaves the state where
 * it was.
 */
package com.ralvirex.premiumapp3.jobs

import android.app.Activity
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.ServiceController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayServicesUpdateTest {

    @After
    fun finish() = AppDriver.finish()

    /** J05: out-of-date Play services: the error dialog's Update opens their store page; on return the app still waits for them. */
    @Test
    fun outdatedPlayServicesOfferUpdate() {
        // The property is set before startSignedIn, so the value is in place when the app starts.
        System.setProperty("play.services.status", "2")
        startSignedIn()
        assertEquals(ServiceController.UIState.UPDATE_GOOGLE, ServiceController.state)
        assertTrue(dialogTexts().contains("Update Google Play services"))
        clickInDialog("Update")
        // Update starts an activity for a result, and the shadow hands back that intent so its
        // data can be checked and the same intent answered.
        val started = shadowOf(AppDriver.activity).nextStartedActivityForResult
        assertEquals("market://details?id=com.google.android.gms", started.intent.dataString)
        // A RESULT_CANCELED answer plays the user backing out of the store, and settle lets the
        // result be handled before the state is read again.
        shadowOf(AppDriver.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        AppDriver.settle()
        assertEquals(ServiceController.UIState.UPDATE_GOOGLE, ServiceController.state)
    }
}
