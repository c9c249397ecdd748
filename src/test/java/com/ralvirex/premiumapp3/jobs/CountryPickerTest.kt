/*
 * Launches the app, goes from the landing page to the forgotten-email telephone screen, and opens
 * the dial-code picker from there. It checks that the picker's filter narrows the list by code or
 * by name, and that picking a row sends its code back to the phone field. Each fragment check
 * marks where control is expected before the next action runs.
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
class CountryPickerTest {

    @After
    fun finish() = AppDriver.finish()

    /** J45: the dial code opens the country list; a search by name or code narrows it and the picked country's code shows on the phone field. */
    @Test
    fun searchAndPickADialCode() {
        AppDriver.start()
        AppDriver.click(R.id.forgottenEmail)
        // +44 is the code shown before any pick, so the +353 check at the end proves that the pick
        // replaced it.
        assertTrue(AppDriver.texts().contains("+44"))
        AppDriver.click(R.id.telephoneDialCodeContainer)
        assertEquals("CountryPickerFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Choose your country code", "+33 France", "+353 Ireland", "+34 Spain", "+44 United Kingdom")))
        AppDriver.type(R.id.countryPickerFilter, "34")
        // Keeping only texts that start with "+" drops the title and other labels and leaves just
        // the country rows.
        assertEquals(listOf("+34 Spain"), AppDriver.texts().filter { it.startsWith("+") })
        AppDriver.type(R.id.countryPickerFilter, "ire")
        assertEquals(listOf("+353 Ireland"), AppDriver.texts().filter { it.startsWith("+") })
        AppDriver.tap("+353 Ireland")
        assertEquals("TelephoneFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().contains("+353"))
    }
}
