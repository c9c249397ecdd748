/*
 * Signs in with the telephone number blanked and NationalApp on, opens About from the side menu
 * and checks both settings at once: the call button is hidden and the operating-area link leads to
 * the cities list.
 */
package com.ralvirex.premiumapp3.jobs

import android.view.View
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutNationalAppTest {

    @After
    fun finish() = AppDriver.finish()

    /** J66 rules: without a telephone number the call button is hidden; a national app links to where it operates. */
    @Test
    fun aboutFollowsThePreferences() {
        AppDriver.settings { it.getAsJsonObject("preferences").run { addProperty("TaxiServiceTelephoneNumber", ""); addProperty("NationalApp", true) } }
        AppDriver.signInDemo()
        openSideMenu()
        tapMenuItem("About Premium Taxi")
        // isShown is false if the view or any of its parents is hidden, so this holds however the
        // button is hidden.
        assertFalse(AppDriver.activity.findViewById<View>(R.id.phone).isShown)
        AppDriver.click("Where we operate")
        assertEquals("CitiesListFragment", AppDriver.topFragment())
    }
}
