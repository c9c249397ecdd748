/*
 * Draws a filled centre dot and, while the animator runs, a second circle in the same paint that
 * grows from the dot's edge to the view's edge and fades from alpha 128 to 0. A ValueAnimator that
 * loops forever with deceleration drives progress and redraws on each frame. startRippleAnimation
 * and stopRippleAnimation control it, and detaching from the window cancels it.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R

/**
 * The selected stage marker: a dot with a ring that keeps growing out of it and fading while the
 * ripple runs.
 */
class RippleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.text_header) }
    private var progress = 0f

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = RIPPLE_DURATION
        repeatCount = ValueAnimator.INFINITE
        interpolator = DecelerateInterpolator()
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    fun setColour(colour: Int) {
        paint.color = colour
        invalidate()
    }

    fun startRippleAnimation() {
        // Without this guard, repeated calls would restart the loop from progress 0.
        if (!animator.isStarted) animator.start()
    }

    fun stopRippleAnimation() {
        animator.cancel()
        progress = 0f
        // The redraw removes the ring, because onDraw only draws it while the animator is running.
        invalidate()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // Example: a 60×90 view gives maxRadius 30 and dotRadius 10, so the ring grows from 10 to
        // 30; at progress 0.5 its radius is 20 and its alpha is 64.
        val maxRadius = minOf(width, height) / 2f
        val dotRadius = maxRadius / 3
        // The ring lowers alpha on the shared paint, so it is reset for every dot; any alpha in
        // the colour from setColour is overridden here.
        paint.alpha = 255
        canvas.drawCircle(width / 2f, height / 2f, dotRadius, paint)
        if (animator.isRunning) {
            paint.alpha = ((1 - progress) * 128).toInt()
            canvas.drawCircle(width / 2f, height / 2f, dotRadius + (maxRadius - dotRadius) * progress, paint)
        }
    }

    companion object {
        private const val RIPPLE_DURATION = 1500L
    }
}
