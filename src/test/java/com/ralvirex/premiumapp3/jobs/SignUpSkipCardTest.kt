/*
 * Signs up a new user, skips the card step and the profile photo step, and checks that the user
 * lands on the home screen with a wallet that holds only Cash on the backend.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.utils.Tasks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class SignUpSkipCardTest {

    @After
    fun finish() = AppDriver.finish()

    /** J13: skipping the card, then the photo, ends sign-up on the home screen with only cash in the wallet. */
    @Test
    fun skipGoesHome() {
        signUp("07700900458", "bea@example.com")
        AppDriver.click(R.id.cardSkip)
        assertEquals("ProfileImageFragment", AppDriver.topFragment())
        AppDriver.click(R.id.profileSkip)
        // Five seconds lets the end of sign-up and the move to the home screen complete.
        AppDriver.settle(5000)
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
        // The list must be exactly Cash, so any saved card would fail the check.
        assertEquals(listOf("Cash"), Backend.wallet("bea@example.com"))
    }
}
