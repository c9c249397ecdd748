package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.UiUtility

/**
 * Dashed arcs over the map joining the journey's stops in order, each bowing to the left of its
 * direction of travel.
 */
class ArchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = UiUtility.getDPToPixels(2)
        color = ContextCompat.getColor(context, R.color.text_header)
        pathEffect = DashPathEffect(floatArrayOf(UiUtility.getDPToPixels(6), UiUtility.getDPToPixels(6)), 0f)
    }

    fun setPoints(vararg points: Point) {
        path.reset()
        points.firstOrNull()?.let { path.moveTo(it.x.toFloat(), it.y.toFloat()) }
        for (i in 1 until points.size) {
            val from = points[i - 1]
            val to = points[i]
            // The control point sits off the chord's middle by a quarter of the chord.
            val dx = (to.x - from.x).toFloat()
            val dy = (to.y - from.y).toFloat()
            path.quadTo((from.x + to.x) / 2f + dy / 4, (from.y + to.y) / 2f - dx / 4, to.x.toFloat(), to.y.toFloat())
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }
}
