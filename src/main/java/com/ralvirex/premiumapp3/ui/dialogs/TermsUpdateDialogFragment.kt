/*
 * Shows a terms-update dialog with a description and an accept button, and swaps that button for a
 * spinner while a profile save runs. onCreateView inflates the binding and registers the view
 * model as a lifecycle observer. setupAttributes then builds two animator sets and subscribes to
 * the view model's LiveData. An ACTIVE save state fades the button out and the spinner in, ERROR
 * reverses this, and SUCCESS calls hideDialog. Accept clicks go straight to the view model.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.core.animation.addListener
import androidx.lifecycle.ViewModelProvider

import com.ralvirex.premiumapp3.databinding.FragmentTermsUpdateDialogBinding
import com.ralvirex.premiumapp3.viewmodels.dialogs.TermsUpdateDialogViewModel

import java.io.Serializable

import kotlin.LazyThreadSafetyMode

class TermsUpdateDialogFragment : CustomDialogFragment<FragmentTermsUpdateDialogBinding>() {
    companion object {
        const val FRAGMENT_TAG: String = "TermsUpdateDialogFragment"

        /**
         * The first two helpers call the callback with the value. The fade helpers call the
         * matching private update method on the given fragment.
         */
        @JvmStatic fun notifyDescriptionObserver(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifySaveProfileObserver(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onFadeOutAcceptUpdate(fragment: TermsUpdateDialogFragment, animator: ValueAnimator) = fragment.updateFadeOutAccept(animator)
        @JvmStatic fun onFadeInAcceptUpdate(fragment: TermsUpdateDialogFragment, animator: ValueAnimator) = fragment.updateFadeInAccept(animator)
        @JvmStatic fun onFadeOutSpinnerUpdate(fragment: TermsUpdateDialogFragment, animator: ValueAnimator) = fragment.updateFadeOutSpinner(animator)
        @JvmStatic fun onFadeInSpinnerUpdate(fragment: TermsUpdateDialogFragment, animator: ValueAnimator) = fragment.updateFadeInSpinner(animator)
    }

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    /**
     * ViewModelProvider(this) scopes the model to this fragment. NONE skips synchronization, and
     * the first read happens in onCreateView.
     */
    override val viewModel: TermsUpdateDialogViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(TermsUpdateDialogViewModel::class.java) }

    //----------------------------------------------------------------------------------------------
    // Animations
    //----------------------------------------------------------------------------------------------

    private val fadeOutAccept = ValueAnimator.ofFloat(1f, 0f).apply {
        // Fades the accept button from alpha 1 to 0 over 200 ms. On end it sets the button to GONE
        // through the nullable _binding, so nothing is touched if the view is gone.
        duration = 200L
        interpolator = AccelerateInterpolator()
        addUpdateListener { updateFadeOutAccept(it) }
        addListener(
            onStart = {
            },
            onCancel = {
            },
            onRepeat = {
            },
            onEnd = {
                _binding?.termsUpdateDialogAccept?.visibility = View.GONE
            }
        )
    }

    /**
     * With the accelerate curve (t squared), half the duration gives a fraction of 0.25, so alpha
     * is 1 - 0.25 = 0.75.
     */
    private fun updateFadeOutAccept(it: ValueAnimator) {
        binding.termsUpdateDialogAccept.alpha = it.animatedValue as Float
    }

    private val fadeInAccept = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 200L
        interpolator = DecelerateInterpolator()
        addUpdateListener { updateFadeInAccept(it) }
        // The fade-out left the button GONE, so it must be made VISIBLE before alpha rises from 0.
        addListener(
            onStart = {
                binding.termsUpdateDialogAccept.visibility = View.VISIBLE
            },
            onCancel = {
            },
            onRepeat = {
            },
            onEnd = {
            }
        )
    }

    /**
     * The decelerate curve, 1 - (1 - t) squared, gives alpha 0.75 at half the duration.
     */
    private fun updateFadeInAccept(it: ValueAnimator) {
        binding.termsUpdateDialogAccept.alpha = it.animatedValue as Float
    }

    /**
     * Mirrors the accept fade-out for the spinner, ending in GONE.
     */
    private val fadeOutSpinner = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = 200L
        interpolator = AccelerateInterpolator()
        addUpdateListener { updateFadeOutSpinner(it) }
        addListener(
            onStart = {
            },
            onCancel = {
            },
            onRepeat = {
            },
            onEnd = {
                _binding?.termsUpdateDialogSpinner?.visibility = View.GONE
            }
        )
    }

    private fun updateFadeOutSpinner(it: ValueAnimator) {
        binding.termsUpdateDialogSpinner.alpha = it.animatedValue as Float
    }

    private val fadeInSpinner = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 200L
        interpolator = DecelerateInterpolator()
        addUpdateListener { updateFadeInSpinner(it) }
        // The spinner may still be GONE from an earlier fade-out, so it is shown at start.
        addListener(
            onStart = {
                binding.termsUpdateDialogSpinner.visibility = View.VISIBLE
            },
            onCancel = {
            },
            onRepeat = {
            },
            onEnd = {
            }
        )
    }

    private fun updateFadeInSpinner(it: ValueAnimator) {
        binding.termsUpdateDialogSpinner.alpha = it.animatedValue as Float
    }

    /**
     * These are assigned only in setUpAnimations, which must run before the observers can read
     * them.
     */
    private lateinit var saveProfileActiveAnimatorSet: AnimatorSet
    private lateinit var saveProfileErrorAnimatorSet: AnimatorSet

    //----------------------------------------------------------------------------------------------
    // Setup
    //----------------------------------------------------------------------------------------------

    private fun setUpAnimations() {
        // Runs one animation after the other, about 400 ms in all, so the button is gone before
        // the spinner appears.
        saveProfileActiveAnimatorSet = AnimatorSet().apply { playSequentially(fadeOutAccept, fadeInSpinner) }
        saveProfileErrorAnimatorSet = AnimatorSet().apply { playSequentially(fadeOutSpinner, fadeInAccept) }
    }

    private fun setUpObservers() {
        // Observing through viewLifecycleOwner ties each subscription to the current view.
        viewModel.descriptionTextLiveData.observe(viewLifecycleOwner) {
            binding.termsUpdateDialogDescription.text = it
        }

        viewModel.saveProfileStateLiveData.observe(viewLifecycleOwner) {
            when (it) {
                // The isRunning check keeps a repeated ACTIVE value from restarting the set
                // partway through.
                TermsUpdateDialogViewModel.SaveProfileState.ACTIVE -> if (!saveProfileActiveAnimatorSet.isRunning) saveProfileActiveAnimatorSet.start()
                TermsUpdateDialogViewModel.SaveProfileState.SUCCESS -> hideDialog()
                TermsUpdateDialogViewModel.SaveProfileState.ERROR -> if (!saveProfileErrorAnimatorSet.isRunning) saveProfileErrorAnimatorSet.start()
                else -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated without attaching to the container.
        _binding = FragmentTermsUpdateDialogBinding.inflate(inflater, container, false)
        // Adding the view model as an observer lets it receive this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        // The animator sets come first because the state observer starts them as soon as a value
        // is delivered.
        setUpAnimations()
        setUpObservers()

        // LinkMovementMethod makes links in the description text clickable.
        binding.termsUpdateDialogDescription.movementMethod = LinkMovementMethod.getInstance()
        binding.termsUpdateDialogAccept.setOnClickListener { viewModel.onAcceptClicked() }

        // Always returns true.
        return true
    }
}
