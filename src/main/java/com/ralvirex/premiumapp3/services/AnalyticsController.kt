/*
 * Sends app analytics events to Firebase Analytics and mirrors most of them as Crashlytics
 * breadcrumbs. Screen, action and error events are built from an AnalyticsScreenReporter. Its
 * flowName() decides whether anything is logged at all, and unless it is FLOW.NONE it prefixes the
 * screen name. Actions and errors log the current screen first, so a screen_view comes before each
 * new action or error event. The object keeps the last reported screen, action, error and booking
 * id in shared mutable fields and skips a call whose key matches the previous one, so only
 * back-to-back duplicates are dropped.
 */
package com.ralvirex.premiumapp3.services

import android.content.res.Configuration
import android.os.Bundle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingType
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

object AnalyticsController {
    private const val LOG_TAG = "AnalyticsController"
    private const val EVENT_USER_PROPERTY_NAME_UI_MODE = "UIMode"
    private const val EVENT_USER_PROPERTY_VALUE_DARK = "dark"
    private const val EVENT_USER_PROPERTY_VALUE_LIGHT = "light"
    private const val EVENT_USER_PROPERTY_AGENT_ID = "AgentId"

    // Last reported values, used to skip duplicate events
    private var currentScreenReported = ""
    /**
     * Holds the key of the last action, shared across all screens, so the same action on the same
     * screen is sent again only after a different action has been logged in between.
     */
    private var currentActionReported = ""
    private var currentErrorReported = ""
    /**
     * Holds the bookingId of the last booking passed to logBooking, starting at 0.
     */
    private var currentBookingReported = 0

    private const val EVENT_NAME_ACTION = "Action"
    private const val EVENT_NAME_ERROR = "Error"
    private const val EVENT_PARAMETER_NAME_DETAILS = "Details"
    private const val EVENT_PARAMETER_NAME_ORIGINAL_PRICE = "OriginalPrice"
    private const val EVENT_PARAMETER_NAME_PRICE_MODE = "PriceMode"
    private const val EVENT_PARAMETER_NAME_BOOKING_MODE = "BookingMode"
    private const val EVENT_PARAMETER_NAME_ASAP_TYPE = "AsapType"
    private const val EVENT_PARAMETER_NAME_BOOKING_TYPE = "BookingType"
    private const val EVENT_PARAMETER_NAME_VIA_COUNT = "ViaCount"

    private const val EVENT_PARAMETER_VALUE_FIXED = "Fixed"
    private const val EVENT_PARAMETER_VALUE_ESTIMATED = "Estimated"
    private const val EVENT_PARAMETER_VALUE_SCHEDULED = "Scheduled"
    private const val EVENT_PARAMETER_VALUE_ASAP = "Asap"
    private const val EVENT_PARAMETER_VALUE_SPECIFIC = "Specific"
    private const val EVENT_PARAMETER_VALUE_ANY = "Any"
    private const val EVENT_PARAMETER_VALUE_IGO = "Igo"
    private const val EVENT_PARAMETER_VALUE_MULTI_COMPANY = "MultiCompany"
    private const val EVENT_PARAMETER_VALUE_LOCAL = "Local"
    private const val EVENT_PARAMETER_VALUE_0_VIA = "0"
    private const val EVENT_PARAMETER_VALUE_1_VIA = "1"
    private const val EVENT_PARAMETER_VALUE_2_VIA = "2"

    /**
     * Resolved once, from the application context, when the object is first accessed.
     */
    private val firebase = FirebaseAnalytics.getInstance(ApplicationInstance.context)

    /**
     * prettyName is joined to the screen name with an underscore, while NONE leaves the screen
     * name unprefixed.
     */
    enum class FLOW(val prettyName: String) { NONE(""), BOOKING("Booking"), SIGN_ME_UP("SignMeUp"), PAY_AT_END("PayAtEnd"), SIDE_MENU("SideMenu"), BOOKING_CONFIGURATION("BookingConfiguration"), PROCESSING_BOOKING("ProcessingBooking"), TRACKING("Tracking") }

    enum class ACTION(val prettyName: String) { YES("Yes"), NO("No"), SKIP("Skip"), BACK("Back"), SELECTED("Selected"), TICK("Tick"), ADD("Add"), PHONE("Phone"), CANCEL("Cancel"), CLOSE("Close"), BACKGROUND("Background"), TRY_AGAIN("TryAgain"), PAY_IN_TAXI("PayInTaxi"), PAY_NOW("PayNow"), PAYMENT_TYPE("PaymentType"), ADD_CARD("AddCard"), ADD_PAYPAL("AddPaypal"), ADD_ACCOUNT("AddAccount"), DEFAULT("Default"), REMOVE("Remove"), SWIPE_OPEN("SwipeOpen"), SWIPE_BACK("SwipeBack") }

