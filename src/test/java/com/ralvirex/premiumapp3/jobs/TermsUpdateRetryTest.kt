/*
 * Starts a returning user whose terms need accepting, fails the first Accept by pointing the app
 * at another backend address, then restores the address and accepts again.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TermsUpdateRetryTest {

    @After
    fun finish() = AppDriver.finish()

    /** J08: accepting while offline shows the error and keeps the dialog; a retry online goes on. */
    @Test
    fun failedAcceptShowsErrorThenRetryWorks() {
        // Changes the first user's termsAccepted so that the changed-terms dialog shows on start.
        AppDriver.settings { it.getAsJsonArray("users")[0].asJsonObject.addProperty("termsAccepted", 2) }
        startSignedIn()
        // setProperty returns the previous value; startSignedIn has already set backend.url, so
        // online keeps the running backend's address.
        val online = System.setProperty("backend.url", "http://127.0.0.1:9")
        AppDriver.tap("Accept")
        AppDriver.settle()
        assertTrue(AppDriver.texts().containsAll(listOf("Terms not accepted", "Our terms have changed", "Accept")))
        System.setProperty("backend.url", online)
        AppDriver.tap("Accept")
        AppDriver.settle()
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
    }
}
