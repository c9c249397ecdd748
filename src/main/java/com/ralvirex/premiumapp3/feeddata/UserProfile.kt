/*
 * The user's profile as Gson reads it, with helpers for the display name and for whether newer
 * terms must be accepted.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserProfile : Serializable {

    @SerializedName("UserId")
    var userId: Int? = null

    /** The e-mail address, used to log in. */
    @SerializedName("UserName")
    var userName: String? = null

    @SerializedName("FirstName")
    var firstName: String? = null

    @SerializedName("LastName")
    var lastName: String? = null

    @SerializedName("Telephone")
    var telephone: String? = null

    @SerializedName("CountryId")
    var countryId: String? = null

    @SerializedName("TermsVersionAccepted")
    var termsVersionAccepted: Int = 0

    @SerializedName("CurrentSystemTermsVersion")
    var currentSystemTermsVersion: Int = 0

    @SerializedName("CanPayCreditCard")
    var canPayCreditCard: Boolean = true

    /**
     * Skips null parts, so a lone first name comes out with no trailing space and no names at all
     * give an empty string.
     */
    val fullName: String
        get() = listOfNotNull(firstName, lastName).joinToString(" ")

    /**
     * Both versions default to 0, so a profile with neither is not out of date, while accepted 2
     * against current 3 is.
     */
    fun isTermsOutOfDate() = termsVersionAccepted < currentSystemTermsVersion
}
