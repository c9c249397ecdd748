/*
 * Shows the screen that asks for a version update and passes every user action to
 * VersionUpdateViewModel. show() only asks the view model to display the screen under
 * FRAGMENT_TAG. On first use, the fragment takes its view model from ViewModelProvider and gives
 * it the fragment's parameters. It then registers the view model as a lifecycle observer in
 * onCreateView. The update button, the close button and the back key are all forwarded to the view
 * model, and the screen enters and leaves with scale-and-fade transitions.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.databinding.VersionUpdateRequiredBinding
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.VersionUpdateViewModel

class VersionUpdateFragment : BaseFragment<VersionUpdateRequiredBinding>() {

    override val fragmentTag = FRAGMENT_TAG

    companion object {
        const val FRAGMENT_TAG = "VersionUpdateFragment"

        fun show() {
            VersionUpdateViewModel.show(FRAGMENT_TAG)
        }

        /**
         * Static forms of the two click handlers that call the same view model methods as the
         * listeners set in onViewCreated, with the fragment passed explicitly.
         */
        @JvmStatic fun handleUpdateClick(fragment: VersionUpdateFragment, view: View) = fragment.viewModel.onUpdateClicked()
        @JvmStatic fun handleCloseClick(fragment: VersionUpdateFragment, view: View) = fragment.viewModel.onCloseClicked()
    }

    /**
     * The lazy block is not synchronized, so this property must only be read from one thread.
     * setParameters runs once per fragment instance, on first access.
     */
    private val viewModel: VersionUpdateViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(VersionUpdateViewModel::class.java).apply {
            setParameters(this@VersionUpdateFragment.parameters)
        }
    }

    override fun onBackKeyPressed() {
        // The view model gets the current visibility, so it can treat a back press differently
        // while the screen is hidden.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = VersionUpdateRequiredBinding.inflate(inflater, container, false)
        // Re-adding the same observer after the view is recreated has no effect, because the
        // lifecycle registry keeps one entry per observer.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.updateBtn.setOnClickListener { viewModel.onUpdateClicked() }
        binding.close.setOnClickListener { viewModel.onCloseClicked() }
    }

    override fun setupAnimations() {
        // scale and fade transitions for this fragment
        val scaleAndFade = ScaleAndFade().apply {
            duration = 350L
            interpolator = DecelerateInterpolator()
        }
        // Entering and re-entering share one transition that decelerates over 350 ms.
        enterTransition = scaleAndFade
        reenterTransition = scaleAndFade
        exitTransition = ScaleAndFade().apply {
            duration = 350L
            interpolator = AccelerateInterpolator()
        }
        // Leaving and returning share the same accelerating 350 ms transition.
        returnTransition = exitTransition
    }
}
