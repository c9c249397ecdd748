/*
 * Makes the custom tip entry view visible when an animation starts, if the listener was built with
 * show true; the other animation events do nothing.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.view.View

class CustomTipEntryShowListener(private val show: Boolean, private val fragment: PayAtEndFragment) :
            Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            // Showing the view at start rather than at end lets the animation play on a visible
            // view, and a null binding skips the write.
            if (show)
                fragment._binding?.customTipEntry?.root?.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animator: Animator) {}

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}
    }
