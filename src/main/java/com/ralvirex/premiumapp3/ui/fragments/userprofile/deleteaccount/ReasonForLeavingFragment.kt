/*
 * Shows the reasons a user can pick before deleting the account, plus an optional free-text
 * "other" reason, and passes every tap and text edit to ReasonForLeavingViewModel. The view model
 * is attached as a lifecycle observer in onCreateView, and its LiveData drives the screen:
 * padding, keyboard hiding, button enabling, and the dimming of option cards. Reason cards are
 * inflated once from a map of reason to selected flag and fade in one after another; the last one
 * starts the fade-in of the "other" card. Two reusable animators show and hide the free-text
 * field, and toggleOther keeps them from running at the same time.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ReasonForLeavingBinding
import com.ralvirex.premiumapp3.databinding.ReasonToLeaveOptionBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.ReasonForLeavingViewModel

class ReasonForLeavingFragment: BaseFragment<ReasonForLeavingBinding>(), View.OnClickListener {
    /**
     * Created on first access, which happens in onCreateView or onBackKeyPressed, and
     * setParameters runs only then, so the fragment's parameters reach the view model once per
     * fragment instance.
     */
    private val viewModel: ReasonForLeavingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ReasonForLeavingViewModel::class.java)
        .apply {
            this.setParameters(this@ReasonForLeavingFragment.parameters)
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    /**
     * Makes the free-text field visible when it starts, then raises its alpha from 0 to 1 over 350
     * ms; the update reads _binding so a frame after the view is destroyed does nothing.
     */
    private val fadeInOther =
        ValueAnimator
        .ofFloat(0f, 1f)
        .apply {
            duration = 350
            interpolator = DecelerateInterpolator()
            addUpdateListener { _binding?.otherReason?.alpha = it.animatedValue as Float }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) {
                    binding.otherReason.visibility = View.VISIBLE
                }
            })
        }

    /**
     * Opposite of fadeInOther: lowers alpha from 1 to 0 and sets the field GONE at the end so it
     * stops taking layout space.
     */
    private val fadeOutOther =
        ValueAnimator
        .ofFloat(1f, 0f)
        .apply {
            duration = 350
            interpolator = DecelerateInterpolator()
            addUpdateListener { _binding?.otherReason?.alpha = it.animatedValue as Float }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    _binding?.otherReason?.visibility = View.GONE
                }
            })
        }

    override fun onBackKeyPressed() {
        // Passes whether the fragment is visible so the view model can decide whether a back press
        // applies to this screen.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ReasonForLeavingBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps use binding, so they run here rather than in onCreateView's caller chain
        // before the view exists.
        setupListener()
        setupObservers()
    }

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.reasonBackground,
            R.id.reasonDeleteAccount,
            R.id.reasonCancel,
            R.id.reasonTitle,
            R.id.reasonText,
            R.id.options,
            R.id.otherReason,
        )
    }

    override fun onClick(view: View?) {
        // A click that arrives after the view is destroyed is dropped instead of touching a null
        // binding.
        val ui = _binding ?: return
        // Matches by view identity; the reason cards never reach this branch because each gets its
        // own listener in setUpReasons.
        when(view) {
            ui.reasonDeleteAccount -> viewModel.onDeleteAccountClicked()
            ui.reasonCancel -> viewModel.onCancelClicked()
            ui.cardOther -> viewModel.onOtherReasonPressed()
        }
    }

    private fun setupListener() {
        binding.apply {
            reasonDeleteAccount.setOnClickListener(this@ReasonForLeavingFragment)
            reasonCancel.setOnClickListener(this@ReasonForLeavingFragment)
            cardOther.setOnClickListener(this@ReasonForLeavingFragment)
            // Every edit of the free-text field is sent on, so the view model always holds the
            // current custom reason.
            otherReasonText.onAfterTextChanged {
                viewModel.onOtherReasonTextChanged(it)
            }
        }
    }

    private fun setupObservers() {
        viewModel.apply {
            topPaddingLiveData.observe(viewLifecycleOwner) {
                binding.root.setPadding(0, it, 0, 0)
            }
            hideKeyboardLiveData.observe(viewLifecycleOwner) {
                binding.hideKeyboard()
            }
            reasonArrayLiveData.observe(viewLifecycleOwner) {
                setUpReasons(it)
            }
            allowCustomReasonEntryLiveData.observe(viewLifecycleOwner) {
                toggleOther(it)
            }
            deleteAccountEnabledLiveData.observe(viewLifecycleOwner) {
                binding.reasonDeleteAccount.isEnabled = it
                binding.reasonDeleteAccount.alpha = if (it) 1f else 0.6f
            }
            otherReasonEntrySelectedLiveData.observe(viewLifecycleOwner) {
                binding.cardOther.alpha = if (it) 1f else 0.6f
            }
            otherReasonLiveData.observe(viewLifecycleOwner) {
                binding.otherReasonText.setText(it)
            }
            // Dims to 0.6 every tagged card except the one whose tag equals the emitted value;
            // children with no tag are left alone.
            clearOtherReasonsLiveData.observe(viewLifecycleOwner) { taggedView ->
                binding.options.children.forEach { otherView ->
                    if(otherView.tag != null && otherView.tag != taggedView) {
                        otherView.alpha = 0.6f
                    }
                }
            }
            // The pair is (tag, alpha): only the card whose tag matches first gets second as its
            // alpha.
            reasonEntryAlphaLiveData.observe(viewLifecycleOwner) {
                binding.options.children.forEach { otherView ->
                    if(otherView.tag != null && otherView.tag == it.first) {
                        otherView.alpha = it.second
                    }
                }
            }
        }
    }

    /**
     * The guard assumes options starts holding only cardOther, so a later emission of the map adds
     * no duplicate cards.
     */
    private fun setUpReasons(map: Map<String, Boolean>) =
        with(binding) {
            // Reasons have already been added
            if(options.childCount > 1) return@with
            val other = binding.cardOther
            // cardOther is taken out and added back after the loop so it always stays below the
            // reason cards.
            options.removeView(binding.cardOther)
        options.apply {
            map.entries.forEachIndexed { i, entry ->
                val entryBinding = ReasonToLeaveOptionBinding
                    .inflate(layoutInflater, binding.options, false).apply {
                        text.setText(entry.key)
                        // The tag holds the reason text, so the click handler and the tag-based
                        // observers above can all find this card by its reason.
                        card.tag = entry.key
                        card.setOnClickListener { viewModel.onReasonSelected(it.tag as String) }
                    }

                // Selected reasons end at full alpha and others at 0.6, the same dim value the
                // observers use.
                ValueAnimator.ofFloat(0f, if (entry.value) 1f else 0.6f)
                    .apply {
                        duration = 350
                        interpolator = DecelerateInterpolator()
                        addUpdateListener { entryBinding.card.alpha = it.animatedValue as Float }
                        // Staggers the cards: with three reasons they start at 0, 150 and 300 ms.
                        startDelay = i * 150L
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) = Unit
                            override fun onAnimationCancel(animation: Animator) = Unit
                            override fun onAnimationEnd(animation: Animator) = Unit
                            override fun onAnimationStart(animation: Animator) {
                                entryBinding.card.visibility = View.VISIBLE
                                // Only the last card starts the "other" card, which waits 150 ms
                                // more, so with three reasons it starts at 450 ms; an empty map
                                // starts no animation and so never calls fadeInOtherCard.
                                if(map.entries.size - 1 == i) {
                                    fadeInOtherCard()
                                }
                            }
                        })
                    }.start()

                addView(entryBinding.root)
            }
            addView(other)
        }
    }

    /**
     * Fades the "other" card in to 1 if the view model marks it selected and to 0.6 otherwise; a
     * null value counts as not selected.
     */
    internal fun fadeInOtherCard() {
        ValueAnimator.ofFloat(0f, if (viewModel.otherReasonEntrySelectedLiveData.value == true) 1f else 0.6f)
        .apply {
            duration = 350
            startDelay = 150
            interpolator = DecelerateInterpolator()
            addUpdateListener { _binding?.cardOther?.alpha = it.animatedValue as Float }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) {
                    _binding?.cardOther?.visibility = View.VISIBLE
                }
            })
        }.start()
    }

    private fun toggleOther(show: Boolean) {
        if(show) {
            // Acts only when the field is hidden or fading out, so showing it again while it is
            // already visible does nothing.
            if (binding.otherReason.visibility != View.VISIBLE || fadeOutOther.isStarted) {
                if (fadeOutOther.isStarted) {
                    // Cancelling also ends the fade-out, whose end listener sets the field GONE,
                    // and the fade-in that follows makes it visible again.
                    fadeOutOther.cancel()
                }
                if (!fadeInOther.isStarted) {
                    fadeInOther.start()
                }
            }
        } else {
            // Mirror of the show branch: acts only when the field is visible or fading in, cancels
            // the fade-in, and starts one fade-out.
            if (binding.otherReason.visibility == View.VISIBLE || fadeInOther.isStarted) {
                if (fadeInOther.isStarted) {
                    fadeInOther.cancel()
                }
                if (!fadeOutOther.isStarted) {
                    fadeOutOther.start()
                }
            }
        }
    }

    companion object {
        const val FRAGMENT_TAG = "ReasonForLeavingFragment"

        fun show(password: String) {
            // The tag and password are handed to the view model's static show; this class has no
            // other entry point that takes the password.
            ReasonForLeavingViewModel.show(FRAGMENT_TAG, password)
        }
    }
}
