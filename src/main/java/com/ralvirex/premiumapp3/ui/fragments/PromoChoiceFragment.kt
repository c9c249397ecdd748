/*
 * Shows a screen with two choices, using a reward or using a promo, and animates it in and out.
 * Clicks and the back key go to PromoChoiceViewModel. The fragment reads the view model's LiveData
 * back for top padding, button texts, the reward background and the reward text colour. The view
 * model is created lazily with the fragment's parameters and registered on the fragment lifecycle
 * in onCreateView. It is observed against the view lifecycle from onViewCreated, after the binding
 * has been inflated.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PromoChoiceBinding
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.PromoChoiceViewModel

class PromoChoiceFragment : BaseFragment<PromoChoiceBinding>(){

    companion object {
        fun show() {
            PromoChoiceViewModel.show()
        }

        /**
         * Each of these five forwarders calls the callback with the value unchanged, so they all
         * behave the same way.
         */
        @JvmStatic fun forwardToAction(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToCallback(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToFunction(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToHandler(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToListener(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * These static handlers make the same view model calls as the click listeners in
         * setUpListeners and ignore the view argument.
         */
        @JvmStatic fun handleRewardClick(fragment: PromoChoiceFragment, view: View) = fragment.viewModel.onRewardClicked()
        @JvmStatic fun handlePromoClick(fragment: PromoChoiceFragment, view: View) = fragment.viewModel.onPromoClicked()
    }

    // Lazy so the fragment's parameters are passed to the viewModel before it is first used.
    private val viewModel: PromoChoiceViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(PromoChoiceViewModel::class.java)
            .apply { setParameters(this@PromoChoiceFragment.parameters) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PromoChoiceBinding.inflate(inflater, container, false)

        // Reading viewModel here runs the lazy initializer if nothing has done so yet, so its
        // parameters are set before it starts observing the lifecycle.
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpListeners()
        setUpObservers()

        // Hands the reward button's corner radius to the view model; the binding is valid here
        // because onCreateView inflated it.
        viewModel.setDrawableRadius(binding.promoChoiceUseReward.radius)
    }

    private fun setUpListeners() {
        binding.promoChoiceUseReward.setOnClickListener { viewModel.onRewardClicked() }
        binding.promoChoiceUsePromo.setOnClickListener { viewModel.onPromoClicked() }
    }
    private fun setUpObservers() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and do
        // not write to an old binding; top becomes the only non-zero padding.
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner, Observer { top ->
            binding.root.setPadding(0, top, 0, 0)
        })

        viewModel.useRewardTextLiveData.observe(viewLifecycleOwner, Observer { id ->
            binding.promoChoiceUseRewardTxt.setText(id)
        })

        viewModel.usePromoTextLiveData.observe(viewLifecycleOwner, Observer { id ->
            binding.promoChoiceUsePromoTxt.setText(id)
        })

        viewModel.useRewardBackgroundLiveData.observe(viewLifecycleOwner, Observer { drawable ->
            binding.promoChoiceUseReward.background = drawable
        })

        viewModel.loyaltyContrastColourLiveData.observe(viewLifecycleOwner, Observer { colour ->
            binding.promoChoiceUseRewardTxt.setTextColor(colour)
        })
    }

    /**
     * Passes whether the fragment is visible right now, so onBackClicked gets that state along
     * with the key press.
     */
    override fun onBackKeyPressed() {viewModel.onBackClicked(this.isVisible)}

    override val fragmentTag = "PromoChoiceFragment"
    override fun setupAnimations() {
        // Enter slides the title and description and scales and fades both buttons; the 350 ms
        // duration and the decelerating interpolator set on the TransitionSet apply to both child
        // transitions.
        enterTransition = TransitionSet().apply {
            duration = 350
            interpolator = DecelerateInterpolator()
            addTransition(Slide(48).apply {
                addTarget(R.id.promoChoiceTitle)
                addTarget(R.id.promoChoiceDescription)
            })
            addTransition(ScaleAndFade().apply {
                addTarget(R.id.promoChoiceUsePromo)
                addTarget(R.id.promoChoiceUseReward)
            })
        }
        // Reenter shares the same TransitionSet object, so coming back to this screen animates
        // exactly like entering it.
        reenterTransition = enterTransition
        // Exit uses the same targets as enter but an accelerating interpolator, so the elements
        // speed up as they leave.
        exitTransition = TransitionSet().apply {
            duration = 350
            interpolator = AccelerateInterpolator()
            addTransition(Slide(48).apply {
                addTarget(R.id.promoChoiceTitle)
                addTarget(R.id.promoChoiceTitle)
                addTarget(R.id.promoChoiceDescription)
            })
            addTransition(ScaleAndFade().apply {
                addTarget(R.id.promoChoiceUsePromo)
                addTarget(R.id.promoChoiceUseReward)
            })
        }
        // Return shares the exit set, so popping this fragment plays the same animation as moving
        // away from it.
        returnTransition = exitTransition
    }

}
