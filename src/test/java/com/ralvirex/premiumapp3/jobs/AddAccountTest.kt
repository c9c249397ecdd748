package com.ralvirex.premiumapp3.jobs

import android.view.View
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.RalvirexIcons.Icon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

// Text measured as on a phone: the add button's options are laid out at their real widths.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class AddAccountTest {

    @After
    fun finish() = AppDriver.finish()

    /** J63 and J55: a business account from the stand-in's directory is added and made the default. */
    @Test
    fun accountIsAddedAndMadeDefault() {
        WalletSteps.start()
        WalletSteps.openWallet()
        WalletSteps.add("Add an account")
        AppDriver.type(R.id.addAccountId, " ACME001 ")
        AppDriver.type(R.id.addAccountPassword, "acme123")
        AppDriver.click(R.id.addAccountConfirmBtn)
        assertTrue(AppDriver.texts().contains("Use this account for future bookings?"))
        // The dialog's answers show, each with its icon and word.
        assertEquals(Icon.aci_tick to "OK", iconAndWord(R.id.confirmIcon))
        assertEquals(Icon.aci_close to "Cancel", iconAndWord(R.id.cancelIcon))
        assertTrue(AppDriver.showsOnScreen(AppDriver.activity.findViewById(R.id.confirmIcon)))
        assertTrue(AppDriver.showsOnScreen(AppDriver.activity.findViewById(R.id.cancelIcon)))
        AppDriver.click(R.id.confirmIcon)
        assertEquals("SelectPaymentFragment", AppDriver.topFragment())
        assertEquals(mapOf("Pay in the taxi" to false, "Acme Ltd" to true), WalletSteps.rows())
        // The navigation button says what it does in each state, and looks different in each.
        val navigation = AppDriver.activity.findViewById<View>(R.id.navigationFab)
        assertEquals("Back", navigation.contentDescription)
        val back = AppDriver.draw(navigation)
        AppDriver.click(R.id.navigationFab)
        assertEquals("Menu", navigation.contentDescription)
        assertFalse(back.sameAs(AppDriver.draw(navigation)))
    }
}
