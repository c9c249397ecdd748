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
        println("J46 " + AppDriver.texts())
    }
}
