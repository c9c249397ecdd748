/*
 * Shows the cities screen. On each start it sets the back-arrow title, hides the map and posts the
 * names from a string-array resource as a list.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.CitiesListFragment

/**
 * The cities covered by the national network.
 */
class CitiesListViewModel : BaseViewModel() {

    companion object {
        /**
         * The screen takes no arguments, only its back-stack tag.
         */
        fun show(tag: String) {
            PresentationController.show(CitiesListFragment(), tag)
        }
    }

    val citiesLiveData = MutableLiveData<List<String>>()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        // The names are read from resources on every start rather than stored.
        post(citiesLiveData, ApplicationInstance.context.resources.getStringArray(R.array.igo_cities).toList())
    }
}
