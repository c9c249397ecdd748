/*
 * Hides the custom tip entry view when an animation finishes, if the listener was built with show
 * false; the other animation events do nothing.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.view.View

class CustomTipEntryHideListener(private val show: Boolean, private val fragment: PayAtEndFragment) :
            Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}

        override fun onAnimationEnd(animator: Animator) {
            // INVISIBLE keeps the entry's layout space, and a null binding skips the write.
            if (!show)
                fragment._binding?.customTipEntry?.root?.visibility = View.INVISIBLE
        }

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}
    }
