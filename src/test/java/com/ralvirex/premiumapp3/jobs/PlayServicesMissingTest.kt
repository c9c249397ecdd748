package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayServicesMissingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J05: Play services that can't be fixed: the app's message, whose OK closes the app. */
    @Test
    fun unresolvablePlayServicesCloseTheApp() {
        System.setProperty("play.services.status", "9")
        startSignedIn()
        assertTrue(AppDriver.texts().containsAll(listOf("Google Play services needed", "OK")))
        AppDriver.tap("OK")
        assertTrue(AppDriver.activity.isFinishing)
    }
}
