/*
 * Holds the server's reply to confirming an offer: BaseResult supplies the status and info parts,
 * and the booking content is read from "Content". Error and warning flags compare info codes, and
 * the error code is also exposed as a number. Content may be missing from the reply, so the
 * getters that read it first check whether it was set.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.services.data.OfferError
import com.google.gson.annotations.SerializedName

class AppConfirmOfferResult : BaseResult(), OfferError {

    @SerializedName("Content")
    lateinit var content: BookingContent

    /**
     * "Err087" gives 87; a missing code or text that is not a number after the prefix gives null.
     */
    override fun errorCode() = info?.code?.removePrefix("Err")?.toIntOrNull()

    override fun errorDetails() = info?.details

    override fun failureReason(): String? = null

    override fun vendorMessage(): String? = null

    /**
     * The check on initialisation must come first, because reading an unset lateinit property
     * throws.
     */
    val is3DSecure
        get() = isContentInitialised && content.threeDSecureResult != null

    val isAppInitiatedPurchase
        get() = isContentInitialised && content.appInitiatedPurchase != null

    val isCarUnavailable
        get() = isStatusError && info?.code.let { it == "Err007" || it == "Err087" }

    @Suppress("KotlinConstantConditions")
    val isContentInitialised
        get() = ::content.isInitialized

    val isDuplicateBooking
        get() = isStatusWarning && info?.code == "warning003"

    /**
     * Only the presence of a message decides this, whatever the status or code.
     */
    override fun isError(): Boolean {
        return info != null && info?.message != null
    }

    val isIncorrectPassword
        get() = isStatusWarning && info?.code == "warning004"
}
