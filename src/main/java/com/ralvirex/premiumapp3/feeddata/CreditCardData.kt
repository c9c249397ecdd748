/*
 * Holds a stored card's last four digits, type code and expiry, and works out whether and when the
 * card expires.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar

class CreditCardData : Serializable {

    enum class CardTypes(val code: Int) {
        UNKNOWN(0),
        VISA(1),
        MASTERCARD(2),
        AMEX(3),
        MAESTRO(4),
        DISCOVER(5),
        VISA_ELECTRON(6);

        fun getCv2Length() = if (this == AMEX) 4 else 3
    }

    @SerializedName("LastFour")
    var creditCardLastFour: String? = null

    @SerializedName("CardType")
    var cardType: Int? = null

    @SerializedName("ExpiryMonth")
    var expiryMonth: Int = 12

    @SerializedName("ExpiryYear")
    var expiryYear: Int = 9999

    /**
     * Maps the numeric type onto CardTypes. A null or unmatched code gives UNKNOWN.
     */
    fun getCreditCardDataCardType() = CardTypes.values().firstOrNull { it.code == cardType } ?: CardTypes.UNKNOWN

    /** The last moment of the expiry month. */
    fun getCreditCardExpiryDate(): Calendar = Calendar.getInstance().apply {
        // clear zeroes the time fields. Calendar months count from 0, so expiryMonth used as the
        // month lands on the first of the next month, and one millisecond less is the last moment
        // of the expiry month. For 3/2027 that is 31 March 2027 23:59:59.999. The default 12/9999
        // rolls into January 10000 and steps back to 31 December 9999.
        clear()
        set(expiryYear, expiryMonth, 1)
        add(Calendar.MILLISECOND, -1)
    }

    val isExpired: Boolean
        get() = getCreditCardExpiryDate().before(Calendar.getInstance())

    /**
     * False when no journey date is given.
     */
    fun isExpiredByEndOfJourney(journeyDate: Calendar?) = journeyDate != null && getCreditCardExpiryDate().before(journeyDate)
}
