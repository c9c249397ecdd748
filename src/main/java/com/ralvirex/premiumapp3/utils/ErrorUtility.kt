package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.services.data.OfferError

object ErrorUtility {

    /**
     * errorMessage is the text to show the user, or null when the answer carries none.
     */
    class FailureReason(val errorMessage: String?, val isPromoError: Boolean)

    /**
     * The server's failure reason is shown, else its error details. A failure reason starting with
     * "Promo" means the promo code was refused.
     */
    fun getFailureReason(error: OfferError): FailureReason {
        val reason = error.failureReason()
        return FailureReason(
            reason?.takeIf { it.isNotBlank() } ?: error.errorDetails()?.takeIf { it.isNotBlank() },
            reason?.startsWith(PROMO, ignoreCase = true) == true
        )
    }

    private const val PROMO = "Promo"
}