    enum class ERROR(val prettyName: String) { NETWORK("NetworkError"), EMAIL_IN_USE("EmailInUse"), SET_AS_DEFAULT("DefaultError") }

    /**
     * Both logAction overloads end in baseLogAction, and the enum form sends its prettyName, e.g.
     * TRY_AGAIN sends TryAgain.
     */
    fun logAction(screenReporter: AnalyticsScreenReporter, action: ACTION) = baseLogAction(screenReporter, action.prettyName)

    fun logAction(screenReporter: AnalyticsScreenReporter, action: String) = baseLogAction(screenReporter, action)

    /**
     * Both logError overloads end in baseLogError, and details is optional.
     */
    fun logError(screenReporter: AnalyticsScreenReporter, error: ERROR, details: String? = null) = baseLogError(screenReporter, error.prettyName, details)

    fun logError(screenReporter: AnalyticsScreenReporter, error: String, details: String? = null) = baseLogError(screenReporter, error, details)

    fun logBooking(booking: BookingContent) {
        // Returns early when this booking id matches the last one logged, so repeated calls for
        // the same booking send the two events only once.
        if (currentBookingReported == booking.bookingId) return

        currentBookingReported = booking.bookingId
        CrashlyticsController.log("AnalyticsController", "Booking: $currentBookingReported")
        // A missing payment method or payment type falls back to the prettyName of the INVALID
        // type.
        firebase.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO) {
            param(FirebaseAnalytics.Param.PAYMENT_TYPE, booking.paymentMethod?.paymentType?.prettyName ?: PaymentMethod.PaymentType.INVALID.prettyName)
        }

