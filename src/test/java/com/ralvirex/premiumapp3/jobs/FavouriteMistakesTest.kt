/*
 * Starts a new favourite at a picked address and checks that Save follows the name field, staying
 * disabled while the name is empty or blank. It then tries to set Work to the same place and
 * expects a refusal message while the add-address screen stays open.
 */
package com.ralvirex.premiumapp3.jobs

import android.view.View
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
class FavouriteMistakesTest {

    @After
    fun finish() = AppDriver.finish()

    /** J42: a favourite can't be saved without a name, nor a second favourite at a place that already is one. */
    @Test
    fun emptyNameAndTakenPlaceAreRefused() {
        AppDriver.signInDemo()
        ListsSteps.openMenu("Favourites")
        AppDriver.click(R.id.addFavourite)
        AppDriver.click(R.id.addressLayout)
        ListsSteps.pickAddress("Old Traff", "Old Trafford,")
        val save = AppDriver.activity.findViewById<View>(R.id.saveFavourite)
        // An address alone is not enough, so Save starts disabled.
        assertFalse(save.isEnabled)
        // A name made only of spaces counts as no name.
        AppDriver.type(R.id.name, "   ")
        assertFalse(save.isEnabled)
        AppDriver.type(R.id.name, "Match day")
        assertTrue(save.isEnabled)
        AppDriver.click(R.id.saveFavourite)
        AppDriver.tap("Work")
        // Old Trafford was just saved as Match day, so this second favourite at the same place
        // should be refused.
        ListsSteps.pickAddress("Old Traff", "Old Trafford,")
        assertTrue(AppDriver.texts().contains("We could not save a favourite at this location."))
        assertEquals("AddFavouriteAddressFragment", AppDriver.topFragment())
    }
}
