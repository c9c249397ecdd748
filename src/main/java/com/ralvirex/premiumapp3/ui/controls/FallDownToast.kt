/*
 * Shows an in-app message card: show fills the title, message and colour from the event, waits for
 * a layout, then slides the view down from one height above its place; dismiss slides it back up
 * or hides it at once. pendingEvent links show to fallIn, so a show superseded by a newer one or
 * by dismiss never animates in. A timeout in the event posts dismissRunnable, and every show and
 * dismiss removes the previously posted one first.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.utils.UiUtility
import com.google.android.material.card.MaterialCardView

/**
 * A coloured message card that falls in from the top of the screen and goes back up when tapped,
 * when its timeout runs out or when it is dismissed.
 */
class FallDownToast @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val card = MaterialCardView(context)
    private val title = TextView(context)
    private val message = TextView(context)
    /**
     * Kept in one field so removeCallbacks cancels the exact runnable that was posted.
     */
    private val dismissRunnable = Runnable { dismiss(true) }
    private var pendingEvent: EVENT_UI_SHOW_TOAST? = null

    init {
        // Hidden until the first fallIn, so it takes its layout space from the start but draws
        // nothing.
        visibility = INVISIBLE
        val margin = dp(8)
        title.setTextColor(Color.WHITE)
        title.setTypeface(title.typeface, Typeface.BOLD)
        title.textSize = 16f
        message.setTextColor(Color.WHITE)
        card.radius = margin.toFloat()
        card.cardElevation = margin.toFloat()
        card.addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The texts start beside the floating navigation button (16 dp margin, 40 dp wide), not under it.
            setPadding(dp(64), dp(12), dp(16), dp(12))
            addView(title)
            addView(message)
        })
        addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(margin, margin, margin, margin)
        })
        card.setOnClickListener { dismiss(true) }
    }

    private fun dp(value: Int) = UiUtility.getDPToPixels(value).toInt()

    fun show(event: EVENT_UI_SHOW_TOAST) {
        // Cancelling also stops a running hide animation, whose end action then does not run and
        // so cannot set the view invisible again.
        removeCallbacks(dismissRunnable)
        animate().cancel()
        title.text = event.title
        title.isVisible = event.title.isNotEmpty()
        message.text = event.message
        message.isVisible = event.message.isNotEmpty()
        card.setCardBackgroundColor(event.color)
        pendingEvent = event
        // Waits for the layout with the new texts, so the toast starts just above the screen.
        doOnLayout { if (pendingEvent === event) fallIn() }
        requestLayout()
        // The delay is in milliseconds from this call, not from the end of the fall-in; a null
        // timeout leaves the toast up until tapped or dismissed.
        event.timeout?.let { postDelayed(dismissRunnable, it.toLong()) }
    }

    private fun fallIn() {
        pendingEvent = null
        // Starting one full height up puts the card just above its own top edge, whatever its new
        // size.
        translationY = -height.toFloat()
        visibility = VISIBLE
        animate().translationY(0f).setDuration(ANIMATION_DURATION).setInterpolator(DecelerateInterpolator()).withEndAction(null).start()
    }

    fun dismiss(withAnimation: Boolean) {
        removeCallbacks(dismissRunnable)
        pendingEvent = null
        // A toast still waiting for its layout only loses its pending event here, so it never
        // appears.
        if (visibility != VISIBLE) return
        animate().cancel()
        if (withAnimation) {
            animate().translationY(-height.toFloat()).setDuration(ANIMATION_DURATION).setInterpolator(AccelerateInterpolator())
                .withEndAction { visibility = INVISIBLE }.start()
        } else {
            visibility = INVISIBLE
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 300L

        @JvmStatic fun onToastClick(toast: FallDownToast, view: View) = toast.dismiss(true)
        /**
         * Falls in only while a show is pending; after dismiss or a fall-in pendingEvent is null.
         */
        @JvmStatic fun runDelayedShow(toast: FallDownToast) { if (toast.pendingEvent != null) toast.fallIn() }
        @JvmStatic fun runDelayedDismiss(toast: FallDownToast) = toast.dismissRunnable.run()
    }
}
