// Stand-in for ChipCloud's Chip: a rounded label that the ChipCloud holding it selects and
// deselects.
package com.ralvirex.chipcloud

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils

class Chip internal constructor(context: Context, label: String, selected: Boolean) : AppCompatTextView(context) {
    var isChipSelected = selected
        internal set

    init {
        text = label
        val density = resources.displayMetrics.density
        setPadding((12 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), (6 * density).toInt())
    }

    // The text stays readable on either colour.
    internal fun paint(selectedColor: Int, unselectedColor: Int) {
        val color = if (isChipSelected) selectedColor else unselectedColor
        background = GradientDrawable().apply {
            cornerRadius = 16 * resources.displayMetrics.density
            setColor(color)
        }
        setTextColor(if (ColorUtils.calculateLuminance(color) > 0.5) Color.BLACK else Color.WHITE)
    }
}
