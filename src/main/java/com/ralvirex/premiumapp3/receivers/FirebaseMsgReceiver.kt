/*
 * Turns Firebase Cloud Messaging data messages into booking notifications when the app's own
 * service is not running. onMessageReceived logs each message. It then either restarts the event
 * cycle or reads an event type, a booking id and a JSON list of string parameters from the data
 * map, and passes them to handleBackgroundNotification. That method picks a title, a message and
 * an optional rating action for each event type, reading parameters by fixed index, and
 * showNotification posts the result. Notifications go to the channel that
 * createNotificationChannel registers, so that must run first on Android 8.0 and later. onNewToken
 * forwards a refreshed token only while the service runs and a user is logged in.
 */
package com.ralvirex.premiumapp3.receivers

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.RegisterDeviceForToken
import com.ralvirex.premiumapp3.feeddata.AppEventType
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.EventController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import java.util.Locale

class FirebaseMsgReceiver : FirebaseMessagingService() {

    companion object {

        /**
         * Used both to create the channel and to build every notification, so the two must stay
         * equal or posted notifications have no channel on Android 8.0 and later.
         */
        const val EVENT_SERVICE_CHANNEL_ID = "EVENT_SERVICE_CHANNEL_ID"
        /**
         * Keys into RemoteMessage.data; EVENT_BOOKING_ID is also the extra key placed on the
         * intents that open MainActivity.
         */
        const val EVENT_TYPE = "event_type"
        const val EVENT_BOOKING_ID = "booking_id"
        const val EVENT_RATE_BOOKING = "event_rate_booking"
        const val EVENT_PARAMETERS = "parameters"

        /**
         * Compared as a string with the stage parameter, so only a PassengerOnBoard event whose
         * stage is exactly "1" produces a notification.
         */
        const val POB_FIRST_STAGE = "1"
        /**
         * Indexes into the parameters list, and each event type has its own layout: index 3 is the
         * colour for VehicleArrived, the rate flag for Completed and the fee for NoFare.
         */
        const val VEHICLE_ARRIVED_REGISTRATION = 0
        const val VEHICLE_ARRIVED_MAKE = 1
        const val VEHICLE_ARRIVED_MODEL = 2
        const val VEHICLE_ARRIVED_COLOUR = 3
        const val PASSENGER_ON_BOARD_STAGE = 0
        const val COMPLETED_RATE = 3
        const val CANCELLED_FEE = 4
        const val CANCELLED_CURRENCY = 5
        const val CANCELLED_CANCELLATION_REASON = 6

        const val PAYMENT_REQUIRED_AMOUNT = 0
        const val PAYMENT_REQUIRED_CURRENCY = 1

        const val CANCELLED_BY_AGENT = "CancelledByAgent"

        const val NO_FARE_FEE = 3
        const val NO_FARE_CURRENCY = 4

        /**
         * Returns early below API 26, where NotificationChannel does not exist; uses the
         * application context because this is a companion function with no service instance.
         */
        fun createNotificationChannel() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return
            }

            val context = ApplicationInstance.context
            val notificationManager: NotificationManagerCompat =
                NotificationManagerCompat.from(context)

