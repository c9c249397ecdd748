/*
 * Adds a named favourite and then goes through three edits in turn: a rename, a move to another
 * address, and a delete. After each one the list is checked for both the new value and the absence
 * of the old one. The steps share the one favourite, so they must run in this order.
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
class FavouriteEditTest {

    @After
    fun finish() = AppDriver.finish()

    /** J43: a favourite's editor shows its address; the favourite is renamed, moved to another address and deleted; the list follows each change. */
    @Test
    fun renameMoveAndDelete() {
        AppDriver.signInDemo()
        ListsSteps.openMenu("Favourites")
        ListsSteps.addNamed("Old Traff", "Old Trafford,", "Match day")
        AppDriver.tap("Match day")
        assertEquals("EditFavouriteFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Old Trafford, Sir Matt Busby Way, Manchester, M16 0RA"))
        AppDriver.type(R.id.name, "Stadium")
        AppDriver.click(R.id.saveFavourite)
        assertEquals("FavouritesListFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Stadium", "Old Trafford, Sir Matt Busby Way, Manchester, M16 0RA")))
        // The old name being gone shows that the rename replaced the favourite rather than adding
        // a second one.
        assertFalse(AppDriver.texts().contains("Match day"))
        AppDriver.tap("Stadium")
        AppDriver.click(R.id.addressLayout)
        // Picking the new address returns straight to the list, not to the editor.
        ListsSteps.pickAddress("Etihad", "Etihad Stadium,")
        assertEquals("FavouritesListFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().contains("Etihad Stadium, Ashton New Road, Manchester, M11 3FF"))
        // The Old Trafford address being gone shows that the favourite was moved rather than
        // copied.
        assertFalse(AppDriver.texts().contains("Old Trafford, Sir Matt Busby Way, Manchester, M16 0RA"))
        AppDriver.tap("Stadium")
        AppDriver.click(R.id.delete)
        // Delete goes straight back to the list; no confirmation step is handled in between.
        assertEquals("FavouritesListFragment", AppDriver.topFragment())
        assertFalse(AppDriver.texts().contains("Stadium"))
    }
}
