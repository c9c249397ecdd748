/*
 * A stored payment method: its server id and its type. The type's flags group the kinds, so
 * callers can ask one question, such as whether it is an account or paid through the app, instead
 * of checking each type.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentMethod(
    @SerializedName("PaymentMethodId") val paymentMethodId: Long,
    @SerializedName("PaymentType") val paymentType: PaymentType
) : Serializable {

    /**
     * The flags below compare constants only, so prettyName can change without affecting them.
     */
    enum class PaymentType(val prettyName: String) {
        INVALID("Invalid"),
        CASH("Cash"),
        CREDIT_CARD("CreditCard"),
        PAYPAL("PayPal"),
        GOOGLE_PAY("GooglePay"),
        APPLE_PAY("ApplePay"),
        PERSONAL_ACCOUNT("PersonalAccount"),
        PURSE_ACCOUNT("PurseAccount"),
        TRAVEL_ACCOUNT("TravelAccount");

        val isInvalid get() = this == INVALID
        val isCash get() = this == CASH
        val isCard get() = this == CREDIT_CARD
        val isPayPal get() = this == PAYPAL
        val isGooglePay get() = this == GOOGLE_PAY
        val isApplePay get() = this == APPLE_PAY
        val isPersonalAccount get() = this == PERSONAL_ACCOUNT
        /**
         * Purse and travel accounts both count as business; isAccount adds personal accounts, so
         * TRAVEL_ACCOUNT is an account and INVALID is not.
         */
        val isBusinessAccount get() = this == PURSE_ACCOUNT || this == TRAVEL_ACCOUNT
        val isAccount get() = isPersonalAccount || isBusinessAccount

        /** Paid through the app when the journey ends, rather than to the driver or on account. */
        val isPayAtEnd get() = isCard || isPayPal || isGooglePay || isApplePay

        /**
         * The same set as isPayAtEnd but without PayPal.
         */
        fun isCardOrApplePayOrGooglePay() = isCard || isApplePay || isGooglePay

        /** Rewards and promotions cannot be used on account bookings. */
        fun doesSupportDiscounts() = !isInvalid && !isAccount
    }
}
