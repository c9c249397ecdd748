/*
 * Holds the app preferences reply: a content block with a last-modified value and a list of name
 * and value pairs. Check isContentInitialised first, because reading the lateinit content before
 * it is set throws.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class AppPreferencesResult : BaseResult() {

    @SerializedName("Content")
    lateinit var content: Content

    val isContentInitialised
        get() = ::content.isInitialized

    class Content {
        @SerializedName("LastModified")
        var lastModified: String? = null

        @SerializedName("Preferences")
        var preferences: List<Preference> = ArrayList()
    }

    class Preference {
        @SerializedName("Name")
        var name: String = ""

        @SerializedName("Value")
        var value: String? = null
    }
}
