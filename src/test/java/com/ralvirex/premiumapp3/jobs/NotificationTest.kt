/*
 * Checks push handling end to end. Sign-in registers one device with Backend. A push delivered
 * while the activity is stopped shows a notification on the booking-updates channel. Launching
 * MainActivity with that notification's content intent opens the tracking screen and clears the
 * notification. The file also holds pushNotification, which NotificationRulesTest uses.
 */
package com.ralvirex.premiumapp3.jobs

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.receivers.FirebaseMsgReceiver
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class NotificationTest {

    @After
    fun finish() = AppDriver.finish()

    /** J70: the device is registered at sign-in; a push in the background shows on the app's channel and opens the booking. */
    @Test
    fun backgroundPushShowsNotificationThatOpensTheBooking() {
        val id = TripSteps.book()
        TripSteps.advanceTo(id, "Dispatched")
        TripSteps.signIn()
        assertEquals(1, Backend.devices("demo@example.com").size)
        AppDriver.controller.pause().stop()
        val shown = pushNotification("2", id.toString(), "[]")!!
        assertEquals("Driver on the way", shown.extras.getString(Notification.EXTRA_TITLE))
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        assertEquals("Booking updates" to FirebaseMsgReceiver.EVENT_SERVICE_CHANNEL_ID,
            manager.getNotificationChannel(shown.channelId).name to shown.channelId)
        // The new controller is built from the intent the notification would fire when tapped, and
        // replaces AppDriver.controller so later AppDriver calls act on it.
        AppDriver.controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup()
        AppDriver.activity.window.decorView.requestApplyInsets()
        AppDriver.settle(5000)
        assertEquals("TrackingFragment", AppDriver.topFragment())
        // Opening the booking from the notification must also remove it.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}

/** A push arrives with this data while the app is in the background; returns the notification then showing, if any. */
internal fun pushNotification(type: String, bookingId: String, parameters: String, permitted: Boolean = true): Notification? {
    val app = RuntimeEnvironment.getApplication()
    // The permission is granted or denied on every call, so a denial from an earlier call does not
    // carry over.
    if (permitted) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) else shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
    val data = Bundle().apply { putString("event_type", type); putString("booking_id", bookingId); putString("parameters", parameters) }
    // The service is created through Robolectric and the message is handed straight to
    // onMessageReceived, with no Firebase connection involved.
    Robolectric.setupService(FirebaseMsgReceiver::class.java).onMessageReceived(RemoteMessage(data))
    // Notifications from earlier calls stay in the manager, so a silent message returns whatever
    // was posted before, or null if nothing was.
    return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()
}
