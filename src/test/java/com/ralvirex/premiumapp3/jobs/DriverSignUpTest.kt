/*
 * Sets a custom label for the driver on-boarding row in the settings, signs in and taps that row
 * in the side menu. It then checks that the recorded intent is a VIEW of the driver page that
 * carries a custom-tabs session extra.
 */
package com.ralvirex.premiumapp3.jobs

import android.content.Intent
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DriverSignUpTest {

    @After
    fun finish() = AppDriver.finish()

    /** J68: the on-boarding row, labelled from the preferences, opens the driver page in a custom tab at once. */
    @Test
    fun onBoardingRowOpensDriverPage() {
        // The label is edited in the settings before sign-in, so the menu is built with the custom
        // text.
        AppDriver.settings { it.getAsJsonObject("preferences").addProperty("DriverOnBoardingText", "Become a driver") }
        AppDriver.signInDemo()
        openSideMenu()
        tapMenuItem("Become a driver")
        val tab = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.taxi-booking.example/drive", tab.action to tab.data.toString())
        // The custom-tabs session extra is what marks the intent as a custom tab rather than a
        // plain browser view.
        assertEquals(true, tab.hasExtra("android.support.customtabs.extra.SESSION"))
    }
}
