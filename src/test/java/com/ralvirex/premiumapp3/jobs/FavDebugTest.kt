package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.EditFavouriteController
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.utils.Bus
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavDebugTest {
    @After
    fun finish() = AppDriver.finish()

    @Test
    fun debug() {
        AppDriver.signInDemo()
        AppDriver.tap("Favourites")
        AppDriver.tap("Home")
        AppDriver.type(com.ralvirex.premiumapp3.R.id.editAddress, "Piccadilly Sta")
        AppDriver.settle()
        val rv = AppDriver.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ralvirex.premiumapp3.R.id.addressRecyclerView)
        val ad = rv.adapter!!
        val f = ad.javaClass.getDeclaredMethod("getEntries").apply { isAccessible = true }
        (f.invoke(ad) as List<*>).forEach { println("DBG entry " + it?.javaClass + " auto=" + (it as? com.ralvirex.premiumapp3.feeddata.AppAddress)?.isAutoCompleteAddress) }
        println("DBG registered " + Bus.isRegisteredSubscriber(EditFavouriteController) + " cat=" + EditFavouriteController.category)
        AppDriver.tap("Manchester Piccadilly Station,")
        println("DBG address " + EditFavouriteController.address + " favs=" + AddressController.getFavourites()?.size + " top=" + AppDriver.topFragment())
        AppDriver.settle(3000)
        println("DBG after " + AppDriver.topFragment() + " " + AppDriver.texts())
    }
}
