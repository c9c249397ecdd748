/*
 * Changes the first name and then the last name, each confirmed with the current password. The
 * profile must then show the combined name and each part on its own.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeNameTest {

    @After
    fun finish() = AppDriver.finish()

    /** J48: a new first and last name, each confirmed with the password, are saved and shown on the profile. */
    @Test
    fun firstAndLastNameAreSaved() {
        ProfileSteps.openProfile()
        AppDriver.click(R.id.firstName)
        ProfileSteps.submit(R.id.changeFirstNameConfirm, R.id.changeFirstName to "Dana", R.id.firstNamePassword to "Passw0rd1")
        AppDriver.click(R.id.lastName)
        ProfileSteps.submit(R.id.changeLastNameConfirm, R.id.changeLastName to "Smith", R.id.lastNamePassword to "Passw0rd1")
        assertEquals("UserProfileFragment", AppDriver.topFragment())
        // "Dana Smith" is the combined name; "Dana" and "Smith" are the separate fields. All three
        // must appear.
        assertTrue(AppDriver.texts().containsAll(listOf("Dana Smith", "Dana", "Smith")))
    }
}
