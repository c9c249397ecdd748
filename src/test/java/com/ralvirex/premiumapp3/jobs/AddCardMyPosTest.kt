/*
 * Adds a card with the MyPOS provider. After OK on the disclaimer the app starts an activity for a
 * result, and the test answers in its place with an intent carrying a token, a masked number, an
 * expiry and a card type.
 */
package com.ralvirex.premiumapp3.jobs

import android.app.Activity
import android.content.Intent
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddCardMyPosTest {

    @After
    fun finish() = AppDriver.finish()

    /** J62: after the disclaimer, the MyPOS card screen (played here by the test) returns a token that the stand-in saves. */
    @Test
    fun cardIsSavedByMyPosToken() {
        WalletSteps.start(WalletSteps.provider("MyPOS"))
        WalletSteps.openWallet()
        WalletSteps.add("Add a payment card")
        AppDriver.tap("OK")
        // Reads started activities until one has the store-card action, skipping any started
        // before it; a null from the queue ends the sequence, and first then throws.
        val started = generateSequence { shadowOf(AppDriver.activity).nextStartedActivityForResult }
            .first { it.intent.action == "com.mypos.action.STORE_CARD" }
        val card = Intent().putExtra("card_token", "mypos-token-1").putExtra("card_masked_pan", "************5454")
            .putExtra("card_expiry_date", "1230").putExtra("card_type", "MASTERCARD")
        shadowOf(AppDriver.activity).receiveResult(started.intent, Activity.RESULT_OK, card)
        AppDriver.settle()
        AppDriver.click(R.id.confirmIcon)
        assertEquals(mapOf("Pay in the taxi" to false, "•••• 5454" to true), WalletSteps.rows())
    }
}
