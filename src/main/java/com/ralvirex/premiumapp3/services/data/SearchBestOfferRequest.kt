/*
 * Reads the booking state from BookingController and the user id from ProfileController once, at
 * construction, into a Serializable snapshot. The constructor arguments add the search type,
 * loyalty and card data. isSame then decides whether two snapshots describe the same search, so a
 * caller can compare a new request with an earlier one.
 */
package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.utils.webFormat
import java.io.Serializable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class SearchBestOfferRequest(val searchType: SearchBestOffer.SearchType,
                             var detectDuplicateBookings: Boolean = false,
                             val loyaltyCardNumber: String? = null,
                             useLoyalty: Boolean = false,
                             usePromo: Boolean = false,
                             val cv2: String = "") : Serializable {

    /**
     * Can change after construction, and isSame compares it, so setting it on only one request
     * makes otherwise equal requests differ.
     */
    var forceNonSpecific = false

    /**
     * ProfileController.userId must be set before construction; if it is null, the !! throws a
     * NullPointerException.
     */
    private val userId = ProfileController.userId!!
    private val vendorId: String? = BookingController.vendorId
    private val vehicleSpecification: Int = BookingController.getVehicleSpecification()
    /**
     * An immediate booking takes the construction moment in the booking time zone; a pre-booking
     * takes the chosen pickup date, which may be null.
     */
    private val pickUpDate: Calendar? = if (!BookingController.isPreBooking()) {
        Calendar.getInstance(BookingController.timeZone)
    } else {
        BookingController.pickupDate
    }
    private val travelProgram: GetTravelProgramContent? = BookingController.travelProgram
    val vehicleSpecifications = listOf(VendorVehicleSpecification(vendorId, vehicleSpecification))
    val pickUpDateString = pickUpDate?.webFormat()
    val pickup: AppAddress? = BookingController.pickup
    /**
     * Each stage address is built only when the matching controller address exists; otherwise it
     * stays null.
     */
    val pickupAddress = pickup?.run { StageAddress(this) }
    val via1Address = BookingController.via1?.run { StageAddress(this) }
    val via2Address = BookingController.via2?.run { StageAddress(this) }
    val destinationAddress = BookingController.destination?.run { StageAddress(this) }
    val driverNote: String? = BookingController.driverNote
    val paymentMethod = BookingController.getPaymentMethod(true).paymentMethod
    /**
     * Absent values fall back to zero here and in travelProgramId, so with no travel program the
     * id is 0 and isTravelProgram is false.
     */
    val averageETA: Long = BookingController.averageETA ?: 0
    val validationQuestions: ArrayList<GetTravelProgramContent.ValidationQuestion> = travelProgram?.validationQuestions ?: ArrayList()
    val travelProgramId: Long = travelProgram?.travelProgramId ?: 0L
    val isTravelProgram: Boolean = travelProgram != null
    val isPreBooking: Boolean = BookingController.isPreBooking()
    val isNationalBooking: Boolean = BookingController.isNationalBooking
    /**
     * useLoyalty wins over usePromo: if both are true the mode is 0, if only usePromo is true it
     * is 2, and if neither is true it is 1.
     */
    val loyaltyCardMode: Int = when {
        useLoyalty -> 0
        usePromo -> 2
        else -> 1
    }

    /**
     * Compares field by field, allowing up to one minute of difference in pickup time;
     * vehicleSpecifications, pickUpDateString and averageETA are not compared.
     */
    fun isSame(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || obj.javaClass != SearchBestOfferRequest::class.java) return false
        val request = obj as SearchBestOfferRequest
        // toMinutes truncates, so times 59 seconds apart give 0 and match, while 61 seconds apart
        // give 1 and fail. A null date counts as 0 ms, so it does not match a present-day date.
        val minuteDif: Long = abs(TimeUnit.MILLISECONDS.toMinutes((request.pickUpDate?.timeInMillis
                ?: 0) - (pickUpDate?.timeInMillis
                ?: 0)))
        return (minuteDif < 1
                && vendorId == request.vendorId
                && isPreBooking == request.isPreBooking
                && isNationalBooking == request.isNationalBooking
                && forceNonSpecific == request.forceNonSpecific
                && vehicleSpecification == request.vehicleSpecification
                && userId == request.userId
                && travelProgramId == request.travelProgramId
                && isTravelProgram == request.isTravelProgram
                && searchType == request.searchType
                && detectDuplicateBookings == request.detectDuplicateBookings
                && pickupAddress == request.pickupAddress
                && via1Address == request.via1Address
                && via2Address == request.via2Address
                && destinationAddress == request.destinationAddress
                && driverNote == request.driverNote
                && paymentMethod == request.paymentMethod
                && loyaltyCardNumber == request.loyaltyCardNumber
                && loyaltyCardMode == request.loyaltyCardMode
                && validationQuestions == request.validationQuestions
                && pickup == request.pickup
                && cv2 == request.cv2)
    }

}
