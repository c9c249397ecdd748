/*
 * Bus event for a toast with a title, a message, a color and an optional timeout. The color
 * resource is resolved to a color value at construction, and the instance posts itself.
 */
package com.ralvirex.premiumapp3.events

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance.Companion.context
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_UI_SHOW_TOAST constructor(
        val title: String,
        val message: String,
        @ColorRes color: Int = R.color.red,
        val timeout: Int? = null
) {
    /**
     * Shadows the constructor's color resource id: the public color holds the resolved color int
     * from ContextCompat.getColor.
     */
    val color = ContextCompat.getColor(context, color)

    companion object {
        // Preset timeout values; leaving timeout null makes hasTimeout return false.
        const val LONG = 15_000
        const val SHORT = 5_000
    }

    constructor(
            @StringRes title: Int,
            @StringRes message: Int,
            @ColorRes color: Int = R.color.red,
            timeout: Int? = null
    ) : this(
            title = context.getString(title),
            message = context.getString(message),
            color = color,
            timeout = timeout
    )

    fun hasTimeout(): Boolean = timeout != null

    init {
        Bus.postEvent(this)
    }
}
