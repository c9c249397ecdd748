/*
 * Signs in as the demo user and opens Credits from the About menu. It checks that library names,
 * authors, versions and licences are listed, that tapping a licence opens its text in a dialog,
 * and that clicking a library starts an activity for its project page.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreditsListTest {

    @After
    fun finish() = AppDriver.finish()

    /** J46: About's Credits lists the open-source libraries; a licence opens in a dialog. */
    @Test
    fun creditsListLibraries() {
        AppDriver.signInDemo()
        ListsSteps.openMenu("About Premium Taxi")
        AppDriver.tap("Credits")
        assertEquals("CreditsListFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("AboutLibraries", "Mike Penz", "8.9.4", "Apache Version 2.0", "Font Awesome", "SIL Open Font License 1.1")))
        AppDriver.tap("SIL Open Font License 1.1")
        // The text is read from the message view of the latest dialog Robolectric recorded, so it
        // must follow straight after the tap on the licence.
        val licence = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        // Passing the licence as the assertion message prints the whole text when the prefix
        // differs.
        assertTrue(licence, licence.startsWith("This Font Software is licensed under the SIL Open Font License, Version 1.1."))
        AppDriver.click("AboutLibraries")
        // Robolectric records started activities on the application, and the intent's data holds
        // the URI that was opened.
        assertEquals("https://github.com/mikepenz/AboutLibraries", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
    }
}
