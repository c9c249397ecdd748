/*
 * Coach-mark overlay built through Builder: show adds it full size to the parent view and starts
 * the pulse, and before each frame placeAroundTarget recomputes the circle from the target's
 * window position and moves the content view beside it. onDraw paints the dim colour everywhere
 * except the pulsing circle, and the first finger-up removes the overlay and picks the target or
 * dismiss listener by distance from the centre. Detaching, by dismiss or otherwise, unregisters
 * the pre-draw listener and stops the animator.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.UiUtility
import kotlin.math.hypot

/**
 * A first-run hint: dims the screen around a pulsing circle over the target view and shows the
 * content view next to it. Tapping the target runs the target listener, tapping anywhere else the
 * dismiss listener; either way the hint goes away.
 */
@SuppressLint("ViewConstructor")
class HighlightView private constructor(private val builder: Builder) : FrameLayout(builder.activity) {

    /**
     * Collects the options for one overlay; show needs the parent and target, while the content
     * view and both listeners are optional.
     */
    class Builder(internal val activity: Activity) {
        internal var parentView: ViewGroup? = null
        internal var contentView: View? = null
        internal var targetView: View? = null
        internal var aboveTarget = false
        /**
         * The lowest scale the circle shrinks to while pulsing; 0.9 means 90 % of the full radius.
         */
        internal var minPulseSize = 0.9f
        internal var targetListener: (() -> Unit)? = null
        internal var dismissListener: (() -> Unit)? = null

        fun setParentView(parentView: ViewGroup) = apply { this.parentView = parentView }
        fun setContentView(contentView: View) = apply { this.contentView = contentView }
        fun setTargetView(targetView: View) = apply { this.targetView = targetView }
        fun setAboveTarget(aboveTarget: Boolean) = apply { this.aboveTarget = aboveTarget }
        fun setMinPulseSize(minPulseSize: Float) = apply { this.minPulseSize = minPulseSize }
        fun setTargetListener(listener: () -> Unit) = apply { targetListener = listener }
        fun setDismissListener(listener: () -> Unit) = apply { dismissListener = listener }
        fun build() = HighlightView(this)
    }

    var isShowing = false
        private set

    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.black_transparent80) }
    private val hole = Path()
    private var pulse = 1f
    private var centreX = 0f
    private var centreY = 0f
    private var radius = 0f

    /**
     * Swings from minPulseSize to 1 and back, each way taking PULSE_DURATION, until cancelled.
     */
    private val pulseAnimator = ValueAnimator.ofFloat(builder.minPulseSize, 1f).apply {
        duration = PULSE_DURATION
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            pulse = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        // FrameLayout skips onDraw by default; without this no dimming would be drawn.
        setWillNotDraw(false)
        builder.contentView?.let { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
    }

    fun show() {
        val parent = builder.parentView ?: return
        // Keeps the overlay from being added to the parent twice.
        if (isShowing || builder.targetView == null) return
        isShowing = true
        parent.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Placed before every frame: the target may still move (sheets and footers settle after start).
        viewTreeObserver.addOnPreDrawListener(placer)
        pulseAnimator.start()
    }

    private val placer = ViewTreeObserver.OnPreDrawListener { placeAroundTarget(); true }

    private fun dismiss() {
        pulseAnimator.cancel()
        // Removing the view detaches it, which also unregisters the pre-draw listener.
        builder.parentView?.removeView(this)
        isShowing = false
    }

    private fun placeAroundTarget() {
        val target = builder.targetView ?: return
        val own = IntArray(2).also { getLocationInWindow(it) }
        val location = IntArray(2).also { target.getLocationInWindow(it) }
        // Positions are taken relative to this overlay. Example: a 100×40 target at window (50,
        // 300) with the overlay at (0, 0) gives centre (100, 320) and radius hypot(100, 40) / 2 ≈
        // 53.9 px plus the 8 dp gap, enough to enclose the whole target.
        centreX = location[0] - own[0] + target.width / 2f
        centreY = location[1] - own[1] + target.height / 2f
        radius = hypot(target.width.toFloat(), target.height.toFloat()) / 2 + UiUtility.getDPToPixels(GAP_DP)
        builder.contentView?.let { content ->
            val margin = UiUtility.getDPToPixels(GAP_DP)
            // Centres the content on the target but keeps it one gap from both edges; maxOf keeps
            // the range non-empty when the content is wider than the overlay, since coerceIn
            // throws when the minimum exceeds the maximum.
            content.x = (centreX - content.width / 2f).coerceIn(margin, maxOf(margin, width - content.width - margin))
            content.y = if (builder.aboveTarget) centreY - radius - margin - content.height else centreY + radius + margin
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        hole.rewind()
        // rewind() resets the fill type to winding: the dimming is painted outside the circle.
        hole.fillType = Path.FillType.INVERSE_WINDING
        hole.addCircle(centreX, centreY, radius * pulse, Path.Direction.CW)
        canvas.drawPath(hole, dimPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            dismiss()
            // The hit test uses the full radius, not the pulsed one, so the tappable area does not
            // shrink with the animation.
            if (hypot(event.x - centreX, event.y - centreY) <= radius) builder.targetListener?.invoke()
            else builder.dismissListener?.invoke()
        }
        // Every touch is consumed, so nothing under the overlay reacts while it shows.
        return true
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnPreDrawListener(placer)
        pulseAnimator.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val PULSE_DURATION = 800L
        private const val GAP_DP = 8
    }
}
