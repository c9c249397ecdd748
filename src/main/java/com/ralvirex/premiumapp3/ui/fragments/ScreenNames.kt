/*
 * Holds one module-internal constant that names the booking confirmation screen.
 */
package com.ralvirex.premiumapp3.ui.fragments

internal const val BookingConfirmationScreenName = "BookingConfirmation"
