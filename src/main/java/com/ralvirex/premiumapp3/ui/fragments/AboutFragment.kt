/*
 * Renders an about screen whose text, visibility, colours and padding all come from AboutViewModel
 * LiveData, while every click is forwarded back to that view model. In onCreateView the layout is
 * inflated and the view model is registered as a fragment lifecycle observer, which is also when
 * it is first created. In onViewCreated the click listeners are wired, then the observers. The
 * animation setup builds a decelerating enter set and an accelerating exit set over the same three
 * views. The companion exposes static helpers that either hand a value straight to a callback or
 * call the same view model handlers as the listeners.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AboutScreenBinding
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.AboutViewModel
import kotlin.LazyThreadSafetyMode

class AboutFragment : BaseFragment<AboutScreenBinding>() {
    /**
     * Created on first access, normally from onCreateView, and never synchronized, so it must only
     * be touched from the main thread. setParameters runs once per fragment instance, so a view
     * model kept across a configuration change receives the new instance's parameters again.
     */
    private val viewModel: AboutViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(AboutViewModel::class.java).apply {
            setParameters(parameters)
        }
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed and
     * resume against a fresh binding when it is recreated. Each visibility flag maps true to
     * VISIBLE and false to GONE, so hidden cards take up no space.
     */
    private fun setupObservers() {
        viewModel.appTitleTextLiveData.observe(viewLifecycleOwner) { binding.appTitle.text = it }
        viewModel.addressTextLiveData.observe(viewLifecycleOwner) { binding.address.text = it }
        viewModel.phoneVisibilityLiveData.observe(viewLifecycleOwner) {
            binding.phone.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.emailVisibilityLiveData.observe(viewLifecycleOwner) {
            binding.email.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.websiteVisibilityLiveData.observe(viewLifecycleOwner) {
            binding.website.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.faceBookVisibilityLiveData.observe(viewLifecycleOwner) {
            binding.facebook.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.twitterVisibilityLiveData.observe(viewLifecycleOwner) {
            binding.twitter.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.iGoVisibilityLiveData.observe(viewLifecycleOwner) {
            binding.igoContainer.visibility = if (it) View.VISIBLE else View.GONE
        }
        // The same state list tints all five contact cards, but not the igo container. Setting
        // isSelected forces the selected-state colour of the list, for example a pressed or
        // selected entry rather than the default.
        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) { csl ->
            binding.twitter.run {
                setCardBackgroundColor(csl)
                isSelected = true
            }
            binding.facebook.run {
                setCardBackgroundColor(csl)
                isSelected = true
            }
            binding.website.run {
                setCardBackgroundColor(csl)
                isSelected = true
            }
            binding.phone.run {
                setCardBackgroundColor(csl)
                isSelected = true
            }
            binding.email.run {
                setCardBackgroundColor(csl)
                isSelected = true
            }
        }
        // The contrast colour is applied as a colour filter to the five icons, so the glyphs are
        // redrawn over the card tint rather than using their drawable colours.
        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) { integer ->
            binding.twitterIcon.setColorFilter(integer)
            binding.facebookIcon.setColorFilter(integer)
            binding.websiteIcon.setColorFilter(integer)
            binding.phoneIcon.setColorFilter(integer)
            binding.emailIcon.setColorFilter(integer)
        }
        // Only the top padding comes from the view model. Left, right and bottom are forced to
        // zero, replacing any padding set in the layout.
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) { integer ->
            binding.root.setPadding(0, integer, 0, 0)
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    /**
     * The fragment keeps no click logic. Each tap only calls the matching view model handler, and
     * the view itself is ignored.
     */
    private fun setupOnClicks() {
        binding.apply {
            phone.setOnClickListener { viewModel.onPhoneClicked() }
            email.setOnClickListener { viewModel.onEmailClicked() }
            website.setOnClickListener { viewModel.onWebsiteClicked() }
            facebook.setOnClickListener { viewModel.onFacebookClicked() }
            twitter.setOnClickListener { viewModel.onTwitterClicked() }
            viewIgo.setOnClickListener { viewModel.onIgoClicked() }
            viewCredits.setOnClickListener { viewModel.onCreditsClicked() }
            viewTos.setOnClickListener { viewModel.onTosClicked() }
            viewPrivacyPolicy.setOnClickListener { viewModel.onPrivacyPolicyClicked() }
        }
    }

    /**
     * _binding must be set before binding.root is read. The addObserver call also forces the lazy
     * view model into existence. It observes the fragment lifecycle, not the view lifecycle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AboutScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    /**
     * Observers are attached after the listeners. Because LiveData delivers its current value when
     * the owner becomes active, the first UI state is applied as soon as the view starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupOnClicks()
        setupObservers()
    }

    /**
     * Enter and reenter share one set, and exit and return share another. The sets differ only in
     * interpolator: decelerate on the way in, accelerate on the way out. Each child lasts 350 ms
     * and targets a single view id, and the children of a TransitionSet play together by default.
     */
    override fun setupAnimations() {
        val slideDownTransition = Slide(Gravity.TOP).apply {
            duration = 350
            addTarget(R.id.aboutTopFrame)
            interpolator = DecelerateInterpolator()
        }
        val backgroundTransition = ScaleAndFade().apply {
            duration = 350
            addTarget(R.id.aboutBg)
            interpolator = DecelerateInterpolator()
        }
        val slideUpTransition = Slide(Gravity.BOTTOM).apply {
            duration = 350
            addTarget(R.id.links)
            interpolator = DecelerateInterpolator()
        }
        val transitionSet = TransitionSet().apply {
            addTransition(slideDownTransition)
            addTransition(backgroundTransition)
            addTransition(slideUpTransition)
        }
        enterTransition = transitionSet
        reenterTransition = transitionSet

        //exit
        val slideDownTransition2 = Slide(Gravity.TOP).apply {
            duration = 350
            addTarget(R.id.aboutTopFrame)
            interpolator = AccelerateInterpolator()
        }
        val backgroundTransition2 = ScaleAndFade().apply {
            duration = 350
            addTarget(R.id.aboutBg)
            interpolator = AccelerateInterpolator()
        }
        val slideUpTransition2 = Slide(Gravity.BOTTOM).apply {
            duration = 350
            addTarget(R.id.links)
            interpolator = AccelerateInterpolator()
        }
        val transitionSet2 = TransitionSet().apply {
            addTransition(slideDownTransition2)
            addTransition(backgroundTransition2)
            addTransition(slideUpTransition2)
        }
        exitTransition = transitionSet2
        returnTransition = transitionSet2
    }

    companion object {
        const val FRAGMENT_TAG = "AboutFragment"
        /**
         * Showing the screen goes entirely through AboutViewModel.show with this fragment's tag.
         * No fragment transaction is made here.
         */
        fun show() {
            AboutViewModel.show(FRAGMENT_TAG)
        }

        /**
         * Each dispatch helper calls the callback synchronously with the value unchanged, with no
         * type check or thread switch. A null value reaches the callback as null.
         */
        @JvmStatic fun dispatchAddressText(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchAppTitleText(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchEmailVisibility(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchFacebookVisibility(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchIgoVisibility(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPhoneVisibility(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPrimaryColourStateList(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchTwitterVisibility(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchWebsiteVisibility(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * These helpers ignore the view argument and call the same handler as the matching
         * listener. Reading fragment.viewModel creates the view model if it does not exist yet,
         * which also runs setParameters.
         */
        @JvmStatic fun handlePhoneClick(fragment: AboutFragment, view: View) = fragment.viewModel.onPhoneClicked()
        @JvmStatic fun handleEmailClick(fragment: AboutFragment, view: View) = fragment.viewModel.onEmailClicked()
        @JvmStatic fun handleWebsiteClick(fragment: AboutFragment, view: View) = fragment.viewModel.onWebsiteClicked()
        @JvmStatic fun handleFacebookClick(fragment: AboutFragment, view: View) = fragment.viewModel.onFacebookClicked()
        @JvmStatic fun handleTwitterClick(fragment: AboutFragment, view: View) = fragment.viewModel.onTwitterClicked()
        @JvmStatic fun handleIgoClick(fragment: AboutFragment, view: View) = fragment.viewModel.onIgoClicked()
        @JvmStatic fun handleCreditsClick(fragment: AboutFragment, view: View) = fragment.viewModel.onCreditsClicked()
        @JvmStatic fun handleTosClick(fragment: AboutFragment, view: View) = fragment.viewModel.onTosClicked()
        @JvmStatic fun handlePrivacyPolicyClick(fragment: AboutFragment, view: View) = fragment.viewModel.onPrivacyPolicyClicked()
    }
}
