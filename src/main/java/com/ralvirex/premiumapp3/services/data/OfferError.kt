package com.ralvirex.premiumapp3.services.data

/**
 * Error details of a quote, vendor or booking answer.
 */
interface OfferError {
    fun errorCode(): Int?
    fun errorDetails(): String?
    fun failureReason(): String?
    fun vendorMessage(): String?
    fun isError(): Boolean
}
