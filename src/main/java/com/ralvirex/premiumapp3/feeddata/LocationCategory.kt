/*
 * Kinds of place; OTHER covers any place that is not an airport, station or port.
 */
package com.ralvirex.premiumapp3.feeddata

enum class LocationCategory {
    AIRPORT,
    STATION,
    PORT,
    OTHER
}
