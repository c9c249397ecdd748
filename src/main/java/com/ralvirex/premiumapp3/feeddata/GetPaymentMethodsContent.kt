/*
 * Holds one payment method deserialized by Gson and turns it into display text and status flags
 * for the UI. Nearly everything keys off paymentType, which falls back to INVALID when
 * paymentMethod is missing. paymentName and paymentDescription read string resources through
 * ApplicationInstance.context, and the cash description comes from SettingsController. Expiry
 * checks depend on creditCardData and on the shared BookingController.pickupDate. Equality and
 * hashing use only four of the fields, and the companion builds a placeholder INVALID instance.
 */
package com.ralvirex.premiumapp3.feeddata

import androidx.core.util.ObjectsCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.DateUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class GetPaymentMethodsContent : Serializable {

    @SerializedName("CreditCardData")
    var creditCardData:CreditCardData? = null
    @SerializedName("Description")
    var description:String? = null
    @SerializedName("InvoiceMode")
    var invoiceMode:Int? = null
    @SerializedName("IsDefault")
    var isDefault:Boolean? = null           //Indicates whether this payment method is specified for use as default payment method
    @SerializedName("IsPayAtEndSupported")
    var isPayAtEndSupported:Boolean? = null
    @SerializedName("PaymentMethodId")
    var paymentMethod:PaymentMethod? = null
    @SerializedName("ShowBookingPricesOnComplete")
    var showBookingPricesOnComplete:Boolean? = null

    /**
     * True only when invoiceMode equals INVOICE_MODE_CREDIT_CARD, so a null invoiceMode gives
     * false.
     */
    val doesTravelAccountRequireCard get() = invoiceMode == INVOICE_MODE_CREDIT_CARD

    private val hasCardData:Boolean
        get() = creditCardData != null

    //region Getters
    val paymentMethodId:Long
        get() = paymentMethod!!.paymentMethodId

    /**
     * A missing paymentMethod maps to INVALID instead of throwing, so the checks built on
     * paymentType are safe to call on partly filled data.
     */
    val paymentType:PaymentMethod.PaymentType
        get() = paymentMethod?.paymentType ?: PaymentMethod.PaymentType.INVALID

    /**
     * Wallet and cash types use fixed titles, and types without a case use description or "". For
     * a card, the last-four text from PaymentUtility comes first, and Discover and Visa Electron
     * cards then get their title prefixed to it.
     */
    val paymentName:String
        get() {
            var payenv: String = ""
            when (paymentType)
            {
                PaymentMethod.PaymentType.GOOGLE_PAY -> payenv = ApplicationInstance.context.getString(
                    R.string.google_pay_title)

                PaymentMethod.PaymentType.PAYPAL -> payenv = ApplicationInstance.context.getString(
                    R.string.paypal_title)

                PaymentMethod.PaymentType.CASH -> payenv = ApplicationInstance.context.getString(
                    R.string.pay_in_taxi_title)

                PaymentMethod.PaymentType.CREDIT_CARD -> {
                    payenv = ""

                    if (creditCardData != null) {
                        val lastFour = creditCardData!!.creditCardLastFour

                        if (lastFour != null) {
                            payenv = PaymentUtility.getCreditCardLastFour(lastFour) ?: ""
                        }
                    }

                    // Only DISCOVER and VISA_ELECTRON get a prefix; any other card type, or no
                    // card data, keeps just the last-four text, which may be "".
                    val creditCardType = creditCardData?.getCreditCardDataCardType()

                    when (creditCardType)
                    {
                        CreditCardData.CardTypes.DISCOVER -> payenv = ApplicationInstance.context.getString(
                            R.string.discover_title) + payenv

                        CreditCardData.CardTypes.VISA_ELECTRON -> payenv = ApplicationInstance.context.getString(
                            R.string.electron_title) + payenv

                        else -> {}
                    }
                }

                else -> payenv = description ?: ""
            }

            return payenv
        }

    /**
     * Returns "" for INVALID and any type without a case, and also for a card without card data.
     */
    val paymentDescription: String
        get() {
            var output = ""

            when (paymentType)
            {
                PaymentMethod.PaymentType.PERSONAL_ACCOUNT, PaymentMethod.PaymentType.PURSE_ACCOUNT, PaymentMethod.PaymentType.TRAVEL_ACCOUNT -> output =
                    ApplicationInstance.context.getString(
                        R.string.account_description)

                PaymentMethod.PaymentType.GOOGLE_PAY -> output = ApplicationInstance.context.getString(
                    R.string.google_pay_description_mobile)

                PaymentMethod.PaymentType.PAYPAL -> output = if (description != null) description!! else ""

                PaymentMethod.PaymentType.CASH -> // The cash description may be missing from the settings
                    output = SettingsController.getPayInTaxiDescription() ?: ""

                // The order matters. An expired card reports expiry first, a card expiring before
                // the journey ends shows the days left, and only otherwise the formatted expiry
                // date is shown.
                PaymentMethod.PaymentType.CREDIT_CARD -> if (isExpired) {
                    output = ApplicationInstance.context.getString(R.string.card_expired)
                } else if (isExpiredByEndOfJourney) {
                    output = ApplicationInstance.context.getString(R.string.will_expire_in, daysTillExpiry)
                } else if (hasCardData) {
                    output = ApplicationInstance.context.getString(R.string.card_expires) + "  " + getExpiryDateText()
                }

                else -> {}
            }

            return output
        }

    /**
     * Needs creditCardData; paymentDescription only reads this after isExpiredByEndOfJourney is
     * true, and that requires card data.
     */
    private val daysTillExpiry: Long
            get() = DateUtility.getDaysBetween(creditCardData!!.getCreditCardExpiryDate(), Calendar.getInstance())



    /**
     * Formats the expiry as a two-digit month, a slash and a two-digit year in the device locale,
     * and needs creditCardData to be set.
     */
    private fun getExpiryDateText(): String {
        val sdf = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())

        return sdf.format(creditCardData!!.getCreditCardExpiryDate().time)
    }

    /**
     * Gives 0 for every type except CREDIT_CARD; a card whose creditCardData is null throws here.
     */
    fun getCV2Length(): Int {
        var cv2Length = 0

        if (paymentType == PaymentMethod.PaymentType.CREDIT_CARD) {
            cv2Length = creditCardData!!.getCreditCardDataCardType().getCv2Length()
        }

        return cv2Length
    }

    //endregion

    //region Status
    val isExpired: Boolean
        get() = creditCardData != null && creditCardData!!.isExpired

    /**
     * Depends on BookingController.pickupDate, so the result can change when the booking's pickup
     * date changes.
     */
    val isExpiredByEndOfJourney: Boolean
        get() = creditCardData != null && creditCardData!!.isExpiredByEndOfJourney(BookingController.pickupDate)

    /**
     * Apple Pay counts as invalid, the same as the INVALID type.
     */
    val isValid: Boolean
        get() = paymentType != PaymentMethod.PaymentType.INVALID && !isApplePay

    val isApplePay: Boolean
        get() = paymentType.isApplePay

    val isGooglePay: Boolean
        get() = paymentType.isGooglePay

    val isPayAtEnd: Boolean
        get() = paymentType.isPayAtEnd

    val isCash: Boolean
        get() = paymentType.isCash

    val isCard: Boolean
        get() = paymentType.isCard

    val isPayPal: Boolean
        get() = paymentType.isPayPal

    val isPersonalAccount: Boolean
        get() = paymentType.isPersonalAccount

    val isBusinessAccount: Boolean
        get() = paymentType.isBusinessAccount

    val isAccount: Boolean
        get() = paymentType.isAccount

    val isTravelAccount: Boolean
        get() = paymentType == PaymentMethod.PaymentType.TRAVEL_ACCOUNT

    //endregion

    override fun hashCode() = ObjectsCompat.hash(creditCardData, description, isDefault, paymentMethod)

    /**
     * Compares the same four fields that hashCode hashes, so instances that differ only in
     * invoiceMode, isPayAtEndSupported or showBookingPricesOnComplete are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so a subclass instance is never equal to this one.
        if (javaClass != other?.javaClass) return false

        other as GetPaymentMethodsContent

        if (creditCardData != other.creditCardData) return false
        if (description != other.description) return false
        if (isDefault != other.isDefault) return false
        if (paymentMethod != other.paymentMethod) return false

        return true
    }

    companion object
    {
        private const val DATE_FORMAT = "MM/yy"
        // The invoiceMode value that doesTravelAccountRequireCard tests for.
        private const val INVOICE_MODE_CREDIT_CARD = 2

        // Builds a fresh instance with id 0 and type INVALID, so isValid is false and
        // paymentMethodId can be read without a null error.
        fun getInvalidPaymentMethod(): GetPaymentMethodsContent {
            val invalid = GetPaymentMethodsContent()

            invalid.paymentMethod = PaymentMethod(0,
                PaymentMethod.PaymentType.INVALID)

            return invalid
        }
    }
}
