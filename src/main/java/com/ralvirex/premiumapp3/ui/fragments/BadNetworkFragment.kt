/*
 * Shows a bad-network overlay whose visibility and message text both come from BadNetworkViewModel
 * LiveData. Each new message is cross-faded between two text views that take turns holding the
 * current text. The view model is registered as an observer of the fragment lifecycle in
 * onCreateView. The observers are bound to viewLifecycleOwner in onViewCreated, so they stop when
 * the view is destroyed. This fragment defines no transitions.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.databinding.BadNetworkScreenBinding
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.BadNetworkViewModel

class BadNetworkFragment : BaseFragment<BadNetworkScreenBinding>() {

    companion object {
        private const val FRAGMENT_TAG = "BadNetworkFragment"

        @JvmStatic fun notifyUpdateMessage(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyVisibility(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    private val viewModel: BadNetworkViewModel by getViewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BadNetworkScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
    }

    private fun setupObservers() {
        with(viewModel) {
            updateMessage.observe(viewLifecycleOwner) {
                // Hands the text to the fragment's cross-fade logic below.
                updateMessage(it)
            }
            isVisible.observe(viewLifecycleOwner) {
                // Any value that is not exactly true, including null, hides the overlay.
                binding.root.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Picks which text view receives the message based on the current visibility of both views. If
     * both are visible, the state collapses to text1 with no animation and text2 is cleared and
     * removed from layout. If only text1 shows, the message goes to text2 and text2 fades in over
     * text1. Otherwise the message goes to text1 and text1 fades back in. For example, with text1
     * showing "A", message "B" goes to text2. A later "C" lands in text1 once text1 is no longer
     * visible.
     */
    private fun updateMessage(message: String) {
        with(binding) {
            when {
                badNetworkLoadingText1.isVisible && badNetworkLoadingText2.isVisible -> {
                    badNetworkLoadingText2.isGone = true
                    badNetworkLoadingText2.text = ""
                    badNetworkLoadingText1.text = message
                    badNetworkLoadingText1.isVisible = true
                }
                badNetworkLoadingText1.isVisible -> {
                    badNetworkLoadingText2.text = message
                    AnimationUtility.fadeOutInViews(
                        fadeOutView = badNetworkLoadingText1,
                        fadeInView = badNetworkLoadingText2
                    )
                }
                else -> {
                    badNetworkLoadingText1.text = message
                    AnimationUtility.fadeOutInViews(
                        fadeOutView = badNetworkLoadingText2,
                        fadeInView = badNetworkLoadingText1
                    )
                }
            }
        }
    }
}
