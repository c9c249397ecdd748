/*
 * Extra data for a popular place: its location category and any meeting points. Each meeting point
 * has an id, a name, instructions and a position.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EnhancedPopular : Serializable {

    @SerializedName("LocationCategory")
    var locationCategory: LocationCategory? = null

    @SerializedName("MeetingPoints")
    var meetingPoints: ArrayList<MeetingPoint>? = null

    class MeetingPoint : Serializable {
        @SerializedName("MeetingPointId")
        var meetingPointId: Long? = null

        @SerializedName("Name")
        var name: String? = null

        @SerializedName("Instructions")
        var instructions: String = ""

        @SerializedName("Latitude")
        var latitude = 0.0

        @SerializedName("Longitude")
        var longitude = 0.0

        /**
         * Built on each read. Missing coordinates give 0.0, 0.0.
         */
        val latLng: LatLng
            get() = LatLng(latitude, longitude)
    }
}
