/*
 * Scales and fades views in and out as a transition changes their visibility, with one
 * ObjectAnimator per view driving scaleX, scaleY and alpha together. Both directions go through
 * one private builder that differs only in its start and end values. The builder saves the view's
 * current scale and alpha before animating so that a listener can write them back.
 */
package com.ralvirex.premiumapp3.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionValues
import androidx.transition.Visibility

/**
 * Appearing views grow from a slightly smaller size while fading in; disappearing views shrink and
 * fade out. The view's scale and alpha are restored when the animation ends.
 */
class ScaleAndFade : Visibility() {

    override fun onAppear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator =
        animate(view, START_SCALE, 1f, 0f, 1f)

    override fun onDisappear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator =
        animate(view, 1f, START_SCALE, 1f, 0f)

    /**
     * For a disappearing view this puts back its scale and alpha from before the transition, for
     * example 1 and 1 rather than 0.9 and 0, so it does not stay faded if it is shown again.
     */
    private fun animate(view: View, fromScale: Float, toScale: Float, fromAlpha: Float, toAlpha: Float): Animator {
        val endScaleX = view.scaleX
        val endScaleY = view.scaleY
        val endAlpha = view.alpha
        return ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, fromScale, toScale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, fromScale, toScale),
            PropertyValuesHolder.ofFloat(View.ALPHA, fromAlpha, toAlpha)
        ).apply {
            addListener(object : AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    view.scaleX = endScaleX
                    view.scaleY = endScaleY
                    view.alpha = endAlpha
                }
            })
        }
    }

    companion object {
        private const val START_SCALE = 0.9f
    }
}
