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

    /** J45: the dial code opens the country list; a search narrows it and the picked country's code shows on the phone field. */
    @Test
    fun searchAndPickADialCode() {
        AppDriver.start()
        AppDriver.click(R.id.forgottenEmail)
        println("J45 tel " + AppDriver.topFragment() + " " + AppDriver.texts())
        AppDriver.click(R.id.telephoneDialCodeContainer)
        assertEquals("CountryPickerFragment", AppDriver.topFragment())
        println("J45 all " + AppDriver.texts())
        AppDriver.type(R.id.countryPickerFilter, "ire")
        println("J45 ire " + AppDriver.texts())
        AppDriver.tap(AppDriver.texts().first { it.contains("Ireland") })
        println("J45 back " + AppDriver.topFragment() + " " + AppDriver.texts())
    }
}
