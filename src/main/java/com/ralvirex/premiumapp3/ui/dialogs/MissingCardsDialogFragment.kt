/*
 * Fragment shows a missing-card dialog whose main holder slides over 350 ms, plays an animation
 * capped at frame 100, and passes background and confirm taps to its view model. setupAttributes
 * reads binding and observes with viewLifecycleOwner, so it must run after onCreateView. Hiding
 * goes through the view model: its hide LiveData starts a slide up, and hideDialog runs when that
 * animation ends.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.databinding.MissingCardsDialogBinding
import com.ralvirex.premiumapp3.utils.AnimationListener
import com.ralvirex.premiumapp3.viewmodels.dialogs.MissingCardDialogViewModel
import java.io.Serializable

class MissingCardsDialogFragment : CustomDialogFragment<MissingCardsDialogBinding>(){

    /**
     * ViewModelProvider(this) scopes the view model to this fragment; the unsynchronized lazy
     * assumes access only from the main thread.
     */
    override val viewModel: MissingCardDialogViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(MissingCardDialogViewModel::class.java)
    }

    companion object {
        const val FRAGMENT_TAG = "MissingCardsDialogFragment"

        /**
         * Both helpers just pass value to callback and keep no state.
         */
        @JvmStatic fun onHideRequested(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onTopPaddingChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    override val fragmentTag = FRAGMENT_TAG

    private fun setUpObservers() {
        viewModel.run {
            topPaddingLiveData.observe(viewLifecycleOwner) { topPadding ->
                binding.dialogRoot.run {
                    // Only the top padding comes from the view model; the other three sides are
                    // forced to 0.
                    setPadding(0, topPadding, 0, 0)
                }
            }

            onHideLiveData.observe(viewLifecycleOwner) {
                // The background listener is cleared first, so taps during the slide-out cannot
                // request another hide.
                binding.dialogRoot.setOnClickListener(null)


                slide(up = true) {
                    //  Hide this dialog
                    hideDialog()
                    binding.mainHolder.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MissingCardsDialogBinding.inflate(inflater, container, false)

        // The view model observes the fragment's lifecycle, not the view's lifecycle.
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        viewModel.setupAttributes(event)

        binding.run {
            // Listeners are attached only when the slide ends, so taps during the first 350 ms do
            // nothing.
            slide(up = false) {
                missingCardAnim.setMaxFrame(100)
                missingCardAnim.playAnimation()

                dialogRoot.setOnClickListener { viewModel.onBackgroundClicked() }

                credentialsConfirm.setOnClickListener {
                    viewModel.onConfirmClicked()
                }
            }
        }

        setUpObservers()

        return true
    }

    fun slide(up: Boolean, action: () -> Unit) {
        binding.mainHolder.visibility = View.VISIBLE

        // With a 600 px holder, up moves it from 0 to -600 and down moves it from 0 to +600. A
        // holder that is not laid out yet has height 0, so it does not move, but action still runs
        // after 350 ms.
        val yTo: Float = if (up) -binding.mainHolder.height.toFloat() else binding.mainHolder.height.toFloat()

        val animation = TranslateAnimation(0f, 0f, 0f, yTo).apply {
            duration = 350L

            setAnimationListener(object : AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    // The view may already be destroyed when the animation ends
                    if (_binding == null) return
                    action()
                }
            })
        }

        // No fill-after is set, so the holder returns to its laid-out position when the animation
        // ends, just before action runs.
        binding.mainHolder.startAnimation(animation)
    }


}
