// Stand-in for ChipCloud: a group of chips that wraps onto new rows. Each click toggles a chip and
// reports its index to the ChipListener; chips take the selected and unselected colours set.
package com.ralvirex.chipcloud

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import kotlin.math.max

class ChipCloud @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private val gap = (8 * resources.displayMetrics.density).toInt()
    private var selectedColor = Color.DKGRAY
    private var unselectedColor = Color.LTGRAY
    private var listener: ChipListener? = null
    private val chips get() = children.filterIsInstance<Chip>()

    fun setSelectedColor(color: Int) {
        selectedColor = color
        chips.forEach { it.paint(selectedColor, unselectedColor) }
    }

    fun setUnselectedColor(color: Int) {
        unselectedColor = color
        chips.forEach { it.paint(selectedColor, unselectedColor) }
    }

    fun setChipListener(listener: ChipListener) {
        this.listener = listener
    }

    fun addChips(labels: Array<String>) = labels.forEach { addChip(it) }

    fun addChip(label: String, selected: Boolean = false) {
        val chip = Chip(context, label, selected)
        chip.paint(selectedColor, unselectedColor)
        chip.setOnClickListener {
            chip.isChipSelected = !chip.isChipSelected
            chip.paint(selectedColor, unselectedColor)
            val index = indexOfChild(chip)
            if (chip.isChipSelected) listener?.chipSelected(index) else listener?.chipDeselected(index)
        }
        addView(chip)
    }

    fun clearChips() = removeAllViews()

    fun isSelected(index: Int) = (getChildAt(index) as? Chip)?.isChipSelected == true

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        children.forEach { measureChild(it, widthMeasureSpec, heightMeasureSpec) }
        val wraps = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        val (width, height) = arrange(if (wraps) MeasureSpec.getSize(widthMeasureSpec) else Int.MAX_VALUE, false)
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        arrange(right - left, true)
    }

    // Places the chips in rows within width; gives the width and height they take, with padding.
    private fun arrange(width: Int, layout: Boolean): Pair<Int, Int> {
        val limit = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        var widest = 0
        for (child in children) {
            if (child.visibility == View.GONE) continue
            if (x > paddingLeft && x + child.measuredWidth > limit) {
                x = paddingLeft
                y += rowHeight + gap
                rowHeight = 0
            }
            if (layout) child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            widest = max(widest, x + child.measuredWidth)
            x += child.measuredWidth + gap
            rowHeight = max(rowHeight, child.measuredHeight)
        }
        return Pair(widest + paddingRight, y + rowHeight + paddingBottom)
    }
}
