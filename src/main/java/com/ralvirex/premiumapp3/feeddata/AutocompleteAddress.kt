/*
 * Models one autocomplete prediction and turns it into an android Address that holds only address
 * lines. The Address is built afresh on each read of address.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

/**
 * A prediction from the places autocomplete endpoint. Its lines come from the structured format;
 * the position is only known after a place lookup.
 */
class AutocompleteAddress : Serializable {

    @SerializedName("description")
    var description: String? = null

    @SerializedName("place_id")
    var placeId: String? = null

    @SerializedName("structured_formatting")
    var mStructuredFormat: StructuredFormat? = null

    var favourite: FavouriteAddress? = null

    @SerializedName("LocationCategory")
    var locationCategory: LocationCategory? = null

    val address: Address
        get() = Address(Locale.getDefault()).apply {
            // The structured format wins when it is present: its main text comes first, then the
            // secondary text split on commas. Otherwise the description is split on commas. Main
            // "10 High St" with secondary "Leeds, UK" gives three lines. A structured format with
            // both texts null gives no lines, even when a description is set.
            val lines = mStructuredFormat?.let { listOfNotNull(it.mainText) + (it.secondaryText?.split(",") ?: emptyList()) }
                ?: description?.split(",") ?: emptyList()
            lines.map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { index, line -> setAddressLine(index, line) }
        }

    class StructuredFormat : Serializable {
        @SerializedName("main_text")
        var mainText: String? = null

        @SerializedName("secondary_text")
        var secondaryText: String? = null
    }
}
