/*
 * Bus event holding action bar settings: an elevation flag and which navigation control to show.
 * There is one boolean getter per mode, and each instance posts itself when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import java.io.Serializable

class EVENT_SET_ACTION_BAR_TITLE constructor(
        val elevated: Boolean = true,
        val navigationMode: NavigationMode = NavigationMode.BACK
) : Serializable {
    
    enum class NavigationMode {
        BURGER,
        BACK,
        CLOSE,
        NONE
    }

    val isBurger: Boolean get() = navigationMode == NavigationMode.BURGER

    val isBack: Boolean get() = navigationMode == NavigationMode.BACK

    val isClose: Boolean get() = navigationMode == NavigationMode.CLOSE

    val isNone: Boolean get() = navigationMode == NavigationMode.NONE

    /**
     * Posting happens during construction, so every instance created is sent; a call with no
     * arguments sends elevated with a back control.
     */
    init {
        Bus.postEvent(this)
    }
}
