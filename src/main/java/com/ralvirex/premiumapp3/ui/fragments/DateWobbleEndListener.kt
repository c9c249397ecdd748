/*
 * Animator listener that resets the fragment's date wobble flag once the animation ends; its other
 * callbacks do nothing.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator

class DateWobbleEndListener(private val fragment: BookingFragment) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    /**
     * Also reached after a cancel, since Animator calls onAnimationEnd after onAnimationCancel.
     */
    override fun onAnimationEnd(animation: Animator) {
        fragment.isWobbleDateStarted = false
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
