/*
 * Three route kinds, with checks for the confirmed and active-booking ones.
 */
package com.ralvirex.premiumapp3.services.data

enum class RouteType {
    ARRIVE_BY_TIME,
    CONFIRMED,
    ACTIVE_BOOKING;

    val isConfirmed get() = this == CONFIRMED
    val isActiveBooking get() = this == ACTIVE_BOOKING
}
