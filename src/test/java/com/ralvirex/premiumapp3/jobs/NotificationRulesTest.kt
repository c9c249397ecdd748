/*
 * Checks how FirebaseMsgReceiver turns background push data into notifications, using
 * pushNotification to deliver each message and read back the newest one. It covers the title and
 * text for each event type and parameter list, and the rating action on a completed booking and
 * when it is left out. It also covers inputs that must post nothing.
 */
package com.ralvirex.premiumapp3.jobs

import android.app.Notification
import android.app.NotificationManager
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.receivers.FirebaseMsgReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J70 rules: what a push received in the background shows (the app is not running). */
@RunWith(RobolectricTestRunner::class)
class NotificationRulesTest {

    @After
    fun finish() = AppDriver.finish()

    /**
     * Reduces a notification to its title and text; a null notification gives a pair of nulls, so
     * a missing notification fails the comparison instead of throwing.
     */
    private fun texts(n: Notification?) = n?.extras?.getString(Notification.EXTRA_TITLE) to n?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    @Test
    fun eachStatusShowsItsMessage() {
        assertEquals("Your taxi is here" to "Your taxi has arrived: Blue, Ford, AB12 CDE",
            texts(pushNotification("3", "7", """["AB12 CDE","Ford","","Blue"]""")))
        assertEquals("Booking cancelled" to "A cancellation fee of £2.50 applies.",
            texts(pushNotification("9", "7", """["","","","","2.50","GBP","CancelledByAgent"]""")))
        assertEquals("Your booking was cancelled" to "Your booking has been cancelled.", texts(pushNotification("9", "7", "[]")))
        // Amounts arrive as bare numbers such as 4 and 12.4 and must show with a pound sign and
        // two decimals, as £4.00 and £12.40.
        assertEquals("No fare" to "A cancellation fee of £4.00 applies.", texts(pushNotification("8", "7", """["","","","4","GBP"]""")))
        assertEquals("Payment required" to "Please pay £12.40 for your last journey.", texts(pushNotification("6", "7", """["12.4","GBP"]""")))
        assertEquals("On your way", texts(pushNotification("4", "7", """["1"]""")).first)
    }

    @Test
    fun completedOffersRatingUnlessTheBookingCannotBeRated() {
        val rated = pushNotification("7", "7", "[]")!!
        // savedIntent is the intent wrapped in the action's PendingIntent, so its action and
        // booking_id extra can be read.
        val rate = shadowOf(rated.actions.single().actionIntent).savedIntent
        assertEquals(listOf("Rate journey", FirebaseMsgReceiver.EVENT_RATE_BOOKING, 7),
            listOf(rated.actions.single().title, rate.action, rate.getIntExtra("booking_id", 0)))
        val unrated = pushNotification("7", "8", """["","","","FALSE"]""")!!
        assertEquals("Thanks for travelling with us." to null, texts(unrated).second to unrated.actions)
    }

    @Test
    fun malformedOrSilentPushesShowNothing() {
        // A non-numeric type or booking id, an unknown type, parameters that are not JSON, a
        // parameter the receiver treats as silent, and a denied permission must all post nothing;
        // only the manager is checked, once, at the end.
        pushNotification("two", "7", "[]")
        pushNotification("2", "seven", "[]")
        pushNotification("42", "7", "[]")
        pushNotification("3", "7", "{not json")
        pushNotification("4", "7", """["2"]""")
        pushNotification("2", "7", "[]", permitted = false)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
