package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.feeddata.UserProfile

/**
 * Used to encapsulate the concept of a login and the kind
 * of login it was.
 */
interface LoginCheck {

    /**
     * prettyName is a label kept apart from the constant name. SignIn carries "Manual", and Legacy
     * and Auto both start with "Auto".
     */
    enum class LoginType(val prettyName: String) {
        Legacy("Auto_Legacy"),
        Auto("Auto"),
        SignIn("Manual")
    }

    /**
     * Signifies what sort of login this was created to facilitate
     */
    fun type(): LoginType

    /**
     * The token of this login, or null if there is none
     */
    fun token(): String?

    /**
     * The profile details of the user, or null if there are none
     */
    fun profile(): UserProfile?

    /**
     * Whether this version of the application is out of date
     */
    fun isVersionOutOfDate(): Boolean

    /**
     * The url to update the application from, or null if there is none
     */
    fun updateUrl(): String?
}
