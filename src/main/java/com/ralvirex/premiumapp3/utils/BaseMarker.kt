package com.ralvirex.premiumapp3.utils

import com.google.android.gms.maps.GoogleMap

/**
 * A marker that can be put on a map and taken off it again.
 */
interface BaseMarker {
    fun addMarker(map: GoogleMap?)
    fun removeMarker()
}
