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

    /** J41: the home screen's favourites list offers the saved places; picking one makes it the booking's address. */
    @Test
    fun pickAFavouriteAsDestination() {
        AppDriver.signInDemo()
        // The home screen's suggestions come in once the user's places have loaded.
        repeat(10) { if ("Favourites" !in AppDriver.texts()) AppDriver.settle(1000) }
        AppDriver.tap("Favourites")
        assertEquals("FavouritesListFragment", AppDriver.topFragment())
        AppDriver.tap("Home")
        ListsSteps.pickAddress("Piccadilly Sta", "Manchester Piccadilly Station,")
        assertEquals("FavouritesListFragment", AppDriver.topFragment())
        AppDriver.tap("Home")
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
        val texts = AppDriver.texts()
        assertEquals("Home", texts[texts.indexOf("Drop-off") + 1])
        assertTrue(texts.contains("Manchester Piccadilly Station, Station Approach, Manchester, M1 2QF"))
    }
}
