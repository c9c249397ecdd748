/*
 * Gives the demo user a Google Pay wallet method, books a journey, and catches the payment
 * activity that the app starts for a result. It then runs that activity with test card details,
 * passes its result back to the app's activity, and expects the booking to be paid and confirmed.
 * Nothing is delivered between the two activities on its own, so the test reads the intent, builds
 * JudoActivity, and returns the result in that order.
 */
package com.ralvirex.premiumapp3.jobs

import android.widget.EditText
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.PaymentController
import com.talrono.judokit.android.JUDO_OPTIONS
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.JudoActivity
import com.talrono.judokit.android.model.PaymentWidgetType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JudoPaymentBookingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J30: paying by Google Pay, the booking's amount is taken in the judokit payment screen; the stand-in then reports it authorised and the confirmation opens. */
    @Test
    fun judoPaymentCompletesBooking() {
        windowsShown()
        // A single default Google Pay method makes Book now go through the judokit payment.
        demoHolds("""{"type":"GOOGLE_PAY","description":"Google Pay","default":true}""")
        openBookingTo("Trafford", "Trafford Centre", 53.4808, -2.2426)
        AppDriver.clickRow("Book now")
        // The started activity is read only after the controller reports that a purchase is in
        // progress.
        assertTrue(waitFor(20) { PaymentController.state == PaymentController.PaymentState.AppInitiatedPurchaseInProgress })
        val started = shadowOf(AppDriver.activity).nextStartedActivityForResult
        // The Judo options travel as a parcelable extra under JUDO_OPTIONS in the app's intent.
        val purchase = started.intent.getParcelableExtra<Judo>(JUDO_OPTIONS)!!
        assertEquals(PaymentWidgetType.GOOGLE_PAY, purchase.paymentWidgetType)
        // JudoActivity is built from that same intent, so it runs with the options the app sent.
        val judo = Robolectric.buildActivity(JudoActivity::class.java, started.intent).setup().get()
        listOf(R.id.cardNumberInput to "4242424242424242", R.id.expiryDateInput to "10/31", R.id.securityCodeInput to "737")
            .forEach { judo.findViewById<EditText>(it.first).setText(it.second) }
        judo.findViewById<android.view.View>(R.id.payButton).performClick()
        // Robolectric does not return activity results by itself; handing JudoActivity's result
        // code and intent to the app with the original intent is what resumes the booking.
        shadowOf(AppDriver.activity).receiveResult(started.intent, shadowOf(judo).resultCode, shadowOf(judo).resultIntent)
        assertBookingPaid()
        assertTrue("${AppDriver.topFragment()} ${AppDriver.texts()}", waitFor(30) { AppDriver.topFragment() == "BookingConfirmationFragment" })
    }
}
