/*
 * Turns NationalApp on in the settings before sign-in. It then opens "Where we operate" from the
 * About menu and expects CitiesListFragment to list all eight named cities.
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

@RunWith(RobolectricTestRunner::class)
class CitiesListTest {

    @After
    fun finish() = AppDriver.finish()

    /** J44: a national app's About offers the network's cities, listed from the app's own data. */
    @Test
    fun aboutOpensTheCities() {
        // The flag is set before signInDemo, so the app starts with it already in place.
        AppDriver.settings { it.getAsJsonObject("preferences").addProperty("NationalApp", true) }
        AppDriver.signInDemo()
        ListsSteps.openMenu("About Premium Taxi")
        AppDriver.tap("Where we operate")
        assertEquals("CitiesListFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Birmingham", "Bristol", "Edinburgh", "Glasgow", "Leeds", "Liverpool", "London", "Manchester")))
    }
}