            val channel = NotificationChannel(
                EVENT_SERVICE_CHANNEL_ID,
                context.getString(R.string.event_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )

            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * FLAG_IMMUTABLE is added only from API 23 upward; FLAG_UPDATE_CURRENT makes a matching
     * existing PendingIntent take the extras of the newest intent.
     */
    private val flags: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

    /**
     * A concrete non-generic subclass, so Gson can deserialize a JSON string array through
     * Parameters::class.java without a TypeToken.
     */
    class Parameters : ArrayList<String>()

    /**
     * A token received while the service is stopped or nobody is logged in is not registered here.
     */
    override fun onNewToken(token: String) {
        if (ServiceController.isRunning && ProfileController.isLoggedIn) {
            RegisterDeviceForToken.perform(token)
        }
    }

    /**
     * Main notification processing method.
     *
     * @param remoteMessage the received firebase message
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Catch unexpected exceptions so a malformed message cannot crash the app.
        try {
            // Missing keys are logged as the text "null", because the map lookups return null.
            CrashlyticsController.log(
                "Notifications: Message Received - " +
                        remoteMessage.data[EVENT_TYPE] + ", " +
                        remoteMessage.data[EVENT_BOOKING_ID] + ", " +
                        remoteMessage.data[EVENT_PARAMETERS]
            )

            // Read once so the analytics entry and the branch below use the same value.
            val isServiceRunning: Boolean = ServiceController.isRunning
            AnalyticsController.logNotificationEvent(
                remoteMessage.data[EVENT_TYPE],
                isServiceRunning
            )

            // If the service is running, the events cycle picks up the new event.
            // If the service isn't running, then we'll instead generate a notification from the
            // parameters of the firebase message.
            if (isServiceRunning) {
                // Returning here means no local notification is built, so the event cycle alone
                // reports the event.
                EventController.startEventsCycle()
                return
            }

            // A missing or non-numeric type, such as "abc", becomes null; a number that matches no
            // AppEventType also gives null, and the message is then dropped.
            val eventTypeNumber: Int? = remoteMessage.data[EVENT_TYPE]?.toIntOrNull()
            val eventType: AppEventType? =
                AppEventType.values().firstOrNull { it.eventTypeNumber == eventTypeNumber }
            val bookingId: Int? = remoteMessage.data[EVENT_BOOKING_ID]?.toIntOrNull()
            // For example, ["AB12CD","Ford","Focus","Blue"] becomes a four-item list, and a
            // missing key gives an empty list. Malformed JSON throws and is caught below.
            val parameters: List<String> = remoteMessage.data[EVENT_PARAMETERS]?.let {
                Gson().fromJson(it, Parameters::class.java)
            } ?: emptyList()

            // Both values are required; a message lacking either is silently ignored.
            if (eventType != null && bookingId != null) {
                handleBackgroundNotification(
                    eventType,
                    bookingId,
                    parameters
                )
            }
        } catch (e: Exception) {
            // Every exception, including a Gson parse error, is recorded and swallowed rather than
            // rethrown.
            CrashlyticsController.recordException(e)
        }
    }

    /**
     * Generate a notification from the parameters of the received firebase message.
     *
     * @param eventType the type of notification
     * @param bookingId the booking ID
     * @param parameters internal parameters from json
     */
    private fun handleBackgroundNotification(
        eventType: AppEventType,
        bookingId: Int,
        parameters: List<String>
    ) {

        // Every branch that does not return assigns title and message exactly once, which the
        // compiler checks for these vals.
        val title: String
        val message: String
        // Only the Completed branch can set this; every other type posts without an action.
        var action: NotificationCompat.Action? = null

        when (eventType) {

            // Confirmed
            AppEventType.Confirmed -> {
                title = getString(R.string.notification_booking_confirmed_title)
                message = getString(R.string.notification_booking_confirmed_info)
            }

            // Dispatched
            AppEventType.Dispatched -> {
                title = getString(R.string.notification_booking_dispatched_title)
                message = getString(R.string.notification_booking_dispatched_info)
            }

            // Vehicle Arrived
            AppEventType.VehicleArrived -> {
                title = getString(R.string.notification_booking_vehicle_arrived_title)
                // Ordered colour, make, model, registration, with blanks removed:
                // ["AB12CD","Ford","","Blue"] gives "Blue, Ford, AB12CD" via the default ", "
                // separator.
                val displayInfo: String = listOf(
                    parameters.getOrNull(VEHICLE_ARRIVED_COLOUR),
                    parameters.getOrNull(VEHICLE_ARRIVED_MAKE),
                    parameters.getOrNull(VEHICLE_ARRIVED_MODEL),
                    parameters.getOrNull(VEHICLE_ARRIVED_REGISTRATION),
                ).filter {
                    !it.isNullOrBlank()
                }.joinToString()

                // Empty only when all four values are missing or blank.
                if (displayInfo.isNotEmpty()) {
                    message = getString(
                        R.string.notification_booking_vehicle_arrived_info,
                        displayInfo
                    )
                } else {
                    message = getString(R.string.notification_booking_vehicle_arrived_no_info)
                }
            }

            // Passenger On Board
            AppEventType.PassengerOnBoard -> {
                // A missing stage gives null, which is not "1", so the method returns without any
                // notification.
                if (parameters.getOrNull(PASSENGER_ON_BOARD_STAGE) != POB_FIRST_STAGE) {
                    return
                }

                title = getString(R.string.notification_booking_passenger_on_board_title)
                message = getString(R.string.notification_booking_passenger_on_board_info)
            }

            // Completed
            AppEventType.Completed -> {
                // Only the text "false", in any letter case, disables rating; a missing or other
                // value keeps the rating action.
                val noRating: Boolean =
                    parameters.getOrNull(COMPLETED_RATE)?.lowercase(Locale.ROOT) == "false"

                title = getString(R.string.notification_booking_completed_title)
                message = if (noRating) {
                    getString(R.string.notification_booking_completed_info_no_rate)
                } else {
                    getString(R.string.notification_booking_completed_info)
                }
                action = getRatingAction(bookingId, noRating)
            }

            // Cancelled
            AppEventType.Cancelled -> {
                // A positive fee shows the cancellation fee warning, otherwise the plain cancelled info
                val cancelledByAgent =
                    parameters.getOrNull(CANCELLED_CANCELLATION_REASON) == CANCELLED_BY_AGENT
                val currency = parameters.getOrNull(CANCELLED_CURRENCY)
                // A missing or non-numeric fee counts as 0.0, so the plain cancelled info is
                // shown; "2.50" becomes 2.5 and triggers the fee warning with the currency, which
                // may be null.
                val fee = parameters.getOrNull(CANCELLED_FEE)?.toDoubleOrNull() ?: 0.0

                title = when (cancelledByAgent) {
                    true -> getString(R.string.notification_booking_cancelled_title)
                    false -> getString(R.string.notification_booking_cancelled_remote_title)
                }
                message = when {
                    fee > 0 -> getString(
                        R.string.cancel_fee_warning,
                        SettingsController.getCurrencyFormattedString(currency, fee)
                    )

                    else -> getString(R.string.notification_booking_cancelled_info)
                }
            }

            // No Fare
            AppEventType.NoFare -> {
                // Uses indexes 4 and 3, and when there is no fee it falls back to the same
                // cancelled info text as Cancelled.
                val currency = parameters.getOrNull(NO_FARE_CURRENCY)
                val fee = parameters.getOrNull(NO_FARE_FEE)?.toDoubleOrNull() ?: 0.0

                title = getString(R.string.notification_booking_no_fare_title)

                message = when {
                    fee > 0 -> getString(
                        R.string.cancel_fee_warning,
                        SettingsController.getCurrencyFormattedString(currency, fee)
                    )

                    else -> getString(R.string.notification_booking_cancelled_info)
                }
            }

            // Payment Required
            AppEventType.PaymentRequired -> {
                val currency = parameters.getOrNull(PAYMENT_REQUIRED_CURRENCY)
                // A missing or unparseable amount gives 0.0. The message is then empty and the
                // notification shows only its title; a negative amount still gets the formatted
                // message.
                val amount = parameters.getOrNull(PAYMENT_REQUIRED_AMOUNT)?.toDoubleOrNull() ?: 0.0

                title = getString(R.string.notification_booking_payment_required_title)

                message = when {
                    amount == 0.0 -> ""
                    else -> getString(
                        R.string.notification_booking_payment_required_message,
                        SettingsController.getCurrencyFormattedString(currency, amount)
                    )
                }
            }

            else -> {
                // All other event types return without showing anything.
                return
            }
        }

        val bundle = Bundle()
        // The booking id becomes an extra on the content intent, so tapping the notification opens
        // MainActivity with that id.
        bundle.putSerializable(EVENT_BOOKING_ID, bookingId)
        showNotification(
            title,
            message,
            action,
            bundle,
            PreferencesController.isCentreMarkerIconTaxi
        )
    }


    /**
     * Returns null when rating is disabled. Otherwise it builds an intent with action
     * EVENT_RATE_BOOKING, which keeps it distinct from the content intent even though both use
     * request code 0.
     */
    private fun getRatingAction(
        bookingId: Int,
        noRating: Boolean
    ): NotificationCompat.Action? {

        if (noRating) {
            return null
        }

        val intent = Intent(this, MainActivity::class.java)
        intent.apply {
            action = EVENT_RATE_BOOKING
            putExtra(EVENT_BOOKING_ID, bookingId)
        }

        // FLAG_UPDATE_CURRENT means a later rating action overwrites the booking id of any
        // still-pending one.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, flags)
        // Icon 0 means the action has no icon.
        val action =
            NotificationCompat.Action(0, getString(R.string.rate_journey), pendingIntent)

        return action
    }

    /**
     * Show a generated notification with the given details.
     *
     * @param title The title to display
     * @param message The message
     * @param action Optional action
     * @param bundle Booking id
     * @param isTaxi Taxi or car icon?
     */
    private fun showNotification(
        title: String,
        message: String,
        action: NotificationCompat.Action?,
        bundle: Bundle,
        isTaxi: Boolean
    ) {
        // Without the notification permission the method returns silently, and the notification is
        // not kept for later.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // The icon follows a stored preference, not the event type.
        val icon: Int = when (isTaxi) {
            true -> R.drawable.ic_notification_taxi
            false -> R.drawable.ic_notification_car
        }

        val intent = Intent(this, MainActivity::class.java)
        intent.putExtras(bundle)

        // Shares request code 0 and target with earlier content intents, so an older
        // notification's tap also delivers the newest booking id.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, flags)

        val builder =
            NotificationCompat.Builder(this, EVENT_SERVICE_CHANNEL_ID).apply {
                setSmallIcon(icon)
                setContentTitle(title)
                setContentText(message)
                setContentIntent(pendingIntent)
                addAction(action)
            }
        val notification: Notification = builder.build()
        val notificationManager: NotificationManagerCompat =
            NotificationManagerCompat.from(this)
        // The fixed id 1 makes each notification replace the previous one, so only the latest
        // booking event stays visible.
        notificationManager.notify(1, notification)
    }
}
