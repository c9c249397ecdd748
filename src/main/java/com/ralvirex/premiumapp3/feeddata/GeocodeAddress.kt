/*
 * An address returned by geocoding, ranked against others by priority.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class GeocodeAddress : EnhancedAddress() {

    /** Lower is preferred. */
    @SerializedName("Priority")
    var priority = 0
}
