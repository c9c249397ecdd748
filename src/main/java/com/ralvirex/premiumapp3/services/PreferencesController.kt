/*
 * Keeps settings in two SharedPreferences files: an app-wide one opened on first use and a
 * per-user one. Until initialiseUserPreferences or migrateUserPreferences is called, user values
 * use the file opened at start-up. Each property or getter reads with a default for a missing key.
 * Writes go through the core-ktx edit, which applies asynchronously by default. Some keys are
 * prefixes completed by a name or booking id.
 */
package com.ralvirex.premiumapp3.services

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import androidx.core.content.edit
import com.ralvirex.premiumapp3.ApplicationInstance
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import java.util.Calendar

/**
 * The app's stored settings and login, kept in SharedPreferences so they survive a restart. Values
 * that belong to one user are kept in a file of their own, named after the user name.
 */
object PreferencesController {
    /**
     * The user file's name is USER_PREFERENCES followed by the user name.
     */
    private const val APP_PREFERENCES = "AppPreferences"
    private const val USER_PREFERENCES = "UserPreferences_"

    private const val AUTO_LOGIN_TOKEN = "AutoLoginToken"
    private const val LEGACY_LOGIN_USER_NAME = "UserName"
    private const val LEGACY_LOGIN_PASSWORD = "Password"
    private const val SETTINGS_LAST_MODIFIED = "SettingsLastModified"
    private const val SETTINGS = "Settings"
    private const val LAST_KNOWN_LATITUDE = "LastKnownLatitude"
    private const val LAST_KNOWN_LONGITUDE = "LastKnownLongitude"
    private const val CENTRE_MARKER_ICON_TAXI = "CentreMarkerIconTaxi"
    private const val BADGE_ID_LABEL = "BadgeIdLabel"
    /**
     * These prefixes and the two BOOKING_ ones below take a suffix, so the route for booking 42 is
     * kept under "BookingRoute_42".
     */
    private const val BLOB = "Blob_"

    private const val VIA_HINT_DISMISSED = "ViaHintDismissed"
    private const val DELIVERY_HINT_DISMISSED = "DeliveryHintDismissed"
    private const val PAY_AT_END_DISMISSED_ONCE = "PayAtEndDismissedOnce"
    private const val PASSENGER_IMAGE_DATE = "PassengerImageDate"
    private const val LAST_EVENT_UPDATE = "LastEventUpdate"
    private const val LAST_PAYMENT_PROVIDER_CHANGE = "LastPaymentProviderChange"
    private const val LOYALTY_BALANCE = "LoyaltyBalance"
    private const val BOOKING_RATING_PROMPTED = "BookingRatingPrompted_"
    private const val BOOKING_ROUTE = "BookingRoute_"

    /**
     * Opened the first time an app-wide value is read or written.
     */
    private val appPreferences: SharedPreferences by lazy {
        ApplicationInstance.context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * Opened when the object is first used.
     */
    private var userPreferences: SharedPreferences = openUserPreferences("")

    private fun openUserPreferences(userName: String): SharedPreferences =
        ApplicationInstance.context.getSharedPreferences(USER_PREFERENCES + userName, Context.MODE_PRIVATE)

    /**
     * Only changes the file later calls use; nothing is copied, which migrateUserPreferences does.
     */
    fun initialiseUserPreferences(userName: String) {
        userPreferences = openUserPreferences(userName)
    }

    /**
     * Moves the current user's values to the file of the new user name.
     */
    fun migrateUserPreferences(userName: String) {
        val newPreferences = openUserPreferences(userName)
        // getSharedPreferences hands back the same instance for the same name, so this stops a
        // migration to the current user name.
        if (newPreferences == userPreferences) return
        // Each value is copied with the put call for its type.
        newPreferences.edit {
            userPreferences.all.forEach { (key, value) ->
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    is String -> putString(key, value)
                }
            }
        }
        // The old file is emptied only after the copy, then the new file becomes current.
        userPreferences.edit { clear() }
        userPreferences = newPreferences
    }

    // region Login

    fun getAutoLoginToken(): String = appPreferences.getString(AUTO_LOGIN_TOKEN, "") ?: ""

    fun setAutoLoginToken(token: String) = appPreferences.edit { putString(AUTO_LOGIN_TOKEN, token) }

    fun getLegacyLoginUserName(): String = appPreferences.getString(LEGACY_LOGIN_USER_NAME, "") ?: ""

    fun setLegacyLoginUserName(userName: String) = appPreferences.edit { putString(LEGACY_LOGIN_USER_NAME, userName) }

    fun getLegacyLoginPassword(): String = appPreferences.getString(LEGACY_LOGIN_PASSWORD, "") ?: ""

    fun setLegacyLoginPassword(password: String) = appPreferences.edit { putString(LEGACY_LOGIN_PASSWORD, password) }

    /**
     * Both values must be non-empty.
     */
    fun hasLegacyLoginCredentials(): Boolean =
        getLegacyLoginUserName().isNotEmpty() && getLegacyLoginPassword().isNotEmpty()

    // endregion

    // region Settings

