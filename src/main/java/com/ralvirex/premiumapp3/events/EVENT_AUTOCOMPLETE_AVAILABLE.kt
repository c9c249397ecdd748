/*
 * Posts itself on Bus when constructed, carrying a non-null list of AutocompleteAddress items.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_AUTOCOMPLETE_AVAILABLE(val addresses: List<AutocompleteAddress>) {
    init {
        Bus.postEvent(this)
    }
}
