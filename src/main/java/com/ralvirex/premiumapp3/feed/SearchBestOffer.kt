/*
 * Runs a best-offer search and wraps the reply. perform flattens a SearchBestOfferRequest into a
 * body map and stores the whole request object in parameters under REQUEST. It then picks retry,
 * timeout and delay from the search type before launching execute on the IO dispatcher. Once
 * payload is deserialized, the instance reads the original request back from parameters to answer
 * questions about search type, pickup, cv2 and payment warnings. Because the request getter casts
 * to a non-null type, every accessor that goes through it needs an instance built with the REQUEST
 * entry present.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.SearchBestOfferResult
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class SearchBestOffer : BaseClass() {

    /**
     * In perform only Booking changes behaviour, by turning retry off; the other values are told
     * apart only by the is* helpers.
     */
    enum class SearchType {
        Booking,
        Quote,
        Promo,
        Loyalty;

        fun isBooking() = this == Booking
        fun isQuote() = this == Quote
        fun isPromo() = this == Promo
        fun isLoyalty() = this == Loyalty
    }

    companion object {

        /**
         * REQUEST is public, unlike the other keys, so code outside this class can use the same
         * parameters key.
         */
        const val REQUEST = "SearchBestOfferRequest"

        /**
         * Passed unchanged to setDelay on every search.
         */
        private const val DELAY = 100L

        private const val DESTINATION_ADDRESS = "destinationAddress"
        private const val DRIVER_NOTE = "driverNote"
        private const val FORCE_NON_SPECIFIC = "forceNonSpecific"
        private const val IS_ASAP = "isAsap"
        private const val IS_LOCAL = "isLocal"
        private const val LOCAL_PICKUP_DATE = "localPickupDate"
        private const val LOYALTY_CARD_MODE = "loyaltyCardMode"
        private const val LOYALTY_CARD_NUMBER = "loyaltyCardNumber"
        private const val PAYMENT_METHOD = "paymentType"
        private const val PICKUP_ADDRESS = "pickupAddress"
        private const val PICKUP_DATE = "pickUpDate"
        private const val TRAVEL_PROGRAM_ID = "travelProgramId"
        private const val VALIDATION_QUESTIONS = "validationQuestions"
        private const val VEHICLE_SPECIFICATIONS = "vehicleSpecifications"
        private const val VIA_1_ADDRESS = "via1Address"
        private const val VIA_2_ADDRESS = "via2Address"

        fun perform(request: SearchBestOfferRequest): Tasks.Deferred {
            // Both date keys receive the same pickUpDateString. The two booleans are inverted, so
            // a national pre-booking sends isLocal false and isAsap false.
            val body = mutableMapOf<String, Any?>(
                PICKUP_ADDRESS to request.pickupAddress,
                VIA_1_ADDRESS to request.via1Address,
                VIA_2_ADDRESS to request.via2Address,
                DESTINATION_ADDRESS to request.destinationAddress,
                DRIVER_NOTE to request.driverNote,
                LOCAL_PICKUP_DATE to request.pickUpDateString,
                PICKUP_DATE to request.pickUpDateString,
                VEHICLE_SPECIFICATIONS to request.vehicleSpecifications,
                PAYMENT_METHOD to request.paymentMethod,
                LOYALTY_CARD_NUMBER to request.loyaltyCardNumber,
                LOYALTY_CARD_MODE to request.loyaltyCardMode,
                IS_LOCAL to !request.isNationalBooking,
                IS_ASAP to !request.isPreBooking,
                FORCE_NON_SPECIFIC to request.forceNonSpecific
            )

            // The travel program id and validation questions appear in the body only for
            // travel-program requests; otherwise those keys are absent.
            if (request.isTravelProgram) {
                body[TRAVEL_PROGRAM_ID] = request.travelProgramId
                body[VALIDATION_QUESTIONS] = request.validationQuestions
            }

            val parameters = mutableMapOf<String, Any?>(
                REQUEST to request
            )
            // Non-booking searches are retried with a short timeout; bookings get a long one
            val retry = !request.searchType.isBooking()
            // For example, a Quote gives retry true with a SHORT timeout, and a Booking gives
            // retry false with a LONG timeout.
            val task = Tasks.Builder()
                .setUrl(AppGlobals.searchBestOffer)
                .setBody(body)
                .setParameters(parameters)
                .setRetry(retry)
                .setTimeout(if (retry) TaskClientBuilder.TIMEOUT.SHORT else TaskClientBuilder.TIMEOUT.LONG)
                .setDelay(DELAY)
                .build(SearchBestOffer::class)
            val deferred = CoroutineScope(Dispatchers.IO).async { task.execute() }
            return Tasks.Deferred(task, deferred)
        }
    }

    /**
     * Unlike the lateinit payloads of the sibling classes this one is nullable, so the accessors
     * reach it through safe calls.
     */
    @SerializedName(value = "SearchBestOfferPapp5Result")
    var payload: SearchBestOfferResult? = null

    val cv2: String get() = request.cv2

    /**
     * A missing currency or pre-auth price is passed through to getFormattedPrice as null.
     */
    val formattedPreAuthPrice: String get() = PaymentUtility.getFormattedPrice(payload?.currency, payload?.displayPrice?.preAuthPrice)

    val pickup: AppAddress? get() = request.pickup

    /**
     * Throws if the REQUEST entry is missing or holds another type.
     */
    val request: SearchBestOfferRequest get() = parameters[REQUEST] as SearchBestOfferRequest

    // True when the pre-authorised amount exceeds the price and the payment is card-like
    val showDeferredWarning: Boolean
        get() {
            // With a pre-auth price of 30 against a price of 25 and a card-like payment the result
            // is true; an equal amount or a non-card payment gives false.
            val preAuthPrice = payload?.displayPrice?.preAuthPrice
            return preAuthPrice != null && preAuthPrice > payload!!.displayPrice!!.price && request.paymentMethod?.paymentType?.isCardOrApplePayOrGooglePay() == true
        }

    fun isBooking() = request.searchType.isBooking()
    fun isDetectDuplicateBookings() = request.detectDuplicateBookings
    fun isLoyalty() = request.searchType.isLoyalty()
    fun isPromotion() = request.searchType.isPromo()
    fun isQuote() = request.searchType.isQuote()

    /**
     * Needs non-null content and an explicit successful status; a null payload fails both tests.
     */
    override fun isSuccess(): Boolean {
            val content = payload?.content
            return content != null && payload?.isStatusSuccessful == true
        }
}
