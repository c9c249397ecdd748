/*
 * Holds one booking as Gson parses it, with derived views for dates, positions, status groups and
 * payment display. setBookingCancelled and setBookingState update it after parsing: the first
 * after a local cancel, the second from incoming events. cancellationNoFareEventReceived links the
 * two. A chargeable cancel made locally sets it false, and a later Cancelled or NoFare event sets
 * it true. The nested classes mirror the JSON sub-objects and are Serializable, so the whole
 * booking can be passed as one object.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.utils.DateUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar

/**
 * A booking as the server reports it (confirmation, by id, or in the user's list), plus the
 * state the app updates from events.
 */
class BookingContent : Serializable {

    enum class StageType { PICKUP, VIA_1, VIA_2, DROP_OFF }

    /**
     * Stays 0 when the JSON has no id.
     */
    @SerializedName("BookingId")
    var bookingId = 0

    @SerializedName("AuthorizationReference")
    var authorizationReference: String? = null

    /** The reference as shown to the user. */
    val authorizationReferenceShort: String
        get() = authorizationReference.orEmpty()

    /**
     * Unknown unless the JSON gives a status. setBookingState and setBookingCancelled overwrite it
     * later.
     */
    @SerializedName("BookingStatus")
    var bookingStatus: BookingStatus = BookingStatus.Unknown

    /** The stop the vehicle is heading to. */
    @SerializedName("BookingStageType")
    var bookingStageType: StageType = StageType.PICKUP

    /** [BookingType] flags. */
    @SerializedName("BookingType")
    var bookingType: Int? = null

    @SerializedName("IsPreBook")
    var isPreBook = false

    @SerializedName("IsPendingAuthorisation")
    var isPendingAuthorisation = false

    /**
     * Kept as text and parsed by pickupDate on each read.
     */
    @SerializedName("PickupDate")
    var pickupDateString: String? = null

    /**
     * isUpcoming and isOlderThan compare against this UTC value, not the local pickup date.
     */
    @SerializedName("UtcPickupDate")
    var utcPickupDateString: String? = null

    @SerializedName("FromAddress")
    var fromAddress: Stage? = null

    /**
     * The via stops are optional. hasVia1 and hasVia2 test them for null, and setBookingState
     * checks via 1 to choose the next stage.
     */
    @SerializedName("Via1Address")
    var via1Address: Stage? = null

    @SerializedName("Via2Address")
    var via2Address: Stage? = null

    @SerializedName("ToAddress")
    var toAddress: Stage? = null

    /**
     * Starts as an empty specification with id 0 and a blank name.
     */
    @SerializedName("VehicleSpecification")
    var vehicleSpecification: VehicleSpecification = VehicleSpecification()

    @SerializedName("VehicleDetails")
    var vehicleDetails: VehicleDetails? = null

    @SerializedName("DriverTelephoneNumber")
    var driverTelephoneNumber: String? = null

    @SerializedName("VendorName")
    var vendorName: String? = null

    @SerializedName("VendorPhone")
    var vendorPhone: String? = null

    @SerializedName("IsMultiCompany")
    var isMultiCompany = false

    @SerializedName("IsIgo")
    var isIgo = false

    @SerializedName("PaymentMethod")
    var paymentMethod: PaymentMethod? = null

    /** The card type number. */
    @SerializedName("CardType")
    var cardType: String? = null

    @SerializedName("CardLastFour")
    var cardLastFour: String? = null

    /** The account name for account payments. */
    @SerializedName("PaymentAccount")
    var paymentAccount: String? = null

    @SerializedName("IsPayAtEnd")
    var isPayAtEnd = false

    @SerializedName("DisplayPrice")
    var displayPrice: DisplayPrice? = null

    @SerializedName("Currency")
    var currency: String? = null

    @SerializedName("IsFixedPrice")
    var isFixedPrice = false

    @SerializedName("Fare")
    var fare: Number? = null

    @SerializedName("Gratuity")
    var gratuity: Gratuity? = null

    @SerializedName("HasLoyalty")
    var hasLoyalty = false

    /**
     * 0.0 when the JSON has no reward.
     */
    @SerializedName("LoyaltyReward")
    var loyaltyReward = 0.0

    @SerializedName("IsLoyaltySchemeCash")
    var isLoyaltySchemeCash = false

