package com.ralvirex.premiumapp3.jobs

import com.google.gson.JsonParser
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.ProfileController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeEmailMistakesTest {

    @After
    fun finish() = AppDriver.finish()

    /** J49: a malformed address, the current one and one another account uses are refused. */
    @Test
    fun invalidCurrentOrTakenEmailIsRefused() {
        ProfileSteps.openProfile { it.getAsJsonArray("users").add(JsonParser.parseString("""{"email": "taken@example.com", "password": "Passw0rd1", "firstName": "Tak", "lastName": "En", "telephone": "07700900999", "countryId": "1"}""")) }
        AppDriver.click(R.id.email)
        // Only this first submit fills in the password. The later submits change just the address
        // field, so they rely on the password staying typed on the same form.
        ProfileSteps.submit(R.id.changeEmailConfirm, R.id.changeEmail to "dana.example.com", R.id.emailPassword to "Passw0rd1")
        assertTrue(AppDriver.texts().contains("Invalid email address"))
        // This address passes the format check but equals the signed-in user's address, so the
        // refusal comes from the "same address" rule.
        ProfileSteps.submit(R.id.changeEmailConfirm, R.id.changeEmail to "demo@example.com")
        assertTrue(AppDriver.texts().contains("That is already your email address"))
        ProfileSteps.submit(R.id.changeEmailConfirm, R.id.changeEmail to "taken@example.com")
        assertTrue(AppDriver.texts().contains("Email address already in use"))
        assertEquals("demo@example.com", ProfileController.userName)
    }
}
