package com.ralvirex.premiumapp3.utils

import android.view.animation.Animation

/**
 * Animation.AnimationListener with empty defaults, so a caller overrides only the callbacks it needs.
 */
interface AnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
