package com.ralvirex.premiumapp3.utils

import android.animation.Animator

/**
 * Animator.AnimatorListener with empty defaults, so a caller overrides only the callbacks it needs.
 */
interface AnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
