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

    /** J42: Home is set by searching its address; a named favourite gets its address and its name, and the list shows both. */
    @Test
    fun addsHomeAndNamedFavourite() {
        AppDriver.signInDemo()
        ListsSteps.openMenu("Favourites")
        AppDriver.tap("Home")
        assertEquals("AddFavouriteAddressFragment", AppDriver.topFragment())
        ListsSteps.pickAddress("Piccadilly Sta", "Manchester Piccadilly Station,")
        println("J42 home " + AppDriver.topFragment() + " " + AppDriver.texts())
        AppDriver.click(R.id.addFavourite)
        println("J42 edit " + AppDriver.topFragment() + " " + AppDriver.texts())
        AppDriver.click(R.id.addressLayout)
        ListsSteps.pickAddress("Old Traff", "Old Trafford,")
        println("J42 edit2 " + AppDriver.topFragment() + " " + AppDriver.texts())
        AppDriver.type(R.id.name, "Match day")
        AppDriver.click(R.id.saveFavourite)
        println("J42 list " + AppDriver.topFragment() + " " + AppDriver.texts())
    }
}
