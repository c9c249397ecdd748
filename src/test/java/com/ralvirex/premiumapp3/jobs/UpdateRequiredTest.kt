/*
 * Checks the forced-update path. The settings raise the minimum version before the app starts, so
 * it opens on the update screen. Update must start a view intent for the app's store page, and
 * Close must finish the activity.
 */
package com.ralvirex.premiumapp3.jobs

import android.content.Intent
import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateRequiredTest {

    @After
    fun finish() = AppDriver.finish()

    /** J07: below the minimum version: the update screen; Update opens the store page (no in-app update here); Close quits. */
    @Test
    fun outdatedVersionRequiresUpdate() {
        // The minimum version must be above the app's own version for the update screen to show.
        AppDriver.settings { it.addProperty("minimumAppVersion", "35.0.0") }
        AppDriver.start()
        assertEquals("VersionUpdateFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Update required", "Update", "Close")))
        AppDriver.tap("Update")
        // nextStartedActivity yields the first activity start recorded, which here must be the
        // store intent.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.ralvirex.premiumapp3", started.dataString)
        AppDriver.click("Close")
        assertTrue(AppDriver.activity.isFinishing)
    }
}
