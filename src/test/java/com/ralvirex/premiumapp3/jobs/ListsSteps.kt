package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import stubs.backend.Backend

/** Shared steps of the list tests (J39 to J46). */
internal object ListsSteps {

    const val DEMO = "demo@example.com"

    /** Opens the side menu with the burger and taps [item]. */
    fun openMenu(item: String) {
        openSideMenu()
        tapMenuItem(item)
    }

    /** A booking for the demo account across Manchester, [minutes] ahead (0 = now), run to its end when [complete]. */
    fun book(minutes: Int, complete: Boolean = false): Int {
        // Before the sign-in, so the app reads it with the user's bookings: start the stand-in AppDriver.start() will use.
        if (System.getProperty("backend.url") == null) System.setProperty("backend.url", Backend.start())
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

    /** On the favourites list: adds a named favourite with the add button, its address found by [query]. */
    fun addNamed(query: String, result: String, name: String) {
        AppDriver.click(R.id.addFavourite)
        AppDriver.click(R.id.addressLayout)
        pickAddress(query, result)
        AppDriver.type(R.id.name, name)
        AppDriver.click(R.id.saveFavourite)
    }
}
