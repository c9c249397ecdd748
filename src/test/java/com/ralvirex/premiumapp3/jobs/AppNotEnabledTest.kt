/*
 * Starts signed in with the AppEnabled preference off. The blocking screen must be on top with its
 * message and Close, and Close must finish the activity.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppNotEnabledTest {

    @After
    fun finish() = AppDriver.finish()

    /** J06: preferences with the app disabled show the blocking screen; Close quits. */
    @Test
    fun disabledAppBlocksAndCloseQuits() {
        // The preference is edited before the start, so the settings the app loads already carry
        // it.
        AppDriver.settings { it.getAsJsonObject("preferences").addProperty("AppEnabled", false) }
        startSignedIn()
        assertEquals("AppNotEnabledFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Service unavailable", "Close")))
        AppDriver.click("Close")
        assertTrue(AppDriver.activity.isFinishing)
    }
}
