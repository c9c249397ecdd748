package com.ralvirex.premiumapp3.ui.fragments

import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.colorInt

/**
 * Small view helpers shared by the screens.
 */
object UiBindingAdapters {

    private const val DISABLED_ALPHA = 0.5f

    fun setIconColor(colour: Int, icon: IconicsDrawable) {
        icon.colorInt = colour
    }

    /**
     * A disabled card is faded and ignores taps.
     */
    fun setCardEnabled(enabled: Boolean, card: MaterialCardView) {
        card.isEnabled = enabled
        card.alpha = if (enabled) 1f else DISABLED_ALPHA
    }
}
