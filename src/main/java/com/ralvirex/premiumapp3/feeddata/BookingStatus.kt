/*
 * Lists every booking status with the string resource used to show it. AppEventType maps its
 * events onto some of these. BookedActive, BookedNotActive, Stopped, Unknown and Any have no event
 * of their own, and BookingContent starts at Unknown.
 */
package com.ralvirex.premiumapp3.feeddata

import androidx.annotation.StringRes
import com.ralvirex.premiumapp3.R

enum class BookingStatus(@StringRes val statusAsString: Int) {
    Any(R.string.booking_status_any),
    Unknown(R.string.booking_status_unknown),
    BookedActive(R.string.booking_status_booked_active),
    BookedNotActive(R.string.booking_status_booked_not_active),
    Confirmed(R.string.booking_status_confirmed),
    Dispatched(R.string.booking_status_dispatched),
    VehicleArrived(R.string.booking_status_vehicle_arrived),
    PassengerOnBoard(R.string.booking_status_passenger_on_board),
    ArrivedAtDestination(R.string.booking_status_arrived_at_destination),
    Completed(R.string.booking_status_completed),
    Stopped(R.string.booking_status_stopped),
    Cancelled(R.string.booking_status_cancelled),
    NoFare(R.string.booking_status_no_fare),
    PaymentRequired(R.string.booking_status_payment_required)
}
