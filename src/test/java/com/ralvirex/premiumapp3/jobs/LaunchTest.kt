/*
 * Starts the app and checks that the settings from the backend are applied before the landing page
 * shows: the primary colour first, then the country-code maps once they report ready. It also
 * checks that the loading animation is not shown over the landing page.
 */
package com.ralvirex.premiumapp3.jobs

import android.graphics.Color
import android.view.View
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.SettingsController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @After
    fun finish() = AppDriver.finish()

    /** J01: the stand-in's preferences are applied (colours, country codes) before the landing page shows, with no loading animation over it. */
    @Test
    fun launchAppliesPreferences() {
        AppDriver.start()
        assertEquals(Color.parseColor("#1565C0"), SettingsController.primaryColour)
        // The country codes are ready only later, so the test waits for the flag before reading
        // the maps.
        assertTrue(waitFor(5) { SettingsController.countryCodesReady })
        assertEquals("+44", SettingsController.countryCodeToDialCode["GB"])
        // This map is keyed by country id, a string, and gives the country code.
        assertEquals("IE", SettingsController.countryIDToCountryCode["2"])
        assertEquals("LandingPageFragment", AppDriver.topFragment())
        // isShown is false unless the view and all of its ancestors are visible.
        assertFalse(AppDriver.activity.findViewById<View>(R.id.loadingProgressAnimation).isShown)
    }
}
