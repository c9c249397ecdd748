package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.data.CountryEntry

/**
 * Carries the country chosen in the country picker back to the screen that opened it, and builds
 * the entries the picker shows from the country codes in the settings.
 */
object CountrySelectionController {

    var selectedCountryID: String? = null

    /**
     * The country the device is in when the settings list it, otherwise the first listed one.
     */
    val defaultCountryID: String
        get() = LocationController.countryCode?.uppercase()?.let { SettingsController.countryCodeToCountryID[it] }
            ?: SettingsController.applicableCountryCodesList.firstNotNullOfOrNull { SettingsController.countryCodeToCountryID[it] }
            ?: ""

    fun clear() {
        selectedCountryID = null
    }

    /**
     * An unknown id gives the entry of the default country.
     */
    fun getCountryEntry(countryId: String?): CountryEntry {
        val id = countryId?.takeIf { SettingsController.countryIDToCountryCode.containsKey(it) } ?: defaultCountryID
        val countryCode = SettingsController.countryIDToCountryCode[id] ?: ""
        val context = ApplicationInstance.context
        val flag = context.resources.getIdentifier("flag_" + countryCode.lowercase(), "drawable", context.packageName)
        return CountryEntry(
            id,
            countryCode,
            SettingsController.countryCodeToDisplayCountry[countryCode] ?: countryCode,
            SettingsController.countryIdToDialCode[id] ?: "",
            if (flag != 0) flag else android.R.color.transparent
        )
    }
}