    @SerializedName("CanChargeCancellationFee")
    var canChargeCancellationFee = false

    /** False while a chargeable cancellation made here waits for its event; null otherwise. */
    var cancellationNoFareEventReceived: Boolean? = null

    /** 0 while unrated. */
    @SerializedName("VendorRating")
    var vendorRating = 0

    /**
     * True by default. canRate also needs the booking to be completed.
     */
    @SerializedName("IsRatingAllowed")
    var isRatingAllowed = true

    @SerializedName("PickupMessage")
    var pickupMessage: String? = null

    @SerializedName("PickupMessageLabel")
    var pickupMessageLabel: String? = null

    @SerializedName("IsFlight")
    var isFlight = false

    @SerializedName("ThreeDSecureResult")
    var threeDSecureResult: ThreeDSecureResult? = null

    @SerializedName("AppInitiatedPurchase")
    var appInitiatedPurchase: AppInitiatedPurchase? = null

    /**
     * Parsed on every read, so a change to pickupDateString shows at once.
     */
    val pickupDate: Calendar?
        get() = DateUtility.parseServerDate(pickupDateString)

    val utcPickupDate: Calendar?
        get() = DateUtility.parseServerDateWithUTCTimeZone(utcPickupDateString)

    /**
     * Null when the stage is missing or lacks either coordinate.
     */
    val fromAddressLatLng: LatLng?
        get() = fromAddress?.latLng

    val via1AddressLatLng: LatLng?
        get() = via1Address?.latLng

    val via2AddressLatLng: LatLng?
        get() = via2Address?.latLng

    val toAddressLatLng: LatLng?
        get() = toAddress?.latLng

    val isTravelAccount: Boolean
        get() = paymentMethod?.paymentType == PaymentMethod.PaymentType.TRAVEL_ACCOUNT

    /** Booked, or on its way, and not yet finished. */
    val isActive: Boolean
        get() = when (bookingStatus) {
            // PaymentRequired counts as active but not as current. Completed, Cancelled, NoFare,
            // Stopped, Unknown and Any are all inactive.
            BookingStatus.BookedActive, BookingStatus.BookedNotActive, BookingStatus.Confirmed,
            BookingStatus.Dispatched, BookingStatus.VehicleArrived, BookingStatus.PassengerOnBoard,
            BookingStatus.ArrivedAtDestination, BookingStatus.PaymentRequired -> true
            else -> false
        }

    /** A driver is on the way or carrying the passenger. */
    val isCurrent: Boolean
        get() = when (bookingStatus) {
            // A subset of isActive that leaves out the booked, confirmed and payment-required
            // states.
            BookingStatus.Dispatched, BookingStatus.VehicleArrived, BookingStatus.PassengerOnBoard,
            BookingStatus.ArrivedAtDestination -> true
            else -> false
        }

    val isComplete: Boolean
        get() = bookingStatus == BookingStatus.Completed

    val isCancelled: Boolean
        get() = bookingStatus == BookingStatus.Cancelled

    val isNoFared: Boolean
        get() = bookingStatus == BookingStatus.NoFare

    /** The pre-authorised amount is above the price and the payment is card-like. */
    val showDeferredWarning: Boolean
        get() {
            // The local copy lets the null check smart-cast, and displayPrice cannot be null once
            // preAuthPrice is not. With preAuthPrice 30.0, price 25.0 and a card payment the
            // result is true.
            val preAuthPrice = displayPrice?.preAuthPrice
            return preAuthPrice != null && preAuthPrice > displayPrice!!.price && paymentMethod?.paymentType?.isCardOrApplePayOrGooglePay() == true
        }

    val formattedPreAuthPrice: String
        get() = PaymentUtility.getFormattedPrice(currency, displayPrice?.preAuthPrice)

    /**
     * False when the UTC pickup date is missing or cannot be parsed.
     */
    fun isUpcoming() = utcPickupDate?.after(Calendar.getInstance()) == true

    fun hasVia1() = via1Address != null

    fun hasVia2() = via2Address != null

    fun hasDestination() = toAddress != null

    fun hasVehicleDetails() = vehicleDetails != null

    fun canRate() = isComplete && isRatingAllowed

