package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.view.View
import com.ralvirex.premiumapp3.utils.AnimatorListener

class HideLoadingAnimationListener(private val fragment: CurrentLocationFragment) : AnimatorListener {

    /**
     * This listener also fires after a cancel. The animation is cancelled before hiding, so no
     * frames keep running unseen.
     */
    override fun onAnimationEnd(animation: Animator) {
        // if the page hasn't been destroyed during animation, hide the object
        if (fragment._binding != null) {
            fragment.binding.loadingAnim.cancelAnimation()
            fragment.binding.loadingAnim.visibility = View.INVISIBLE
        }
    }
}
