/*
 * Fills the view with a rounded rectangle whose corner radius is a quarter of the height. It is
 * painted with a horizontal base-shine-base gradient one view-width wide. A ValueAnimator loops
 * from 0 to 1 every 1200 ms, and onDraw moves the gradient so the band travels from fully off the
 * left edge to fully off the right. The view starts itself when attached and cancels the animation
 * when detached.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R

/**
 * Grey placeholder with a light band sweeping across it, shown while content loads.
 */
class SkeletonLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val baseColour = ContextCompat.getColor(context, R.color.secondary_background)
    private val shineColour = ContextCompat.getColor(context, R.color.background)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var progress = 0f

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = SWEEP_DURATION
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    fun start() {
        // Keeps a second call, such as the one from onAttachedToWindow, from restarting the sweep.
        if (!animator.isStarted) animator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        // For w = 200: at progress 0 the band spans −200..0, off screen, and CLAMP fills the view
        // with the base colour; at 0.5 it spans 0..200 with the shine at x = 100; at 1 it spans
        // 200..400.
        val start = -w + 2 * w * progress
        // A new shader is built on every frame because the band's position changes each time.
        paint.shader = LinearGradient(start, 0f, start + w, 0f, intArrayOf(baseColour, shineColour, baseColour), null, Shader.TileMode.CLAMP)
        rect.set(0f, 0f, w, height.toFloat())
        // The corner radius follows the height only, so a 40 px tall bar gets 10 px corners at any
        // width.
        val radius = height / 4f
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    companion object {
        private const val SWEEP_DURATION = 1200L
    }
}
