package com.ralvirex.premiumapp3.feeddata

/** Read from a Cancelled event's details with a plain Gson. */
class CancellationCharge {
    var cancellationReason: String? = null
    var cancellationCharge: Double? = null
    var currency: String? = null
}
