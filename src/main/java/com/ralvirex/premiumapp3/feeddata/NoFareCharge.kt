package com.ralvirex.premiumapp3.feeddata

/** Read from a NoFare event's details with a plain Gson. */
class NoFareCharge {
    var cancellationCharge: Double? = null
    var currency: String? = null
}
