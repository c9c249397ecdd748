/*
 * Adds a named favourite, opens it, and then stops Backend before pressing delete. The app is
 * expected to show a connection-failure message whose title clears the navigation button, and to
 * keep the favourite's editor open.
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
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class FavouriteDeleteOfflineTest {

    @After
    fun finish() = AppDriver.finish()

    /** J43: deleting a favourite while the backend can't be reached says it failed and stays on the favourite. */
    @Test
    fun deleteOfflineFails() {
        AppDriver.signInDemo()
        ListsSteps.openMenu("Favourites")
        ListsSteps.addNamed("Old Traff", "Old Trafford,", "Match day")
        AppDriver.tap("Match day")
        // Backend is stopped only after the favourite is saved and opened, so the delete is the
        // only call that meets the outage.
        Backend.stop()
        AppDriver.click(R.id.delete)
        TripSteps.sees("Favourite not saved", "We could not reach our servers. Check your connection and try again.")
        assertTrue(clearsNavigationButton(textView("Favourite not saved")))
        // Because the editor is still on top, the failed delete did not return the user to the
        // list.
        assertEquals("EditFavouriteFragment", AppDriver.topFragment())
    }
}
