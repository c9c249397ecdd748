/*
 * Writes each animated value to the payment icon's rotation in degrees, doing nothing once the
 * binding is null.
 */
package com.ralvirex.premiumapp3.ui.fragments

internal class PaymentIconRotateListener(private val fragment: BookingFragment) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        fragment._binding?.bookingScreenPaymentIcon?.rotation = progress
    }
}
