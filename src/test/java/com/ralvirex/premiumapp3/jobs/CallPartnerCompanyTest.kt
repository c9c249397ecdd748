/*
 * Marks a vendor in the app settings as igo, books a trip between two London points, and opens the
 * call sheet on tracking. The sheet must show both the multi and igo rows and the partner's name,
 * and each row must reach the dialler with the same vendor number.
 */
package com.ralvirex.premiumapp3.jobs

import android.content.Intent
import android.net.Uri
import android.view.View
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallPartnerCompanyTest {

    @After
    fun finish() = AppDriver.finish()

    /** J34: a booking run by a partner company (an iGo vendor here) offers that company's number, not only the office's. */
    @Test
    fun partnerRowsDialTheVendor() {
        // Index 1 is the second entry of the vendors array. The change is made before booking, so
        // the app starts with the vendor already flagged.
        AppDriver.settings { it.getAsJsonArray("vendors")[1].asJsonObject.addProperty("igo", true) }
        val id = TripSteps.book(from = "51.5072,-0.1276", to = "51.5033,-0.1196")
        TripSteps.advanceTo(id, "Dispatched")
        TripSteps.signIn()
        AppDriver.click(R.id.callDriverIcon)
        // The sheet is taken as the last visible fragment, so findViewById searches only its
        // views. isShown is true only when the view and all its ancestors are visible.
        val sheet = AppDriver.activity.supportFragmentManager.fragments.last { it.isVisible }.requireView()
        assertTrue(listOf(R.id.callMultiLayout, R.id.callIgoLayout).all { sheet.findViewById<View>(it).isShown })
        assertTrue(AppDriver.texts().contains("Capital Partner Cars"))
        TripSteps.clickIn(R.id.callMultiLayout)
        assertEquals("tel:020 0000 0000", Uri.decode(TripSteps.startedIntent(Intent.ACTION_DIAL).data.toString()))
        AppDriver.click(R.id.callDriverIcon)
        TripSteps.clickIn(R.id.callIgoLayout)
        assertEquals("tel:020 0000 0000", Uri.decode(TripSteps.startedIntent(Intent.ACTION_DIAL).data.toString()))
    }
}
