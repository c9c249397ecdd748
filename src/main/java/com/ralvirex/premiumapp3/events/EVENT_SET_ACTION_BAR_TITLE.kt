package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import java.io.Serializable

/**
 * Defaults are elevated with BACK navigation.
 */
class EVENT_SET_ACTION_BAR_TITLE constructor(
        val elevated: Boolean = true,
        val mode: NavigationMode = NavigationMode.BACK
) : Serializable {
    
    enum class NavigationMode {
        BURGER,
        BACK,
        CLOSE,
        NONE
    }

    fun isBurger(): Boolean = mode == NavigationMode.BURGER

    fun isBack(): Boolean = mode == NavigationMode.BACK

    fun isClose(): Boolean = mode == NavigationMode.CLOSE

    fun isNone(): Boolean = mode == NavigationMode.NONE

    /**
     * Constructing this posts it on the Bus at once, so create one only to publish it.
     */
    init {
        Bus.postEvent(this)
    }
}
