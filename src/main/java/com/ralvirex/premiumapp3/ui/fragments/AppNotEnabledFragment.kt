/*
 * Shows the screen for the app-not-enabled state and hands every user decision to
 * AppNotEnabledViewModel. onCreateView inflates the binding and first touches the lazy view model,
 * which creates it and registers it as an observer of the fragment lifecycle. onViewCreated then
 * wires the close button and a LiveData that sets the root's top padding. Back presses and close
 * taps go to the view model. Entering uses a decelerating scale-and-fade and leaving uses an
 * accelerating one, and both last ANIMATION_DURATION_MS.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.transition.Transition
import com.ralvirex.premiumapp3.databinding.AppNotEnabledBinding
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.AppNotEnabledViewModel

class AppNotEnabledFragment : BaseFragment<AppNotEnabledBinding>() {

    companion object {

        /**
         * Only delegates to the view model's companion, so callers never build this fragment
         * directly here.
         */
        fun show() {
            AppNotEnabledViewModel.show()
        }

        @JvmStatic fun notifyTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun handleCloseClick(fragment: AppNotEnabledFragment, view: View) = fragment.viewModel.onCloseClicked()
    }

    //region Listeners and Observers

    private fun setUpObservers() {
        // setPadding takes pixels and resets left, right and bottom to zero on each emission, so
        // the view model must emit a pixel value for the top.
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) {
            binding.root.setPadding(0, it, 0, 0)
        }
    }

    private fun setUpOnClicks() {
        binding.appNotEnabledClose.setOnClickListener {
            viewModel.onCloseClicked()
        }
    }

    //endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AppNotEnabledBinding.inflate(inflater, container, false)
        // This is the first access to the lazy viewModel, so this line creates it and passes the
        // fragment arguments to it.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpOnClicks()
        setUpObservers()
    }

    //region Private Properties

    private val viewModel: AppNotEnabledViewModel by getViewModel()

    //endregion

    override fun onBackKeyPressed() {
        // Unlike the base class, this fragment does not pop the back stack itself, and the view
        // model decides what to do using the current visibility.
        viewModel.onBackClicked(isVisible)
    }

    override val fragmentTag = "AppNotEnabledFragment"

    /**
     * Runs from BaseFragment.onCreate, so the transitions are set before any view exists.
     */
    override fun setupAnimations() {
        // The same transition instance is shared by enter/reenter and by exit/return
        val showTransition: Transition = ScaleAndFade().apply {
            duration = ANIMATION_DURATION_MS
            interpolator = DecelerateInterpolator()
        }
        enterTransition = showTransition
        reenterTransition = showTransition

        val hideTransition: Transition = ScaleAndFade().apply {
            duration = ANIMATION_DURATION_MS
            interpolator = AccelerateInterpolator()
        }
        exitTransition = hideTransition
        returnTransition = hideTransition
    }
}
