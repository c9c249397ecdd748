package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.ProfileController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @After
    fun finish() = AppDriver.finish()

    /** J12: a new user signs up through every step (the captcha on: the stand-in sends no code without its token); the account exists and the user is signed in. */
    @Test
    fun signUpCreatesAccountAndSignsIn() {
        AppDriver.settings { it.getAsJsonObject("preferences").addProperty("CaptchaEnabled", true) }
        signUp("07700900456", "ada@example.com")
        assertTrue(ProfileController.isLoggedIn)
        assertEquals("ada@example.com", ProfileController.userName)
        assertEquals(listOf("Cash"), Backend.wallet("ada@example.com"))
        assertEquals("AddCardFragment", AppDriver.topFragment())
    }
}
