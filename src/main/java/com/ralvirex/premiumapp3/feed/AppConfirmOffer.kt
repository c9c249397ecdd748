/*
 * Confirms a booking offer by posting the offer ID, device details that mimic browser fields, the
 * customer's name and phone, and optional payment, flight and meeting-point data, then parses the
 * reply into this class. perform builds the request from a SearchBestOffer, reading its payload,
 * pickup, cv2 and duplicate-booking flag, so that result must be populated first. The request goes
 * through Tasks.Builder with retry off and a long timeout. Afterwards cv2 and isSuccess read back
 * what the request sent and what the server returned.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult
import com.ralvirex.premiumapp3.feeddata.FlightPickupDetails
import com.ralvirex.premiumapp3.feeddata.SelectedAddress
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import com.talrono.devicedna.DeviceDNA
import java.io.Serializable
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Download class which confirms a booking offer. Uses the Confirm Booking Offer endpoint.
 */
class AppConfirmOffer : BaseClass() {
    /**
     * Reads the CV2 entry from the inherited parameters map; perform supplies it through
     * setParameters only when CV2 security is enabled, otherwise this is null.
     */
    val cv2: String?
        get() = super.parameters[CV2] as String?

    // RESULT //
    @SerializedName(value = "AppConfirmOfferResult")
    var payload: AppConfirmOfferResult? = null

    /**
     * A null payload or missing flags give false, because each check compares against true.
     */
    override fun isSuccess(): Boolean {
        return payload?.isContentInitialised == true && payload?.isStatusSuccessful == true
    }

    companion object {
        // END POINT KEYS //
        private const val OFFER_ID = "offerId"
        private const val BROWSER_LANGUAGE = "browserLanguage"
        private const val BROWSER_TZ = "browserTZ"
        private const val BROWSER_SCREEN_HEIGHT = "browserScreenHeight"
        private const val BROWSER_SCREEN_WIDTH = "browserScreenWidth"
        private const val BROWSER_COLOR_DEPTH = "browserColorDepth"
        private const val FULL_NAME = "fullName"
        private const val PHONE_NUMBER = "phoneNo"
        private const val DETECT_DUPLICATE_BOOKINGS = "detectDuplicateBookings"
        private const val SUPPORT_APP_INITIATED_PURCHASE = "isAppInitiatedPurchaseSupported"
        private const val SUPPORT_CHARGE_CANCELLATION_FEE = "CanChargeCancellationFee"
        private const val DEVICE_DNA_KEY = "key"
        private const val DEVICE_DNA_VALUE = "value"
        private const val CLIENT_DETAILS = "clientDetails"
        private const val CV2 = "cv2"
        private const val FLIGHT_DETAILS = "flightDetails"
        private const val MEETING_POINT_ID = "meetingPointId"
        private const val IS_PAY_AT_END_SUPPORTED = "isPayAtEnd3DSSupported"

        /**
         * Builds, executes and returns the relevant [Tasks.Deferred]. This will then run the
         * Confirm Booking Offer endpoint.
         *
         * @return The downloads associated deferred.
         */
        fun perform(searchOfferResult: SearchBestOffer, fullName: String, telephone: String?, height: Int, width: Int): Tasks.Deferred {

            // Sends the default locale as a language tag, for example "en-GB".
            val locale = Locale.getDefault().toLanguageTag()
            // Current offset in minutes with the sign flipped, as browsers report it. For UTC+1,
            // 3,600,000 ms becomes 60 minutes, which is sent as -60. The current offset includes
            // daylight saving.
            val timeZoneOffset = -TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().timeZone.getOffset(System.currentTimeMillis()).toLong()).toInt()

            // The payload non-null assertion throws if the search result has no payload. Colour
            // depth is fixed at 24, and the three capability flags are always sent as true.
            val parameters = mutableMapOf<String, Any?>(
                OFFER_ID to searchOfferResult.payload!!.offerId,
                BROWSER_LANGUAGE to locale,
                BROWSER_TZ to timeZoneOffset,
                BROWSER_SCREEN_HEIGHT to height,
                BROWSER_SCREEN_WIDTH to width,
                BROWSER_COLOR_DEPTH to 24,
                FULL_NAME to fullName,
                PHONE_NUMBER to telephone,
                DETECT_DUPLICATE_BOOKINGS to searchOfferResult.isDetectDuplicateBookings(),
                SUPPORT_APP_INITIATED_PURCHASE to true,
                SUPPORT_CHARGE_CANCELLATION_FEE to true,
                IS_PAY_AT_END_SUPPORTED to true
            )

            // Client details are added only when a judoId is configured; key or value may be null
            // if the DeviceDNA map lacks that entry.
            if (SettingsController.judoId != null) {
                val deviceDNA = DeviceDNA(ApplicationInstance.context).deviceDNA
                val key = deviceDNA[DEVICE_DNA_KEY]
                val value = deviceDNA[DEVICE_DNA_VALUE]
                parameters[CLIENT_DETAILS] = ClientDetails(key, value)
            }

            // The CV2 from the search result goes into the body here and, below, into the query as
            // well.
            if (SettingsController.isCreditCardSecurityCV2) {
                parameters[CV2] = searchOfferResult.cv2
            }

            // Pickup must be non-null here or this assertion throws; a flight pickup also needs
            // non-null flight details.
            if (searchOfferResult.pickup!!.isFlight) {
                parameters[FLIGHT_DETAILS] = FlightPickupDetails(searchOfferResult.pickup!!.flightDetails!!)
            }

            // The cast assumes a selected-address pickup holds a SelectedAddress; another type
            // throws ClassCastException, and a null meeting point ID throws too.
            if (searchOfferResult.pickup != null && searchOfferResult.pickup!!.isSelectedAddress) {
                parameters[MEETING_POINT_ID] =
                    (searchOfferResult.pickup?.enhancedAddress as SelectedAddress).selected.meetingPointId!!
            }

            // Stays empty unless CV2 security is on, so setParameters then passes an empty map.
            val query = mutableMapOf<String, Any?>()
            if (SettingsController.isCreditCardSecurityCV2)
                query[CV2] = searchOfferResult.cv2

            // Retry is turned off and the long timeout chosen, and the response is deserialised
            // into AppConfirmOffer.
            return Tasks.Builder()
                .setUrl(AppGlobals.confirmOffer)
                .setBody(parameters)
                .setRetry(false)
                .setTimeout(TaskClientBuilder.TIMEOUT.LONG)
                .setParameters(query).execute<AppConfirmOffer>()
        }
    }

    /**
     * Serialised as the clientDetails body entry, with fields named key and value to match the
     * DeviceDNA entries they come from.
     */
    data class ClientDetails(@SerializedName("key") val key: String?, @SerializedName("value") val value: String?) : Serializable
}
