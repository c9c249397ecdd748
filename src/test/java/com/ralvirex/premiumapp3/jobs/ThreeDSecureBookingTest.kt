package com.ralvirex.premiumapp3.jobs

import android.webkit.WebView
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ThreeDSecureBookingTest {

    @After
    fun finish() = AppDriver.finish()

    /** J30: the card's bank asks for 3-D Secure while booking: its page shows; authorised there, the stand-in confirms the payment and the booking. */
    @Test
    fun threeDSecurePageAuthorisesBooking() {
        bookWithCard(threeDSecure = true)
        openThreeDSecurePage()
        answerThreeDSecure("ok")
        assertBookingPaid()
        assertTrue(Backend.lastBooking()!!.contains("\"CardLastFour\":\"1111\""))
    }
}

/** The booking is placed and its payment taken: the app has found its driver (the hand-over to the next screen is J29's). */
internal fun assertBookingPaid() {
    assertTrue("${PlaceBookingController.getState()} ${PaymentController.state}", waitFor(30) { PlaceBookingController.getState() == PlaceBookingController.BookingState.FoundDriver })
    assertEquals(PaymentController.PaymentState.Success, PaymentController.state)
    assertTrue(Backend.lastBooking()!!.contains("\"BookingStatus\":\"BookedActive\""))
}

/** Signed in with a Visa card in the wallet (the bank asking for 3-D Secure or not): Book now to the Trafford Centre. */
internal fun bookWithCard(threeDSecure: Boolean) {
    demoHolds("""{"type":"CREDIT_CARD","description":"Visa ending 1111","lastFour":"1111","cardType":"VISA","default":true}""") { it.addProperty("threeDSecure", threeDSecure) }
    openBookingTo("Trafford", "Trafford Centre", 53.4808, -2.2426)
    AppDriver.clickRow("Book now")
}

/** The 3-D Secure page the stand-in asked for loads in the booking screen's browser and shows. */
internal fun openThreeDSecurePage() {
    assertTrue(waitFor(20) { PaymentController.threeDPageData != null })
    val web = AppDriver.activity.findViewById<WebView>(R.id.wv3DSecurePage)
    shadowOf(web).webViewClient.apply { onPageStarted(web, PaymentController.threeDPageData!!.url, null); onPageFinished(web, PaymentController.threeDPageData!!.url) }
    AppDriver.settle()
    assertTrue(web.isShown)
}

/** The user's [answer] on the 3-D Secure page is posted to the stand-in, and the page it leads to starts loading. */
internal fun answerThreeDSecure(answer: String) {
    val post = (URL(PaymentController.threeDPageData!!.url).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false; requestMethod = "POST"; doOutput = true }
    post.outputStream.use { it.write("answer=$answer".toByteArray()) }
    val web = AppDriver.activity.findViewById<WebView>(R.id.wv3DSecurePage)
    shadowOf(web).webViewClient.onPageStarted(web, post.getHeaderField("Location"), null)
    AppDriver.settle()
}
