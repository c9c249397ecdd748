package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TermsUpdateTest {

    @After
    fun finish() = AppDriver.finish()

    /** J08: a user who accepted older terms is asked to accept the new ones; Accept saves and the app goes on. */
    @Test
    fun acceptingNewTermsGoesOn() {
        AppDriver.settings { it.getAsJsonArray("users")[0].asJsonObject.addProperty("termsAccepted", 2) }
        startSignedIn()
        assertTrue(AppDriver.texts().contains("Our terms have changed"))
        AppDriver.tap("Accept")
        AppDriver.settle()
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().none { it == "Our terms have changed" })
    }
}
