package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/**
 * The kind of a booking event; its number is the push message's event type. Per booking the
 * event with the highest priority is kept; 0 would drop it. The events feed sends the number too.
 */
enum class AppEventType(val eventTypeNumber: Int, val status: BookingStatus?, val priority: Int) {
    @SerializedName("1") Confirmed(1, BookingStatus.Confirmed, 2),
    @SerializedName("2") Dispatched(2, BookingStatus.Dispatched, 3),
    @SerializedName("3") VehicleArrived(3, BookingStatus.VehicleArrived, 4),
    @SerializedName("4") PassengerOnBoard(4, BookingStatus.PassengerOnBoard, 5),
    @SerializedName("5") ArrivedAtDestination(5, BookingStatus.ArrivedAtDestination, 6),
    @SerializedName("6") PaymentRequired(6, BookingStatus.PaymentRequired, 7),
    @SerializedName("7") Completed(7, BookingStatus.Completed, 8),
    @SerializedName("8") NoFare(8, BookingStatus.NoFare, 9),
    @SerializedName("9") Cancelled(9, BookingStatus.Cancelled, 10),
    @SerializedName("10") LocationUpdate(10, null, 1)
}
