package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import com.ralvirex.premiumapp3.databinding.ConfirmPickupScreenBinding
import com.ralvirex.premiumapp3.utils.AnimatorListener

/**
 * Keeps the raised pin bobbing while the map moves: after the first run from wherever the pin
 * was, each repeat loops the hover frames only.
 */
class PinPulseListener(private val binding: ConfirmPickupScreenBinding) : AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        binding.currentLocationGraphic.setMinFrame(HOVER_START_FRAME)
    }

    companion object {
        const val HOVER_START_FRAME = 25
    }
}
