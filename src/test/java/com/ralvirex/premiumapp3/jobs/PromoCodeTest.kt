package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromoCodeTest {

    @After
    fun finish() = AppDriver.finish()

    /** J23: a promo code entered from the booking screen is checked on the stand-in and lowers the quote (WELCOME10: 10% off). */
    @Test
    fun promoCodeLowersQuote() {
        AppDriver.settings(TripSteps::dayRates)
        enterPromo("WELCOME10")
        assertEquals("PromoAppliedDialogFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("All set!", "£21.20", "£19.08")))
    }
}

/** Opens the booking screen to the Trafford Centre and applies [code] through Promos and rewards. */
internal fun enterPromo(code: String) {
    openBookingTo("Trafford", "Trafford Centre")
    AppDriver.clickRow("Promos and rewards")
    AppDriver.click(R.id.promoChoiceUsePromo)
    AppDriver.type(R.id.promo, code)
    AppDriver.click(R.id.promoConfirm)
    AppDriver.settle(5000)
}
