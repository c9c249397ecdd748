package com.ralvirex.premiumapp3.jobs

import android.webkit.WebView
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.PaymentController
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PayAtEndThreeDSecureTest {

    @After
    fun finish() = AppDriver.finish()

    /** J36: the bank asks for 3-D Secure at the end of the journey: refused there, the payment fails and the fare stays due; authorised, the booking completes. */
    @Test
    fun refusedThenAuthorised() {
        AppDriver.settings { it.addProperty("threeDSecure", true) }
        val id = TripSteps.book(payment = "CREDIT_CARD", from = TripSteps.LIVERPOOL, to = TripSteps.LIVERPOOL_DOCKS)
        TripSteps.advanceTo(id, "PaymentRequired")
        TripSteps.signIn()
        payAndAnswer("no")
        assertTrue(waitFor(20) { AppDriver.texts().containsAll(listOf("Payment failed", "Your payment did not go through. Please try another payment method.")) })
        assertTrue(Backend.booking(id).contains("\"BookingStatus\":\"PaymentRequired\""))
        AppDriver.click("Close")
        payAndAnswer("ok")
        assertTrue(waitFor(20) { Backend.booking(id).contains("\"BookingStatus\":\"Completed\"") && AppDriver.topFragment() == "CurrentLocationFragment" })
    }

    /** Pay now; the 3-D Secure page loads and shows; the user's [answer] is posted there and its return page starts loading. */
    private fun payAndAnswer(answer: String) {
        val before = PaymentController.threeDPageData
        TripSteps.clickIn(R.id.payNow)
        assertTrue(waitFor(20) { PaymentController.threeDPageData.let { it != null && it !== before } })
        val web = AppDriver.activity.findViewById<WebView>(R.id.threeDSecurePage)
        val url = PaymentController.threeDPageData!!.url
        shadowOf(web).webViewClient.apply { onPageStarted(web, url, null); onPageFinished(web, url) }
        AppDriver.settle()
        assertTrue(web.isShown)
        val post = (URL(url).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false; requestMethod = "POST"; doOutput = true }
        post.outputStream.use { it.write("answer=$answer".toByteArray()) }
        shadowOf(web).webViewClient.onPageStarted(web, post.getHeaderField("Location"), null)
        AppDriver.settle()
    }
}