    /**
     * A missing UTC date counts as old. With days 30 the limit is 30 days before now, so a pickup
     * 31 days ago returns true.
     */
    fun isOlderThan(days: Int): Boolean {
        val limit = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }
        return utcPickupDate?.before(limit) ?: true
    }

    fun setBookingCancelled() {
        bookingStatus = BookingStatus.Cancelled
        // With a possible fee the flag goes false until the event arrives. Without one it is null,
        // so nothing waits.
        cancellationNoFareEventReceived = if (canChargeCancellationFee) false else null
    }

    fun setBookingState(event: AppEvent) {
        // An event with no status leaves the booking unchanged.
        val status = event.status ?: return
        bookingStatus = status
        // Once on board the car heads for the first stop after the pickup, until a refresh says otherwise.
        if (status == BookingStatus.PassengerOnBoard && bookingStageType == StageType.PICKUP) {
            // Goes to VIA_1 when there is a via 1. Otherwise it goes straight to DROP_OFF, even if
            // a via 2 is set.
            bookingStageType = if (hasVia1()) StageType.VIA_1 else StageType.DROP_OFF
        }
        if (status == BookingStatus.Cancelled || status == BookingStatus.NoFare) {
            // Sets the flag true whatever it held before, including null.
            cancellationNoFareEventReceived = true
        }
    }

    class Stage : Serializable {
        @SerializedName("AddressLines")
        var addressLines: String? = null

        @SerializedName("Latitude")
        var latitude: Double? = null

        @SerializedName("Longitude")
        var longitude: Double? = null

        /**
         * The text before the first comma, trimmed: "Flat 2, 5 Main St" gives "Flat 2". Null only
         * when addressLines is null.
         */
        val addressFirstLine: String?
            get() = addressLines?.split(",")?.firstOrNull()?.trim()

        /**
         * Null unless both coordinates are present.
         */
        val latLng: LatLng?
            get() {
                val lat = latitude ?: return null
                val lng = longitude ?: return null
                return LatLng(lat, lng)
            }
    }

    class VehicleSpecification : Serializable {
        @SerializedName("Id")
        var id = 0

        @SerializedName("Name")
        var name: String = ""
    }

    class VehicleDetails : Serializable {
        @SerializedName("VehicleCallSign")
        var vehicleCallSign: String? = null

        @SerializedName("VehicleColour")
        var vehicleColour: String? = null

        @SerializedName("VehicleMake")
        var vehicleMake: String? = null

        @SerializedName("VehicleModel")
        var vehicleModel: String? = null

        @SerializedName("VehicleRegistrationNumber")
        var vehicleRegistrationNumber: String? = null

        @SerializedName("DriverName")
        var driverName: String? = null

        @SerializedName("DriverForename")
        var driverForename: String? = null

        @SerializedName("BadgeId")
        var badgeId: String? = null

        @SerializedName("Rating")
        var rating: Float? = null

        /** Base64 driver photo. */
        @SerializedName("ImageEncoded")
        var imageEncoded: String? = null

        @SerializedName("VehicleLatLng")
        var vehiclePosition: Position? = null

        @SerializedName("VehicleHeading")
        var vehicleHeading: Float? = null

        /**
         * Null when no vehicle position was sent.
         */
        val vehicleLatLng: LatLng?
            get() = vehiclePosition?.let { LatLng(it.latitude, it.longitude) }
    }

    /**
     * Has no SerializedName, so Gson matches the lowercase latitude and longitude keys. Missing
     * keys leave 0.0.
     */
    class Position : Serializable {
        var latitude = 0.0
        var longitude = 0.0
    }

    class Gratuity : Serializable {
        @SerializedName("Value")
        var value: Double? = null
    }

    /** A 3-D Secure page to open; with post data it is POSTed. */
    class ThreeDSecureResult : Serializable {
        @SerializedName("Url")
        var url: String = ""

        @SerializedName("PostData")
        var postData: String? = null

        /**
         * The UTF-8 bytes of postData, or null when there is no post data.
         */
        val data: ByteArray?
            get() = postData?.toByteArray()
    }

    /** A payment the app takes itself with the card SDK or Google Pay. */
    class AppInitiatedPurchase : Serializable {
        /**
         * 0.0 when the JSON has no amount.
         */
        @SerializedName("Amount")
        var amount = 0.0

        @SerializedName("Currency")
        var currency: String? = null

        @SerializedName("PaymentReference")
        var paymentReference: String? = null

        @SerializedName("ConsumerReference")
        var consumerReference: String? = null
    }
}
