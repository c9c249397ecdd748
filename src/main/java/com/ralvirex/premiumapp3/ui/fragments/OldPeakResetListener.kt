/*
 * Resets the fragment's oldPeak to -1 whenever the animation it listens to finishes; the start,
 * cancel and repeat callbacks do nothing.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator

class OldPeakResetListener(private val fragment: CurrentLocationFragment) : Animator.AnimatorListener{
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        //when the animation ends, reset the property
        fragment.oldPeak = -1
    }

    /**
     * With platform animators, a cancel is followed by onAnimationEnd, so oldPeak is still reset
     * after a cancel.
     */
    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
