/*
 * Signs in, opens Favourites, and sets Home by searching an address, then adds a named favourite.
 * Each step is expected to return to the favourites list, which should then show the full saved
 * address beside the favourite's name.
 */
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
class FavouriteAddTest {

    @After
    fun finish() = AppDriver.finish()

    /** J42: Home is set by searching its address; a named favourite gets its address and its name; both are saved and listed. */
    @Test
    fun addsHomeAndNamedFavourite() {
        AppDriver.signInDemo()
        ListsSteps.openMenu("Favourites")
        AppDriver.tap("Home")
        assertEquals("AddFavouriteAddressFragment", AppDriver.topFragment())
        // The title view is taken from the visible views, and clearsNavigationButton is expected
        // to hold for it on the add-address screen.
        assertTrue(clearsNavigationButton(AppDriver.visibleViews().first { it.id == R.id.title }))
        // A partial query is typed and the suggestion starting with the given text is picked; the
        // list then shows that place's full address.
        ListsSteps.pickAddress("Piccadilly Sta", "Manchester Piccadilly Station,")
        assertEquals("FavouritesListFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Home", "Manchester Piccadilly Station, Station Approach, Manchester, M1 2QF")))
        // addNamed searches and picks the address as above, then saves it under the last argument
        // as its name.
        ListsSteps.addNamed("Old Traff", "Old Trafford,", "Match day")
        assertEquals("FavouritesListFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Match day", "Old Trafford, Sir Matt Busby Way, Manchester, M16 0RA")))
    }
}
