/*
 * Keeps popular addresses and autocomplete results as separate lists of AppAddress and merges them
 * into one search list, popular entries first, whenever either list is replaced.
 */
package com.ralvirex.premiumapp3.ui.datatype

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress

class AddressLists {
    private val mCustomAddressList: MutableList<AppAddress> = mutableListOf()
    private val mAutocompleteList: MutableList<AppAddress> = mutableListOf()
    private val mSearchAddressList: MutableList<AppAddress> = mutableListOf()

    /**
     * Rebuilds the merged list from scratch; 2 popular and 3 autocomplete addresses give 5
     * entries, with the popular ones at indexes 0 and 1.
     */
    private fun refreshAddresses() {
        mSearchAddressList.clear()
        mSearchAddressList.addAll(mCustomAddressList)
        mSearchAddressList.addAll(mAutocompleteList)
    }

    fun clearSearchResults() {
        mAutocompleteList.clear()
        mCustomAddressList.clear()
        mSearchAddressList.clear()
    }

    /**
     * Exposes the backing list itself, so a held reference reflects later replacements and clears.
     */
    val searchAddressList: List<AppAddress>
        get() = mSearchAddressList

    fun setAutocompleteAddressList(autocompleteList: List<AutocompleteAddress>) {
        mAutocompleteList.clear()
        autocompleteList.filterNotNull().forEach { mAutocompleteList.add(AppAddress(it)) }
        refreshAddresses()
    }

    fun setCustomAddressList(customAddressList: List<PopularAddress>) {
        mCustomAddressList.clear()
        customAddressList.filterNotNull().forEach { mCustomAddressList.add(AppAddress(it)) }
        refreshAddresses()
    }
}
