package com.ralvirex.premiumapp3.jobs

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import stubs.backend.Backend

/** Shared steps of the list tests (J39 to J46). */
internal object ListsSteps {

    const val DEMO = "demo@example.com"

    /** Opens the side menu with the burger and taps [item]. */
    fun openMenu(item: String) {
        AppDriver.click(R.id.navigationFab)
        // The drawer slides open in draw passes, which Robolectric doesn't run: end the slide.
        AppDriver.activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        AppDriver.settle(500)
        AppDriver.tap(item)
    }

    /** A booking for the demo account across Manchester, [minutes] ahead (0 = now), run to its end when [complete]. */
    fun book(minutes: Int, complete: Boolean = false): Int {
        val id = Backend.placeBooking(DEMO, "53.4794,-2.2453", "53.4631,-2.2913", "CASH", minutes, false)
        if (complete) while (Backend.advance(id) != "Completed") Unit
        return id
    }

    /** On the favourite's address search: types [query] and taps the result showing [result]. */
    fun pickAddress(query: String, result: String) {
        AppDriver.type(R.id.editAddress, query)
        AppDriver.settle()
        AppDriver.tap(result)
    }
}