    var settingsLastModified: String
        get() = appPreferences.getString(SETTINGS_LAST_MODIFIED, "") ?: ""
        set(value) = appPreferences.edit { putString(SETTINGS_LAST_MODIFIED, value) }

    /**
     * The last downloaded app preferences, as the JSON they arrived in.
     */
    var settings: String?
        get() = appPreferences.getString(SETTINGS, null)
        set(value) = appPreferences.edit { putString(SETTINGS, value) }

    fun loadBlobPreference(name: String): String? = appPreferences.getString(BLOB + name, null)

    fun saveBlobPreference(name: String, value: String?) = appPreferences.edit { putString(BLOB + name, value) }

    /**
     * True when never set.
     */
    var isCentreMarkerIconTaxi: Boolean
        get() = appPreferences.getBoolean(CENTRE_MARKER_ICON_TAXI, true)
        set(value) = appPreferences.edit { putBoolean(CENTRE_MARKER_ICON_TAXI, value) }

    fun getBadgeIdLabel(): String? = appPreferences.getString(BADGE_ID_LABEL, null)

    fun setBadgeIdLabel(label: String?) = appPreferences.edit { putString(BADGE_ID_LABEL, label) }

    var lastKnownLocation: Location?
        get() {
            // Coordinates are kept as strings. If either is missing or cannot be parsed, null is
            // returned rather than half a location.
            val latitude = appPreferences.getString(LAST_KNOWN_LATITUDE, null)?.toDoubleOrNull() ?: return null
            val longitude = appPreferences.getString(LAST_KNOWN_LONGITUDE, null)?.toDoubleOrNull() ?: return null
            return Location("preferences").apply {
                this.latitude = latitude
                this.longitude = longitude
            }
        }
        set(value) = appPreferences.edit {
            // Setting null writes null strings, which removes both keys, so the getter then
            // returns null.
            putString(LAST_KNOWN_LATITUDE, value?.latitude?.toString())
            putString(LAST_KNOWN_LONGITUDE, value?.longitude?.toString())
        }

    // endregion

    // region User

    var isViaHintDismissed: Boolean
        get() = userPreferences.getBoolean(VIA_HINT_DISMISSED, false)
        set(value) = userPreferences.edit { putBoolean(VIA_HINT_DISMISSED, value) }

    var isDeliveryHintDismissed: Boolean
        get() = userPreferences.getBoolean(DELIVERY_HINT_DISMISSED, false)
        set(value) = userPreferences.edit { putBoolean(DELIVERY_HINT_DISMISSED, value) }

    var isPayAtEndDismissedOnce: Boolean
        get() = userPreferences.getBoolean(PAY_AT_END_DISMISSED_ONCE, false)
        set(value) = userPreferences.edit { putBoolean(PAY_AT_END_DISMISSED_ONCE, value) }

    /**
     * Never set gives 0 milliseconds, the start of the epoch.
     */
    val passengerImageDate: Calendar
        get() = Calendar.getInstance().apply { timeInMillis = userPreferences.getLong(PASSENGER_IMAGE_DATE, 0L) }

    fun setPassengerImageDate(date: Calendar) = userPreferences.edit { putLong(PASSENGER_IMAGE_DATE, date.timeInMillis) }

    fun getLastEventUpdate(): String? = userPreferences.getString(LAST_EVENT_UPDATE, null)

    fun setLastEventUpdate(lastEvent: String?) = userPreferences.edit { putString(LAST_EVENT_UPDATE, lastEvent) }

    fun getLastPaymentProviderChange(): String? = userPreferences.getString(LAST_PAYMENT_PROVIDER_CHANGE, null)

    fun setLastPaymentProviderChange(lastPaymentProviderChange: String?) =
        userPreferences.edit { putString(LAST_PAYMENT_PROVIDER_CHANGE, lastPaymentProviderChange) }

    /**
     * Kept as a Float, so the Double is narrowed on save and widened on load.
     */
    fun loadLoyaltyBalance(): Double = userPreferences.getFloat(LOYALTY_BALANCE, 0f).toDouble()

    fun saveLoyaltyBalance(balance: Double) = userPreferences.edit { putFloat(LOYALTY_BALANCE, balance.toFloat()) }

    fun loadBookingRatingPrompted(bookingId: Int): Boolean =
        userPreferences.getBoolean(BOOKING_RATING_PROMPTED + bookingId, false)

    /**
     * Only ever stores true; the key stays until the user file is cleared.
     */
    fun saveBookingRatingPrompted(bookingId: Int) =
        userPreferences.edit { putBoolean(BOOKING_RATING_PROMPTED + bookingId, true) }

    /**
     * The route is kept as an encoded polyline and handed back as its points.
     */
    fun loadBookingRoute(bookingId: Int): List<LatLng>? =
        userPreferences.getString(BOOKING_ROUTE + bookingId, null)?.let { PolyUtil.decode(it) }

    /**
     * The route is kept as the encoded string passed in; loadBookingRoute decodes it.
     */
    fun saveBookingRoute(bookingId: Int, route: String?) =
        userPreferences.edit { putString(BOOKING_ROUTE + bookingId, route) }

    // endregion
}
