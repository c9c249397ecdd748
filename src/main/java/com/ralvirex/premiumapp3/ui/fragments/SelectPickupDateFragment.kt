/*
 * Shows a pickup date and time screen whose state lives in SelectPickupDateViewModel. Clicks on
 * the date, time, ASAP and confirm views go to that view model, and its LiveData streams write
 * padding, colours, texts, visibility, enabled state and an error shake back into the bound views.
 * The view model is created lazily in onCreateView, gets the fragment's parameters, and is added
 * as a lifecycle observer before the root view is returned. Listeners and observers are attached
 * afterwards in onViewCreated, and setupAnimations builds the slide transitions for entering and
 * leaving.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SelectPickupDateScreenBinding
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onClick
import com.ralvirex.premiumapp3.viewmodels.SelectPickupDateViewModel
import kotlin.LazyThreadSafetyMode

class SelectPickupDateFragment : BaseFragment<SelectPickupDateScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "SelectPickupDateFragment"

        /**
         * The screen is opened through the view model's static show, keyed by FRAGMENT_TAG, rather
         * than by building the fragment here.
         */
        fun show() {
            SelectPickupDateViewModel.show(FRAGMENT_TAG)
        }

        @JvmStatic fun relayObserverValue10(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue11(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue12(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue13(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue14(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue15(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue16(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue17(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue18(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue19(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * These static handlers call the same view model methods that setupListeners wires to the
         * matching views.
         */
        @JvmStatic fun handleDateClick(fragment: SelectPickupDateFragment, view: View) = fragment.viewModel.onDateClicked()
        @JvmStatic fun handleTimeClick(fragment: SelectPickupDateFragment, view: View) = fragment.viewModel.onTimeClicked()
        @JvmStatic fun handleAsapClick(fragment: SelectPickupDateFragment, view: View) = fragment.viewModel.onAsapClicked()
        @JvmStatic fun handleConfirmClick(fragment: SelectPickupDateFragment, view: View) = fragment.viewModel.onConfirmClicked()
    }

    override val fragmentTag: String
        get() = SelectPickupDateFragment.FRAGMENT_TAG

    /**
     * The view model gets the back event together with whether the fragment is currently visible.
     */
    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    /**
     * Type 0 means absolute pixels, so the card swings between -6 and 6 pixels horizontally.
     * CycleInterpolator(3f) repeats that swing three times across 500 ms. One instance exists per
     * fragment and is restarted on each error event.
     */
    private val animErrorShake = TranslateAnimation(0, -6f, 0, 6f, 0, 0f, 0, 0f).apply {
        duration = 500
        interpolator = CycleInterpolator(3f)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SelectPickupDateScreenBinding.inflate(inflater, container, false)
        // Reading viewModel here triggers its lazy creation, so setParameters runs before any
        // listener or observer is set up.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both setups read binding, so they must run after onCreateView has assigned _binding.
        setupListeners()
        setupObservers()
    }

    /**
     * NONE skips locking, so this must only be read from the main thread, as every use here is.
     * Each new fragment instance passes its parameters on first access, even when
     * ViewModelProvider returns an existing view model.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(SelectPickupDateViewModel::class.java).apply {
            setParameters(this@SelectPickupDateFragment.parameters)
        }
    }

    private fun setupListeners() {
        onClick(binding.dateLayout) { viewModel.onDateClicked() }
        onClick(binding.timeLayout) { viewModel.onTimeClicked() }
        onClick(binding.confirmAsapPick) { viewModel.onAsapClicked() }
        onClick(binding.timeConfirm) { viewModel.onConfirmClicked() }
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner delivers values only while the view exists, so each
        // lambda writes to the current binding.
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) { topPadding -> binding.root.setPadding(0, topPadding, 0, 0) }

        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner) { hideKeyboard(binding) }

        // Each new colour also marks the confirm card as selected, so a state-list colour resolves
        // to its selected entry.
        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) {
            binding.timeConfirm.setCardBackgroundColor(it)
            binding.timeConfirm.isSelected = true
        }

        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) {
            binding.timeConfirmText.setTextColor(it)
        }

        // One flag drives two opposite views. When ASAP is allowed, the description is removed
        // from the layout and the ASAP button is shown; when it is false, the reverse happens.
        viewModel.allowAsapLiveData.observe(viewLifecycleOwner) { allow ->
            binding.txtSelectDateDescText.isGone = allow
            binding.confirmAsapPick.isVisible = allow
        }

        viewModel.confirmEnabledLiveData.observe(viewLifecycleOwner) { isConfirmEnabled -> binding.timeConfirm.isEnabled = isConfirmEnabled }

        viewModel.timeLiveData.observe(viewLifecycleOwner) { time -> binding.timeValue.text = time }

        viewModel.dateLiveData.observe(viewLifecycleOwner) { date -> binding.dateValue.text = date }

        viewModel.strokeColorLiveData.observe(viewLifecycleOwner) { binding.addDateCard.strokeColor = it }

        // The emitted value is ignored. Every emission restarts the shake on the date card.
        viewModel.animateErrorLiveData.observe(viewLifecycleOwner) { binding.addDateCard.startAnimation(animErrorShake) }
    }

    // Animations.

    override fun setupAnimations() {
        // Enter and reenter share one set. The title, description, date card and confirm button
        // slide in from the top edge, and the ASAP button slides in from the bottom. Both start
        // after a 350 ms delay, run for 350 ms and slow down as they land.
        run {
            val slideAnimation = TransitionSet()

            val upAnimation = Slide(Gravity.TOP)
            upAnimation.apply {
                addTarget(R.id.txtSelectDateTitleText)
                addTarget(R.id.txtSelectDateDescText)
                addTarget(R.id.addDateCard)
                addTarget(R.id.timeConfirm)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            }
            slideAnimation.addTransition(upAnimation)

            val downAnimation = Slide(Gravity.BOTTOM)
            downAnimation.apply {
                addTarget(R.id.confirmAsapPick)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            }
            slideAnimation.addTransition(downAnimation)

            enterTransition = slideAnimation
            reenterTransition = slideAnimation
        }

        // Exit and return share a second set with the same targets and directions but no start
        // delay and an accelerating curve. Views therefore leave at once and speed up as they go
        // off screen.
        run {
            val slideAnimation = TransitionSet()
            val upAnimation = Slide(Gravity.TOP)
            upAnimation.apply {
                addTarget(R.id.txtSelectDateTitleText)
                addTarget(R.id.txtSelectDateDescText)
                addTarget(R.id.addDateCard)
                addTarget(R.id.timeConfirm)
                duration = 350
                interpolator = AccelerateInterpolator()
            }
            slideAnimation.addTransition(upAnimation)

            val downAnimation = Slide(Gravity.BOTTOM)
            downAnimation.apply {
                addTarget(R.id.confirmAsapPick)
                duration = 350
            }
            downAnimation.interpolator = AccelerateInterpolator()

            slideAnimation.addTransition(downAnimation)

            exitTransition = slideAnimation
            returnTransition = slideAnimation
        }
    }
}
