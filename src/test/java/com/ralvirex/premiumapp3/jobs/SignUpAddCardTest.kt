package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.utils.Tasks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignUpAddCardTest {

    @After
    fun finish() = AppDriver.finish()

    /**
     * J13: a card entered while signing up is saved to the new account's wallet, then the photo step shows; the card's
     * own fields, their hints and what is typed in them read on the dark card behind them.
     */
    @Test
    fun cardIsSavedToNewWallet() {
        signUp("07700900459", "cal@example.com")
        assertTrue(WalletSteps.cardFieldsRead { it.currentHintTextColor })
        AppDriver.type(R.id.cardNumber, "4111111111111111")
        AppDriver.type(R.id.expiryDate, "12/30")
        AppDriver.type(R.id.cvv, "123")
        assertTrue(WalletSteps.cardFieldsRead())
        AppDriver.type(R.id.cardName, "Cal Lovelace")
        AppDriver.type(R.id.firstAddress, "1 High Street")
        AppDriver.type(R.id.city, "Manchester")
        AppDriver.type(R.id.postcode, "M1 1AA")
        AppDriver.click(R.id.addCardConfirm)
        AppDriver.settle(5000)
        assertTrue(AppDriver.texts().contains("Make this your default?"))
        AppDriver.click(R.id.confirmIcon)
        assertTrue(Backend.wallet("cal@example.com").toString(), Backend.wallet("cal@example.com").any { "1111" in it })
        assertEquals("ProfileImageFragment", AppDriver.topFragment())
    }
}
