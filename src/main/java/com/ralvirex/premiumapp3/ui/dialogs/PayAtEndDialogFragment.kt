/*
 * Fragment shows a pay-at-end dialog that slides its main holder, plays its animation, and
 * forwards background and confirm taps to its view model. The view model supplies the top padding
 * and the hide signal through LiveData observed by setUpObservers. A hide can also come from the
 * static onHideRequested, which runs the same slide-up-then-hideDialog sequence on a given
 * fragment. setupAttributes needs binding, so it must follow onCreateView.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.databinding.FragmentPayAtEndDialogBinding
import com.ralvirex.premiumapp3.utils.AnimationListener
import com.ralvirex.premiumapp3.viewmodels.dialogs.PayAtEndDialogViewModel
import java.io.Serializable

class PayAtEndDialogFragment : CustomDialogFragment<FragmentPayAtEndDialogBinding>(){

    override val viewModel: PayAtEndDialogViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The view model is scoped to this fragment, and the lazy holder is unsynchronized, so
        // only the main thread should touch it.
        ViewModelProvider(this).get(PayAtEndDialogViewModel::class.java)
    }

    companion object {
        const val FRAGMENT_TAG = "PayAtEndDialogFragment"

        @JvmStatic fun onTopPaddingChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * This runs the same steps as the onHideLiveData observer on the given fragment, so it
         * needs that fragment's view to exist.
         */
        @JvmStatic fun onHideRequested(fragment: PayAtEndDialogFragment, unit: Unit?) = with(fragment) {
            binding.dialogRoot.setOnClickListener(null)
            slide(up = true) {
                hideDialog()
                binding.mainHolder.visibility = View.GONE
            }
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    private fun setUpObservers() {
        viewModel.run {

            topPaddingLiveData.observe(viewLifecycleOwner) { topPadding ->
                binding.dialogRoot.run {
                    // Only the top inset is applied; left, right and bottom padding are reset to
                    // 0.
                    setPadding(0, topPadding, 0, 0)
                }
            }

            onHideLiveData.observe(viewLifecycleOwner) {
                // Clearing the listener before sliding out keeps background taps from firing a
                // second hide.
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
        _binding = FragmentPayAtEndDialogBinding.inflate(inflater, container, false)

        lifecycle.addObserver(viewModel)

        return binding.root
    }

    /**
     * Unlike the missing-card dialog, event is not passed to the view model here.
     */
    override fun setupAttributes(event: Serializable?): Boolean {
        binding.run {
            // Listeners are set only after the first slide finishes, so taps made during it are
            // ignored.
            slide(up = false) {
                payAtEndAnim.playAnimation()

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

        // Example: with a 400 px holder, up translates 0 to -400 and down translates 0 to +400. At
        // height 0 there is no motion, but action still fires after 350 ms.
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

        // Without fill-after, the holder snaps back to its layout position when the translation
        // ends.
        binding.mainHolder.startAnimation(animation)
    }


}
