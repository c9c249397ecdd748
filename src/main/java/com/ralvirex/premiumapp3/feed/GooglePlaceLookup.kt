/*
 * Looks up the details of an autocomplete prediction with a GET request carrying its place ID,
 * keeping the prediction and stage type in the parameters. The response's result and status fill
 * mResult and mStatus, and isSuccess requires both. When the result's mStructuredFormat is set,
 * its address getter builds the lines from the prediction's own text instead of the place's.
 */
package com.ralvirex.premiumapp3.feed

import android.location.Address
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.EnhancedAddress
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Download class which fetches the full address and position of an autocomplete prediction.
 * Uses the address detail proxy, which answers in the shape of the Google Place Details API.
 */
class GooglePlaceLookup : BaseClass() {

    @SerializedName("result")
    lateinit var mResult: PlaceAddress

    @SerializedName("status")
    var mStatus: String? = null

    val autocompleteAddress: AutocompleteAddress
        get() = parameters[AUTOCOMPLETE_ADDRESS] as AutocompleteAddress

    val stageType: BookingContent.StageType?
        get() = parameters[STAGE_TYPE] as BookingContent.StageType?

    override fun isSuccess() = ::mResult.isInitialized && mStatus == OK_STATUS

    /**
     * The place found. Once given the prediction's structured format, its lines are the ones the
     * user picked from the list.
     */
    class PlaceAddress : EnhancedAddress() {
        var mStructuredFormat: AutocompleteAddress.StructuredFormat? = null

        override val address: Address?
            get() {
                // Without a structured format, the address from EnhancedAddress is returned
                // unchanged.
                val format = mStructuredFormat ?: return super.address
                return Address(Locale.getDefault()).apply {
                    (listOfNotNull(format.mainText) + (format.secondaryText?.split(",") ?: emptyList()))
                        .map { it.trim() }.filter { it.isNotEmpty() }
                        .forEachIndexed { index, line -> setAddressLine(index, line) }
                    // Coordinates are set only when the place has them, so the returned Address
                    // may carry none.
                    this@PlaceAddress.latitude?.let { setLatitude(it) }
                    this@PlaceAddress.longitude?.let { setLongitude(it) }
                }
            }
    }

    companion object {
        private const val AUTOCOMPLETE_ADDRESS = "autocompleteAddress"
        private const val STAGE_TYPE = "stageType"
        private const val PLACE_ID = "placeid"
        private const val OK_STATUS = "OK"

        fun perform(placesAddress: AutocompleteAddress, stageType: BookingContent.StageType?): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.addressDetail)
                .setMethod(Tasks.Method.GET)
                .setQuery(mutableMapOf<String, Any?>(PLACE_ID to placesAddress.placeId))
                .setParameters(mutableMapOf<String, Any?>(AUTOCOMPLETE_ADDRESS to placesAddress, STAGE_TYPE to stageType))
                .execute<GooglePlaceLookup>()
        }
    }
}
