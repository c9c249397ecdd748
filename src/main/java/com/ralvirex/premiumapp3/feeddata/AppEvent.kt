/*
 * Models one booking event received from the server, with Gson field names. Along with the raw
 * fields it offers status and priority read from the event type, and the event time as epoch
 * milliseconds. When the type or time is missing, priority and time fall back to 0. toString
 * prints each serialised field on its own line.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.utils.DateUtility
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AppEvent: Serializable {

    @SerializedName("BookingId")
    var bookingId = 0

    @SerializedName("EventId")
    var eventId = 0

    @SerializedName("EventMessage")
    var eventMessage: String? = null

    @SerializedName("EventStatusLabel")
    var eventStatusLabel: String? = null

    @SerializedName("EventTime")
    var eventTime: String? = null

    @SerializedName("EventType")
    var eventType: AppEventType? = null

    /**
     * Stays true when the JSON leaves it out, since Gson builds the object through its no-argument
     * constructor.
     */
    @SerializedName("DisplayEventToUser")
    var displayEventToUser: Boolean = true

    @SerializedName("EventDetails")
    var details: String? = null

    @SerializedName("AuthorizationReference")
    var authorizationReference: String? = null

    val status
        get() = eventType?.status

    /**
     * A null or unparseable time gives 0L, so such events come before all others in an ascending
     * sort.
     */
    val time
        get() = DateUtility.parseServerDate(eventTime)?.timeInMillis ?: 0L

    /**
     * An event with no type gets priority 0, and status above is null in that case.
     */
    val priority
        get() = eventType?.priority ?: 0

    override fun toString(): String {
        return ("BookingId = $bookingId\nEventId = $eventId\nEventMessage = $eventMessage\n" +
                "EventStatusLabel = $eventStatusLabel\n" +
                "EventTime = $eventTime\nEventType = $eventType\nDisplayEvent = $displayEventToUser\n" +
                " EventDetails = $details\n" +
                " AuthorizationReference = $authorizationReference\n ")
    }
}
