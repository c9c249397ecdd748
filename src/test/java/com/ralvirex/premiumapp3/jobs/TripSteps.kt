package com.ralvirex.premiumapp3.jobs

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import java.io.File
import com.google.firebase.messaging.RemoteMessage
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.receivers.FirebaseMsgReceiver
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

/** Steps shared by the booking-in-progress tests (J31 to J38): bookings are placed on the stand-in for the demo user. */
object TripSteps {
    const val MANCHESTER = "53.4808,-2.2426"
    const val SALFORD = "53.4723,-2.2935"
    const val LIVERPOOL = "53.4075,-2.9780"
    const val LIVERPOOL_DOCKS = "53.3990,-2.9920"

    /** Serves the stand-in's settings with one preference changed (before the stand-in starts). */
    fun preference(name: String, value: String) {
        val file = File.createTempFile("settings-$name", ".json")
        file.writeText(File("stubs/data/settings.json").readText().replace(Regex("\"$name\": *[^,\n]*"), "\"$name\": $value"))
        System.setProperty("backend.settings", file.absolutePath)
    }

    /** Places a booking on the stand-in for the demo user: minutes ahead (0 = ASAP); returns its id. */
    fun book(minutes: Int = 0, flight: Boolean = false, payment: String = "CASH", from: String = MANCHESTER, to: String = SALFORD): Int {
        System.setProperty("backend.url", Backend.start())
        return Backend.placeBooking("demo@example.com", from, to, payment, minutes, flight)
    }

    /** Starts the app (its window reporting its insets, as a device's does) and signs in with the demo account. */
    fun signIn() {
        AppDriver.start()
        // Robolectric dispatches no window insets to the layout; a device always does before the first screen.
        AppDriver.activity.findViewById<View>(R.id.coordinatorLayout).dispatchApplyWindowInsets(WindowInsets.Builder().build())
        AppDriver.type(R.id.landingEmail, "demo@example.com")
        AppDriver.type(R.id.landingPassword, "Passw0rd1")
        AppDriver.click(R.id.landingPageConfirm)
        AppDriver.settle(5000)
    }

    /** Asserts that each of these texts shows on the screen (alone or within a longer text), naming what shows when one doesn't. */
    fun sees(vararg texts: String) {
        val shown = AppDriver.texts()
        org.junit.Assert.assertTrue("${AppDriver.topFragment()} shows $shown, not all of ${texts.toList()}", texts.all { t -> shown.any { it.contains(t) } })
    }

    /** A settings edit: each vehicle type is priced at its day rate at any hour, so a test's quotes are the same whenever it runs. */
    fun dayRates(settings: com.google.gson.JsonObject) =
        settings.getAsJsonArray("vehicleSpecifications").forEach { it.asJsonObject.getAsJsonObject("Tariff").addProperty("nightMultiplier", 1.0) }

    /** Before the stand-in starts: its clock runs at a hundredth of its speed, so a booking keeps its status while the app starts and the test waits. */
    fun slowClock() = AppDriver.settings { it.getAsJsonObject("simulation").addProperty("speedFactor", 0.01) }

    /** Runs the stand-in's clock until the booking reaches the status. */
    fun advanceTo(id: Int, status: String) {
        while (Backend.booking(id).contains("\"BookingStatus\":\"$status\"").not()) Backend.advance(id)
    }

    /** The user taps the booking's notification (with the "Rate journey" action when rate is set). */
    fun openNotification(id: Int, rate: Boolean = false) {
        val intent = Intent(AppDriver.activity, MainActivity::class.java).putExtra("booking_id", id)
        if (rate) intent.action = "event_rate_booking"
        AppDriver.controller.newIntent(intent)
        AppDriver.settle()
    }

    /** A push arrives while the app is open: the app polls its events at once. */
    fun push() {
        FirebaseMsgReceiver().onMessageReceived(RemoteMessage(Bundle()))
        AppDriver.settle()
    }

    /** Clicks the view with this id inside the top fragment (ids such as star1 repeat across screens). */
    fun clickIn(id: Int) {
        val top = AppDriver.activity.supportFragmentManager.fragments.last { it.isVisible }
        top.requireView().findViewById<View>(id).performClick()
        AppDriver.settle()
    }

    /** A text field of the booking as the stand-in holds it (DriverName, AuthorizationReference...). */
    fun field(id: Int, key: String): String = Regex("\"$key\":\"([^\"]*)\"").find(Backend.booking(id))!!.groupValues[1]

    /** A number of the booking as the stand-in holds it (Fare...). */
    fun number(id: Int, key: String): Double = Regex("\"$key\":([0-9.]+)").find(Backend.booking(id))!!.groupValues[1].toDouble()

    /** An amount as the app shows it. */
    fun money(amount: Double) = String.format(java.util.Locale.UK, "£%.2f", amount)

    /** The last activity the app started with this action (dialler, share sheet, calendar), past the permission requests. */
    fun startedIntent(action: String): Intent {
        val app = shadowOf(AppDriver.activity.application)
        val started = generateSequence { app.nextStartedActivity }.toList()
        return started.last { it.action == action }
    }
}
