/*
 * Builds the country list once in onCreate. It maps each applicable code from SettingsController
 * to a country id and then to a CountryEntry, and sorts the entries by name. onQueryChanged
 * filters that stored list without rebuilding it. Picking an entry writes its id to
 * CountrySelectionController and pops back.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.CountrySelectionController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.ui.fragments.CountryPickerFragment
import java.util.Locale

/**
 * Lists the countries in the settings for picking a dialling code or a country. The choice is
 * left in CountrySelectionController for the screen that opened the picker.
 */
class CountryPickerViewModel : BaseViewModel() {

    companion object {
        private const val IS_DIALING = "IS_DIALING"
        private const val IS_REGISTERING = "IS_REGISTERING"

        fun show(isDialing: Boolean, isRegistering: Boolean, tag: String) {
            PresentationController.show(CountryPickerFragment(), tag, Bundle().apply {
                putBoolean(IS_DIALING, isDialing)
                putBoolean(IS_REGISTERING, isRegistering)
            })
        }
    }

    val titleTextLiveData = MutableLiveData<String>()
    val isDialingLiveData = MutableLiveData<Boolean>()
    val adapterLiveData = MutableLiveData<List<CountryEntry>>()

    private var entries = listOf<CountryEntry>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A missing flag means dialling mode.
        val isDialing = parameters.getBoolean(IS_DIALING, true)
        // Codes with no entry in countryCodeToCountryID are dropped rather than failing.
        entries = SettingsController.applicableCountryCodesList
            .mapNotNull { SettingsController.countryCodeToCountryID[it] }
            .map { CountrySelectionController.getCountryEntry(it) }
            .sortedBy { it.name }
        // The title and the dialling flag come from the same isDialing value.
        post(titleTextLiveData, getString(if (isDialing) R.string.country_picker_dialing_title else R.string.country_picker_country_title))
        post(isDialingLiveData, isDialing)
        post(adapterLiveData, entries)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    /**
     * Matches the country name or the dialling code, ignoring case.
     */
    fun onQueryChanged(search: String) {
        // The query is trimmed and lowercased. The names are lowercased as well, but dial codes
        // are compared as they are.
        val query = search.trim().lowercase(Locale.getDefault())
        // An empty or all-space query restores the full list. For example, " FR" becomes "fr" and
        // matches any name that contains it, such as France.
        post(adapterLiveData, if (query.isEmpty()) entries else entries.filter {
            it.name.lowercase(Locale.getDefault()).contains(query) || it.dialCode.contains(query)
        })
    }

    fun getEntry(countryEntry: CountryEntry) {
        // The id is written before popping, so it is already in place when the previous screen
        // resumes.
        CountrySelectionController.selectedCountryID = countryEntry.countryId
        PresentationController.popBackStack()
    }

    fun onBackPressed(visible: Boolean) {
        if (visible) {
            PresentationController.popBackStack()
        }
    }
}
