/*
 * Checks that a dispatched booking cancelled outside the app, through Backend's HTTP endpoint, is
 * reported in the app with the fee Backend charged. The cancellation is a raw JSON POST carrying
 * the demo user's bearer session. TripSteps.push() then delivers the change before the on-screen
 * texts are checked.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class LiveUpdatesCancelledTest {

    @After
    fun finish() = AppDriver.finish()

    /** J71: a dispatched booking cancelled from another device shows as cancelled, with the fee the stand-in charged. */
    @Test
    fun cancellationElsewhereShowsTheFee() {
        AppDriver.signInDemo()
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Dispatched")
        (URL(System.getProperty("backend.url") + "/AppCancelBooking").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Authorization", "Bearer " + Backend.session("demo@example.com"))
            outputStream.use { it.write("""{"bookingId":$id}""".toByteArray()) }
            // Reading the response completes the exchange, so the cancellation has been handled
            // before the push; an error status makes getInputStream throw and fails the test here.
            inputStream.use { it.readBytes() }
        }
        TripSteps.push()
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().containsAll(listOf("Your booking was cancelled", "A cancellation fee of £5.00 applies.")))
    }
}
