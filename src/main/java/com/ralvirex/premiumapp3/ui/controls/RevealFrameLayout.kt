package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.hypot

/**
 * A layout that opens a growing round hole in its middle: at a reveal value of 0 it is whole, at
 * 1 the hole covers it entirely.
 */
class RevealFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val hole = Path().apply { fillType = Path.FillType.INVERSE_WINDING }
    private var revealValue = 0f

    init {
        setWillNotDraw(false)
    }

    fun setRevealValue(value: Float) {
        revealValue = value
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        if (revealValue <= 0f) {
            super.draw(canvas)
            return
        }
        hole.rewind()
        hole.addCircle(width / 2f, height / 2f, revealValue * hypot(width.toFloat(), height.toFloat()) / 2, Path.Direction.CW)
        val count = canvas.save()
        canvas.clipPath(hole)
        super.draw(canvas)
        canvas.restoreToCount(count)
    }
}
