/*
 * Signs in, opens the side menu and checks its name, items and the name's contrast, then taps four
 * items in turn, returning home between each.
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
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics make views really draw, which contrastBehind needs to read a pixel and
 * openSideMenu needs to slide the drawer.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SideMenuTest {

    @After
    fun finish() = AppDriver.finish()

    /** J65: the burger opens the menu with the user's name and the menu items; each item opens its screen. */
    @Test
    fun burgerOpensMenuAndItemsOpenTheirScreens() {
        AppDriver.signInDemo()
        openSideMenu()
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().containsAll(listOf("Demo Passenger", "Your rides", "Wallet",
            "Favourites", "Rewards", "Drive with us", "About Premium Taxi", "Minimum requirements", "Call us", "Sign out")))
        // 4.5 is the WCAG minimum contrast ratio for normal text.
        assertTrue(contrastBehind(textView("Demo Passenger")) >= 4.5)
        for ((item, screen) in listOf("Your rides" to "BookingListFragment", "Wallet" to "SelectPaymentFragment",
                "Favourites" to "FavouritesListFragment", "Rewards" to "RewardsFragment")) {
            tapMenuItem(item)
            assertEquals(item, screen, AppDriver.topFragment())
            // From these screens the same button leads back home, so the menu reopens from a known
            // place for the next item.
            AppDriver.click(R.id.navigationFab)
            assertEquals("CurrentLocationFragment", AppDriver.topFragment())
            openSideMenu()
        }
    }
}
