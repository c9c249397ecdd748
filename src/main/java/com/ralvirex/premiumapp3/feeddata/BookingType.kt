package com.ralvirex.premiumapp3.feeddata

/** Flags in a booking's type. */
enum class BookingType(private val flag: Int) {
    AsapSpecific(1);

    fun isIn(bookingType: Int?) = bookingType != null && bookingType and flag != 0
}
