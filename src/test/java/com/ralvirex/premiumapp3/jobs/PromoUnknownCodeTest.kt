package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.PromotionController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromoUnknownCodeTest {

    @After
    fun finish() = AppDriver.finish()

    /** J23: an unknown code is refused by the stand-in: its message shows and no promo is kept. */
    @Test
    fun unknownPromoCodeShowsMessage() {
        enterPromo("NOPE99")
        assertEquals("PromotionFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Promo code not valid", "This promo code cannot be used.")))
        assertNull(PromotionController.promoCode)
    }
}
