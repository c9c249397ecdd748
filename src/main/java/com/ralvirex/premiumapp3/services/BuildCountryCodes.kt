/*
 * Fills SettingsController's country lookup maps from the configured area codes. Once every entry
 * is processed, it switches to the main thread, marks the codes ready and fires the ready event.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun buildCountryCodes() {
  SettingsController.settings.areaCodes.entries.forEach { (areaName, areaCode) ->
    val areaId = SettingsController.settings.areaIds[areaName] ?: return@forEach
    val countryCode = SettingsController.getCountryCode(areaName) ?: return@forEach
    SettingsController.applicableCountryCodesList.add(countryCode)
    SettingsController.countryCodeToDisplayCountry[countryCode] =
      Locale("", countryCode).getDisplayCountry(Locale.getDefault())
    SettingsController.countryCodeToDialCode[countryCode] = areaCode
    SettingsController.countryCodeToCountryID[countryCode] = areaId
    SettingsController.countryIDToCountryCode[areaId] = countryCode
    SettingsController.countryIdToDialCode[areaId] = areaCode
  }

  // The flag and event come only after all maps are filled, so listeners see complete data.
  withContext(Dispatchers.Main) {
    SettingsController.countryCodesReady = true
    EVENT_COUNTRY_CODES_READY()
  }
}