        firebase.logEvent(FirebaseAnalytics.Event.PURCHASE) {
            param(FirebaseAnalytics.Param.TRANSACTION_ID, "${booking.bookingId}")
            param(FirebaseAnalytics.Param.PAYMENT_TYPE, booking.paymentMethod?.paymentType?.prettyName ?: PaymentMethod.PaymentType.INVALID.prettyName)

            // VALUE, CURRENCY and OriginalPrice are sent only when displayPrice and currency are
            // both non-null, so without a currency no price parameter is sent.
            booking.displayPrice?.let { price ->
                booking.currency?.let { currency ->
                    param(FirebaseAnalytics.Param.VALUE, price.price)
                    param(FirebaseAnalytics.Param.CURRENCY, currency)
                    booking.displayPrice?.originalPrice?.let { originalPrice ->
                        param(EVENT_PARAMETER_NAME_ORIGINAL_PRICE, originalPrice.toDouble())
                    }
                }
            }
            param(EVENT_PARAMETER_NAME_PRICE_MODE, if (booking.isFixedPrice) EVENT_PARAMETER_VALUE_FIXED else EVENT_PARAMETER_VALUE_ESTIMATED)

            param(EVENT_PARAMETER_NAME_BOOKING_MODE, if (booking.isPreBook) EVENT_PARAMETER_VALUE_SCHEDULED else EVENT_PARAMETER_VALUE_ASAP)

            // AsapType is added only for bookings that are not prebooked: Specific when
            // bookingType includes AsapSpecific, otherwise Any.
            if (!booking.isPreBook) param(EVENT_PARAMETER_NAME_ASAP_TYPE, if (BookingType.AsapSpecific.isIn(booking.bookingType)) EVENT_PARAMETER_VALUE_SPECIFIC else EVENT_PARAMETER_VALUE_ANY)

            // isIgo is tested first, so a booking flagged as both Igo and multi-company reports
            // Igo.
            param(EVENT_PARAMETER_NAME_BOOKING_TYPE, when {
                booking.isIgo -> EVENT_PARAMETER_VALUE_IGO
                booking.isMultiCompany -> EVENT_PARAMETER_VALUE_MULTI_COMPANY
                else -> EVENT_PARAMETER_VALUE_LOCAL
            })

            // hasVia2 is checked before hasVia1, so a booking with two vias reports 2.
            param(EVENT_PARAMETER_NAME_VIA_COUNT, when {
                booking.hasVia2() -> EVENT_PARAMETER_VALUE_2_VIA
                booking.hasVia1() -> EVENT_PARAMETER_VALUE_1_VIA
                else -> EVENT_PARAMETER_VALUE_0_VIA
            })
        }
    }

    private fun baseLogAction(screenReporter: AnalyticsScreenReporter, action: String) {
        // A null flowName logs nothing, not even a Crashlytics breadcrumb.
        screenReporter.flowName()?.let { flow ->
            val flowName = if (flow == FLOW.NONE) screenReporter.screenName() else "${flow.prettyName}_${screenReporter.screenName()}"

            // Key example: flow BOOKING, screen Map and action Yes give Booking_Map_Action - Yes,
            // and with FLOW.NONE the key is Map_Action - Yes.
            if (currentActionReported != "${flowName}_${EVENT_NAME_ACTION} - $action") {
                currentActionReported = "${flowName}_${EVENT_NAME_ACTION} - $action"
                CrashlyticsController.log(LOG_TAG, currentActionReported)
                // The screen view is logged before the action event, and logScreen applies its own
                // duplicate check.
                logScreen(screenReporter)
                firebase.logEvent(EVENT_NAME_ACTION) {
                    param(EVENT_NAME_ACTION, action)
                }
            }
        }
    }

    /**
     * Works like baseLogAction with its own last-error key. Details are sent when non-null but are
     * not part of the key, so the same error on the same screen with different details is skipped.
     */
    private fun baseLogError(screenReporter: AnalyticsScreenReporter, error: String, details: String? = null) {
        screenReporter.flowName()?.let { flow ->
            val flowName = if (flow == FLOW.NONE) screenReporter.screenName() else "${flow.prettyName}_${screenReporter.screenName()}"

            if (currentErrorReported != "${flowName}_${EVENT_NAME_ERROR} - $error") {
                currentErrorReported = "${flowName}_${EVENT_NAME_ERROR} - $error"
                CrashlyticsController.log(LOG_TAG, currentErrorReported)
                logScreen(screenReporter)
                firebase.logEvent(EVENT_NAME_ERROR) {
                    param(EVENT_NAME_ERROR, error)
                    details?.let { param(EVENT_PARAMETER_NAME_DETAILS, it) }
                }
            }
        }
    }

    fun logLoginEvent(success: Boolean, type: LoginCheck.LoginType) {
        // Unlike the screen, action and error events, login and sign-up events are built from a
        // Bundle, are never deduplicated and are not logged to Crashlytics.
        firebase.logEvent(FirebaseAnalytics.Event.LOGIN, Bundle().apply {
            putBoolean(FirebaseAnalytics.Param.SUCCESS, success)
            putString(FirebaseAnalytics.Param.METHOD, type.prettyName)
        })
    }

    fun logNotificationEvent(eventType: String?, running: Boolean) {
        // A null eventType sends nothing, and running maps App_State to Foreground or Background.
        eventType?.let {
            firebase.logEvent("Push_Notification") {
                param("Event_Type", it)
                param("App_State", if (running) "Foreground" else "Background")
            }
        }
    }

    fun logRegisterEvent(success: Boolean) {
        firebase.logEvent(FirebaseAnalytics.Event.SIGN_UP, Bundle().apply {
            putBoolean(FirebaseAnalytics.Param.SUCCESS, success)
            putString(FirebaseAnalytics.Param.METHOD, "Register")
        })
    }

    fun logScreen(screenReporter: AnalyticsScreenReporter) {
        // Does nothing when flowName() is null.
        screenReporter.flowName()?.let { baseLogScreen(it, screenReporter.screenName(), screenReporter.className) }
    }

    private fun baseLogScreen(flowName: FLOW, screenName: String, className: String) {
        // The key uses the enum constant name rather than prettyName, e.g. BOOKING Map
        // MapActivity, so any change of flow, screen or class sends a new screen_view.
        if (currentScreenReported != "${flowName} $screenName $className") {
            currentScreenReported = "${flowName} $screenName $className"
            CrashlyticsController.log(LOG_TAG, currentScreenReported)
            // Builds the same prefixed name that the action and error keys use.
            val flowScreenName = if (flowName == FLOW.NONE) screenName else "${flowName.prettyName}_${screenName}"
            firebase.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                param(FirebaseAnalytics.Param.SCREEN_NAME, flowScreenName)
                param(FirebaseAnalytics.Param.SCREEN_CLASS, className)
            }
        }
    }

    /**
     * Passing null to setUserId clears the user id in Firebase Analytics.
     */
    fun logUserId(userId: String?) {
        firebase.setUserId(userId)
    }

    fun setup() {
        // Masks uiMode down to its night bits, and only UI_MODE_NIGHT_YES counts as dark, so
        // NIGHT_NO and NIGHT_UNDEFINED both report light.
        val dark = ((ApplicationInstance.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        firebase.setUserProperty(EVENT_USER_PROPERTY_NAME_UI_MODE, if (dark) EVENT_USER_PROPERTY_VALUE_DARK else EVENT_USER_PROPERTY_VALUE_LIGHT)
        // AgentId is set to the same fixed literal for every user.
        firebase.setUserProperty(EVENT_USER_PROPERTY_AGENT_ID, "32110")
    }
}
