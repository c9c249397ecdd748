/*
 * A mini floating button whose drawable is a StateListDrawable of three icons chosen by image
 * state, with setImageState keeping the content description in step so that the word fallback of
 * IconFloatingActionButton names the same action. The background is the card colour, the icons
 * take the header text colour at 20 dp, and elevate and flat switch its shadow on and off.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.UiUtility
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.sizePx

/**
 * The floating navigation button. Its icon follows the image state: burger by default, back arrow
 * with state_arrow and a cross with state_close (set with setImageState); so does its word (the
 * content description): Menu, Back or Close.
 */
class NavigationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.floatingActionButtonStyle,
) : IconFloatingActionButton(context, attrs, defStyleAttr) {

    init {
        size = SIZE_MINI
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.card_background))
        // A StateListDrawable picks its first matching entry, so with both states set the cross
        // wins; the empty state set matches anything and must stay last.
        setImageDrawable(StateListDrawable().apply {
            addState(intArrayOf(R.attr.state_close), icon(RalvirexIcons.Icon.aci_close))
            addState(intArrayOf(R.attr.state_arrow), icon(RalvirexIcons.Icon.aci_left_arrow))
            addState(intArrayOf(), icon(RalvirexIcons.Icon.aci_burger_menu))
        })
        // Matches the burger shown before any image state is set.
        contentDescription = context.getString(R.string.menu)
    }

    override fun setImageState(state: IntArray?, merge: Boolean) {
        super.setImageState(state, merge)
        // Tests the states in the same order as the drawable list, so icon and word agree; a null
        // state gives Menu.
        contentDescription = context.getString(when {
            state?.contains(R.attr.state_close) == true -> R.string.close
            state?.contains(R.attr.state_arrow) == true -> R.string.back
            else -> R.string.menu
        })
    }

    private fun icon(icon: IIcon) = IconicsDrawable(context, icon).apply {
        colorInt = ContextCompat.getColor(context, R.color.text_header)
        sizePx = UiUtility.getDPToPixels(ICON_SIZE_DP).toInt()
    }

    fun elevate() {
        compatElevation = UiUtility.getDPToPixels(ELEVATION_DP)
    }

    fun flat() {
        compatElevation = 0f
    }

    companion object {
        private const val ICON_SIZE_DP = 20
        private const val ELEVATION_DP = 6
    }
}
