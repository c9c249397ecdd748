/*
 * Restyles the tipping view's stroke whenever a custom tip flag changes. When the flag is false,
 * it pulses the stroke between the card background colour and the disabled colour, then settles on
 * the default colour. In every other case it removes the stroke. All writes go through the
 * fragment's nullable binding, so they are skipped once the view is gone.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.getDpToPx

private class TippingStrokeObserver(private val fragment: PayAtEndFragment) : (Boolean?) -> Unit {
    companion object {
        fun updateTippingStroke(fragment: PayAtEndFragment, animator: ValueAnimator) {
            // Runs on every animation frame; the animated value is an ARGB Int because the
            // animator is built with ofArgb.
            fragment._binding?.tipping?.strokeWidth = getDpToPx(2)
            fragment._binding?.tipping?.strokeColor = animator.animatedValue as Int
        }
    }

    override fun invoke(isCustomTipEnabled: Boolean?) {

        // Only an explicit false starts the pulse; null is handled like true and clears the
        // stroke.
        if (isCustomTipEnabled == false)
        {
            val strokeColor =
                ContextCompat.getColor(fragment.requireContext(), R.color.default_colour)
            val invalidColor =
                ContextCompat.getColor(fragment.requireContext(), R.color.disabled_default_colour)
            val transparent = ContextCompat.getColor(fragment.requireContext(), R.color.card_background)

            val colorAnimation = ValueAnimator.ofArgb(transparent, invalidColor).apply {

                duration = 750L // milliseconds
                // Five repeats in REVERSE mode give six 750 ms passes, 4500 ms in all, alternating
                // forward and back, so the last frame lands on the card background colour.
                repeatCount = 5
                repeatMode = ValueAnimator.REVERSE

                addUpdateListener {
                    updateTippingStroke(fragment, it)
                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}

                    // When the pulse ends, the stroke switches to the default colour instead of
                    // staying at the background colour the last pass finished on.
                    override fun onAnimationEnd(animator: Animator) {
                        fragment._binding?.tipping?.strokeWidth = getDpToPx(2)
                        fragment._binding?.tipping?.strokeColor = strokeColor
                    }

                    override fun onAnimationCancel(animator: Animator) {}

                    override fun onAnimationRepeat(animator: Animator) {}
                })
            }

            colorAnimation.start()
        }
        else
        {
            // A width of zero hides the stroke, and the colour is reset to the card background as
            // well.
            fragment._binding?.tipping?.strokeWidth = 0
            fragment._binding?.tipping?.strokeColor =
                ContextCompat.getColor(fragment.requireContext(), R.color.card_background)
        }
    }
}
