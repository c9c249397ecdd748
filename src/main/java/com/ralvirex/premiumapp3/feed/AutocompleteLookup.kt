package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Download class which looks for any nearby addresses which may out match user input. Uses the Google Places
 * autocomplete endpoint https://developers.google.com/places/web-service/autocomplete.
 */

class AutocompleteLookup : BaseClass() {

    @SerializedName(value = "predictions")
    var mPredictions: List<AutocompleteAddress>? = null

    @SerializedName(value = "status")
    var mStatus: String? = null
    /**
     * Any status other than "OK", such as "ZERO_RESULTS", counts as failure even when predictions
     * are present.
     */
    override fun isSuccess() = mPredictions != null && mStatus == OK_STATUS

    companion object {
        // GOOGLE URL PARTS //
        private const val GOOGLE_LANG_PARAM = "language"
        private const val GOOGLE_INPUT_PARAM = "input"
        private const val GOOGLE_LOCATION_PARAM = "location"
        private const val GOOGLE_RADIUS_PARAM = "radius"
        private const val GOOGLE_COMPONENTS_PARAM = "components"
        private const val GOOGLE_COMPONENTS_COUNTRY_ARG = "country:%s"

        // RADIUS //
        private const val GOOGLE_SEARCH_RADIUS = 1000

        // STATUS VALUE //
        private const val OK_STATUS = "OK"

        /**
         * Builds, executes and returns the relevant [Tasks.Deferred]. This will then run the
         * Google Places autocomplete endpoint (https://developers.google.com/places/web-service/autocomplete).
         *
         * @return The downloads associated deferred.
         */
        fun perform(searchTerm: String?, location: LatLng?, countryCode: String?): Tasks.Deferred {
            // Language code only, e.g. "en". searchTerm is passed as given, including null.
            val parameters = mutableMapOf<String, Any?>(
                GOOGLE_LANG_PARAM to Locale.getDefault().language,
                GOOGLE_INPUT_PARAM to searchTerm
            )

            // Location and radius are only sent for a real position. location must be non-null
            // past this check, or !! throws.
            if (!isNullIsland(location)) {
                // ADD LOCATION //
                val locationParameter = String.format(Locale.UK, "%f,%f", location!!.latitude, location.longitude)
                parameters[GOOGLE_LOCATION_PARAM] = locationParameter
                // ADD RADIUS //
                parameters[GOOGLE_RADIUS_PARAM] = GOOGLE_SEARCH_RADIUS
            }

            // ADD COUNTRY //
            if (countryCode != null) {
                // e.g. "gb" becomes "country:gb".
                val countryParameter = String.format(GOOGLE_COMPONENTS_COUNTRY_ARG, countryCode)
                parameters[GOOGLE_COMPONENTS_PARAM] = countryParameter
            }
            // Sent as a GET, with every parameter in the query string.
            return Tasks.Builder()
                .setUrl(AppGlobals.autocomplete)
                .setMethod(Tasks.Method.GET)
                .setQuery(parameters).execute<AutocompleteLookup>()
        }
    }
}
