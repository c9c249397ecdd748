/*
 * Starts the wallet with the TalroNo provider and lets Confirm launch the SDK's JudoActivity. The
 * test plays that activity itself: it builds it from the started intent, fills its fields and
 * presses pay, then hands its result back to the app.
 */
package com.ralvirex.premiumapp3.jobs

import android.widget.EditText
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.talrono.judokit.android.JudoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddCardJudoTest {

    @After
    fun finish() = AppDriver.finish()

    /** J58: the card SDK's screen takes the card and returns a token, which the stand-in saves. */
    @Test
    fun cardIsSavedByJudoToken() {
        WalletSteps.start(WalletSteps.provider("TalroNo"))
        WalletSteps.openWallet()
        WalletSteps.add("Add a payment card")
        AppDriver.click(R.id.addCardConfirm)
        // Confirm is clicked with the form empty, which starts the SDK screen for a result;
        // nextStartedActivityForResult returns what was started, with its request code.
        val started = shadowOf(AppDriver.activity).nextStartedActivityForResult
        val judo = Robolectric.buildActivity(JudoActivity::class.java, started.intent).setup().get()
        listOf(R.id.cardNumberInput to "4242424242424242", R.id.expiryDateInput to "10/31", R.id.securityCodeInput to "737")
            .forEach { judo.findViewById<EditText>(it.first).setText(it.second) }
        judo.findViewById<android.view.View>(R.id.payButton).performClick()
        // The result is handed back by hand. receiveResult finds the request by the started intent
        // and delivers the code and data that JudoActivity set.
        shadowOf(AppDriver.activity).receiveResult(started.intent, shadowOf(judo).resultCode, shadowOf(judo).resultIntent)
        AppDriver.settle()
        AppDriver.click(R.id.confirmIcon)
        assertEquals(mapOf("Pay in the taxi" to false, "•••• 4242" to true), WalletSteps.rows())
    }
}
