/*
 * Sets the device at a position that resolves to the pickup, opens the where-to search, and
 * reaches Favourites from its row. There Home is set to Old Trafford, and tapping Home again uses
 * it as the booking's destination.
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
class FavouritePickTest {

    @After
    fun finish() = AppDriver.finish()

    /** J41: the home sheet's Favourites row opens the list; Home is set there, then picked as the destination of a booking. */
    @Test
    fun pickAFavouriteAsDestination() {
        deviceAt(53.4775, -2.2301)
        AppDriver.signInDemo()
        AppDriver.click(R.id.whereContainer)
        // The current texts are passed as the message, so a failure shows what the screen held
        // instead.
        assertTrue(AppDriver.texts().toString(), waitFor(10) { "Favourites" in AppDriver.texts() })
        AppDriver.tap("Favourites")
        assertEquals("FavouritesListFragment", AppDriver.topFragment())
        AppDriver.tap("Home")
        ListsSteps.pickAddress("Old Traff", "Old Trafford,")
        assertEquals("FavouritesListFragment", AppDriver.topFragment())
        // Now that Home has an address, tapping it picks it as the destination instead of opening
        // the address search.
        AppDriver.tap("Home")
        // The booking screen may be on top before its content has loaded, so the wait also
        // requires "Book now".
        assertTrue(waitFor(10) { AppDriver.topFragment() == "BookingFragment" && "Book now" in AppDriver.texts() })
        TripSteps.sees("Manchester Piccadilly Station", "Home", "Saloon")
    }
}
