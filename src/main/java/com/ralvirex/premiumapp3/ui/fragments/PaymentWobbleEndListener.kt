/*
 * Animator listener that resets the fragment's payment wobble flag once the animation ends; its
 * other callbacks do nothing.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator

class PaymentWobbleEndListener(private val fragment: BookingFragment) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    /**
     * Also reached after a cancel, since Animator calls onAnimationEnd after onAnimationCancel.
     */
    override fun onAnimationEnd(animation: Animator) {
        fragment.isWobblePaymentStarted = false
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
