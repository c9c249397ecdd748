package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import com.ralvirex.premiumapp3.databinding.ConfirmPickupScreenBinding
import com.ralvirex.premiumapp3.utils.AnimatorListener

/**
 * Once the pin has settled, restores the animation's full range for the next drop.
 */
class PinSettleListener(private val binding: ConfirmPickupScreenBinding) : AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        with(binding.currentLocationGraphic) {
            removeAllAnimatorListeners()
            setMinAndMaxFrame(0, LAST_FRAME)
        }
    }

    companion object {
        const val LAST_FRAME = 132
    }
}
