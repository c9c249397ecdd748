/*
 * Drives a full-screen loading overlay from four LiveData streams on LoadingViewModel: show,
 * dismiss, text and primary colour. A show event fades in the dimmer panel and loops the start of
 * a progress Lottie animation. Each text event swaps the headline between two alternating text
 * views, slides the sub message under it and fades the messages in. A dismiss event either plays
 * the tick and then fades the panel out, or fades it out at once. Animator callbacks use the
 * nullable _binding where they may run after the view is destroyed.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.LoadingScreenBinding
import com.ralvirex.premiumapp3.utils.AnimationListener
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.viewmodels.LoadingViewModel

class LoadingFragment : BaseFragment<LoadingScreenBinding>() {
    /**
     * Created on first access, which is the addObserver call in onCreateView, so setParameters
     * runs once per fragment instance. ViewModelProvider can hand back a ViewModel that survived a
     * configuration change, so it may get setParameters again. NONE skips locking, which works
     * only while every access stays on the main thread.
     */
    private val viewModel: LoadingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[LoadingViewModel::class.java]
            .apply {
                setParameters(parameters)
            }
    }

    companion object {
        const val FRAGMENT_TAG: String = "LoadingFragment"
        private const val ANIMATION_DURATION: Long = 350
        private const val TRANSLATION_DURATION: Long = 200

        /**
         * Each relay helper just calls callback with the value it is given, unchanged. The four
         * behave the same way.
         */
        @JvmStatic fun relayFirstObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFourthObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySecondObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayThirdObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Each colour provider returns primaryColour and ignores the frame info, so a Lottie
         * colour property using it stays constant across all frames.
         */
        @JvmStatic fun provideColourFrameD(primaryColour: Int, frameInfo: LottieFrameInfo<Int>) = primaryColour
        @JvmStatic fun provideColourFrameG(primaryColour: Int, frameInfo: LottieFrameInfo<Int>) = primaryColour
        @JvmStatic fun provideColourFrameH(primaryColour: Int, frameInfo: LottieFrameInfo<Int>) = primaryColour
        @JvmStatic fun provideColourFramec(primaryColour: Int, frameInfo: LottieFrameInfo<Int>) = primaryColour
        @JvmStatic fun provideColourFrameE(primaryColour: Int, frameInfo: LottieFrameInfo<Int>) = primaryColour
    }

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    /**
     * Inflates the Loading Fragment layout
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = LoadingScreenBinding.inflate(inflater, container, false)
        // Registering the ViewModel here ties its lifecycle callbacks to the fragment. This works
        // only because the ViewModel is a LifecycleObserver.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
        // are attached again to a new view.
        setupObservers()
    }

    override fun setupAnimations() {
        // Not required
    }

    /**
     * The fade starts from the panel's current alpha, not from 0. If it interrupts a fade-out
     * halfway, for example at alpha 0.4, it continues from 0.4 to 1 without a jump.
     */
    private fun getFadeInDimmerPanel(): ObjectAnimator =
        ObjectAnimator
            .ofFloat(
                binding.loadingDimmerPanel,
                View.ALPHA,
                binding.loadingDimmerPanel.alpha,
                1f,
            ).apply {
                interpolator = DecelerateInterpolator()
                duration = ANIMATION_DURATION
                // With auto-cancel, starting another ObjectAnimator on the same panel and the same
                // ALPHA property cancels this one. That way the fade-in and fade-out of the dimmer
                // never run at the same time.
                setAutoCancel(true)
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // Visibility is set when the animation starts, because the fade-out
                            // end handler leaves the panel GONE and a GONE view would not show its
                            // alpha changes.
                            binding.loadingDimmerPanel.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            // Not required
                        }
                    },
                )
            }

    /**
     * Runs from the panel's current alpha to 0 over 350 ms. It also auto-cancels any other alpha
     * animator on the panel.
     */
    private fun getFadeOutDimmerPanel(): ObjectAnimator =
        ObjectAnimator
            .ofFloat(
                binding.loadingDimmerPanel,
                View.ALPHA,
                binding.loadingDimmerPanel.alpha,
                0f,
            ).apply {
                interpolator = AccelerateInterpolator()
                duration = ANIMATION_DURATION
                setAutoCancel(true)
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Android calls onAnimationEnd after a cancel as well, so this reset
                            // also runs when a fade-in takes over. The null-safe binding covers
                            // the case where the view is already destroyed. The panel goes GONE
                            // while the other views only go INVISIBLE, so only the panel stops
                            // taking up layout space.
                            _binding?.run {
                                loadingMessagesContainer.visibility = View.INVISIBLE
                                loadingSubMessage.visibility = View.INVISIBLE
                                loadingDismissMessage.visibility = View.INVISIBLE
                                loadingCompleteAnimation.visibility = View.INVISIBLE
                                loadingDimmerPanel.visibility = View.GONE
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            // Not required
                        }
                    },
                )
            }

    /**
     * Has no auto-cancel, unlike the dimmer animators, so it can overlap with getFadeInMessages on
     * the same container if both run at once.
     */
    private fun getFadeOutMessages(): ObjectAnimator =
        ObjectAnimator
            .ofFloat(
                binding.loadingMessagesContainer,
                View.ALPHA,
                binding.loadingMessagesContainer.alpha,
                0f,
            ).apply {
                interpolator = AccelerateInterpolator()
                duration = ANIMATION_DURATION
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            _binding?.run {
                                loadingMessagesContainer.visibility = View.INVISIBLE
                                // Both message views are set back to VISIBLE here. That is the
                                // state updateText treats as its reset case, so the next message
                                // after a fade-out starts fresh in loadingMessage1.
                                loadingMessage1.visibility = View.VISIBLE
                                loadingMessage2.visibility = View.VISIBLE
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            // Not required
                        }
                    },
                )
            }

    private fun getFadeInMessages(): ObjectAnimator =
        ObjectAnimator
            .ofFloat(
                binding.loadingMessagesContainer,
                View.ALPHA,
                binding.loadingMessagesContainer.alpha,
                1f,
            ).apply {
                interpolator = DecelerateInterpolator()
                duration = ANIMATION_DURATION
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            binding.loadingMessagesContainer.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            // Not required
                        }
                    },
                )
            }

    /**
     * Always starts from alpha 1, whatever the current alpha is, and fades the sub message out.
     */
    private fun getFadeOutSubMessage(): ObjectAnimator =
        ObjectAnimator
            .ofFloat(
                binding.loadingSubMessage,
                View.ALPHA,
                1f,
                0f,
            ).apply {
                interpolator = AccelerateInterpolator()
                duration = ANIMATION_DURATION
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            _binding?.run {
                                loadingSubMessage.visibility = View.INVISIBLE
                                // Chains the dismiss message fade-in after the sub message has
                                // faded. The dismiss text therefore appears in the place the sub
                                // message just left.
                                getFadeInDismissMessage().start()
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            // Not required
                        }
                    },
                )
            }

    private fun getFadeInSubMessage(): ObjectAnimator =
        ObjectAnimator
            .ofFloat(
                binding.loadingSubMessage,
                View.ALPHA,
                binding.loadingSubMessage.alpha,
                1f,
            ).apply {
                interpolator = DecelerateInterpolator()
                duration = ANIMATION_DURATION
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            binding.loadingSubMessage.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            // Not required
                        }
                    },
                )
            }

    /**
     * Always runs from alpha 0 to 1, so it restarts from invisible each time it is created.
     */
    private fun getFadeInDismissMessage(): ObjectAnimator =
        ObjectAnimator
            .ofFloat(
                binding.loadingDismissMessage,
                View.ALPHA,
                0f,
                1f,
            ).apply {
                interpolator = DecelerateInterpolator()
                duration = ANIMATION_DURATION
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            binding.loadingDismissMessage.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // Not required
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            // Not required
                        }
                    },
                )
            }

    /**
     * Measures the view at the container's current width with unbounded height, so wrapped lines
     * count. For example, text that wraps onto two lines returns roughly two line heights. The
     * result is used as the sub message's Y offset, so the sub message sits below the current
     * headline.
     */
    private fun getTextViewHeight(textView: TextView): Int {
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(
                binding.loadingMessagesContainer.width,
                View.MeasureSpec.AT_MOST,
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        return textView.measuredHeight
    }

    /**
     * The two message views alternate as outgoing and incoming headline. The branch taken depends
     * on which views are VISIBLE: both visible means reset, only loadingMessage1 visible means
     * message 2 comes in, anything else means message 1 comes in.
     */
    private fun updateText(message: CharSequence) {
        var translationValue: Float
        if (binding.loadingMessage1.visibility == View.VISIBLE &&
            binding.loadingMessage2.visibility == View.VISIBLE
        ) {
            // Reset branch: there is no slide animation. Message 2 is hidden and cleared, and
            // message 1 takes the text directly.
            binding.loadingMessage2.visibility = View.GONE
            binding.loadingMessage1.text = message
            binding.loadingMessage2.text = ""
            translationValue = getTextViewHeight(binding.loadingMessage1).toFloat()
            // The offset is applied at once here. The shared tail below then animates from this
            // value to the same height, so in this branch nothing visibly moves.
            binding.loadingSubMessage.translationY = translationValue
        } else {
            // Message 1 slides out and is set GONE when its animation ends. Message 2 slides in
            // with the new text.
            if (binding.loadingMessage1.visibility == View.VISIBLE) {
                AnimationUtils
                    .loadAnimation(
                        requireContext(),
                        R.anim.animate_out_loading_text,
                    ).apply {
                        setAnimationListener(
                            object : AnimationListener {
                                override fun onAnimationEnd(animation: Animation) {
                                    _binding?.loadingMessage1?.visibility = View.GONE
                                }
                            },
                        )
                    }.let { animation ->
                        binding.loadingMessage1.startAnimation(animation)
                    }
                AnimationUtils
                    .loadAnimation(
                        requireContext(),
                        R.anim.animate_in_loading_text,
                    ).apply {
                        setAnimationListener(
                            object : AnimationListener {
                                override fun onAnimationStart(animation: Animation) {
                                    binding.loadingMessage2.visibility = View.VISIBLE
                                }
                            },
                        )
                    }.let { animation ->
                        binding.loadingMessage2.startAnimation(animation)
                    }
                // The text is set right after both animations start, so message 2's height is
                // measured with the new text.
                binding.loadingMessage2.text = message
                translationValue = getTextViewHeight(binding.loadingMessage2).toFloat()
                ObjectAnimator
                    .ofFloat(
                        binding.loadingSubMessage,
                        View.TRANSLATION_Y,
                        binding.loadingSubMessage.translationY,
                        translationValue,
                    ).apply {
                        // Moving up, to a smaller offset, waits 200 ms before starting, while
                        // moving down starts at once. For example, going from 120 to 60 holds for
                        // 200 ms and then moves over 200 ms, but going from 60 to 120 starts right
                        // away.
                        if (binding.loadingSubMessage.translationY > translationValue) {
                            startDelay = TRANSLATION_DURATION
                        }
                        duration = TRANSLATION_DURATION
                        interpolator = DecelerateInterpolator()
                    }.start()
                // The early return skips the shared tail, which always writes to loadingMessage1.
                // Without it, the outgoing view would be overwritten with the new text.
                return
            } else {
                // Opposite swap: message 2 slides out and becomes GONE, and message 1 slides in.
                // The text for message 1 is set in the shared tail below.
                AnimationUtils
                    .loadAnimation(
                        requireContext(),
                        R.anim.animate_out_loading_text,
                    ).apply {
                        setAnimationListener(
                            object : AnimationListener {
                                override fun onAnimationEnd(animation: Animation) {
                                    _binding?.loadingMessage2?.visibility = View.GONE
                                }
                            },
                        )
                    }.let { animation ->
                        binding.loadingMessage2.startAnimation(animation)
                    }
                AnimationUtils
                    .loadAnimation(
                        requireContext(),
                        R.anim.animate_in_loading_text,
                    ).apply {
                        setAnimationListener(
                            object : AnimationListener {
                                override fun onAnimationStart(animation: Animation) {
                                    binding.loadingMessage1.visibility = View.VISIBLE
                                }
                            },
                        )
                    }.let { animation ->
                        binding.loadingMessage1.startAnimation(animation)
                    }
            }
        }
        // The reset path and the path where loadingMessage1 comes in reach this point, so
        // loadingMessage1 ends up holding the newest message there.
        binding.loadingMessage1.text = message
        // The measurement runs after the text is set, so the offset matches the new headline's
        // wrapped height.
        translationValue = getTextViewHeight(binding.loadingMessage1).toFloat()
        ObjectAnimator
            .ofFloat(
                binding.loadingSubMessage,
                View.TRANSLATION_Y,
                binding.loadingSubMessage.translationY,
                translationValue,
            ).apply {
                // Uses the same delay rule as the branch above: an upward move waits 200 ms.
                if (binding.loadingSubMessage.translationY > translationValue) {
                    startDelay = TRANSLATION_DURATION
                }
                duration = TRANSLATION_DURATION
                interpolator = DecelerateInterpolator()
            }.start()
    }

    /**
     * Runs again on every colour emission. Text and panel colours switch together between the Dark
     * and Light resource sets, based on whether UiUtility.isColourLegible accepts primaryColour
     * against impact_background.
     */
    private fun setupLoadingAnimations(primaryColour: Int) {
        // Set view colours
        if (UiUtility.isColourLegible(primaryColour, ContextCompat.getColor(requireContext(), R.color.impact_background))
        ) {
            // Dark set: panel background, sub message colour and one shared colour for both
            // headlines and the dismiss text.
            binding.loadingDimmerPanel.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.loadingDimmerPanelBackgroundDark),
            )
            binding.loadingSubMessage.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.loadingSubMessageColourDark),
            )

            val loadingTextColour = ContextCompat.getColor(requireContext(), R.color.loadingTextColourDark)
            binding.loadingMessage1.setTextColor(loadingTextColour)
            binding.loadingMessage2.setTextColor(loadingTextColour)
            binding.loadingDismissMessage.setTextColor(loadingTextColour)
        } else {
            // Light set: the same four views are coloured from the Light resources.
            binding.loadingDimmerPanel.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.loadingDimmerPanelBackgroundLight),
            )
            binding.loadingSubMessage.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.loadingSubMessageColourLight),
            )

            val loadingTextColour = ContextCompat.getColor(requireContext(), R.color.loadingTextColourLight)
            binding.loadingMessage1.setTextColor(loadingTextColour)
            binding.loadingMessage2.setTextColor(loadingTextColour)
            binding.loadingDismissMessage.setTextColor(loadingTextColour)
        }

        // Set animation colours
        val loadingProgressLottie =
            binding.loadingProgressAnimation.apply {
                // Infinite repeat lets the frame 0–16 range set by the show observer loop until a
                // dismiss extends it. That looping depends on this method having run first.
                repeatCount = LottieDrawable.INFINITE
            }
        val loadingTickLottie =
            binding.loadingCompleteAnimation
        loadingProgressLottie.apply {
            // The "**" wildcard matches every child under the named layer, so every colour in
            // these three layer subtrees is replaced by primaryColour.
            addValueCallback(
                KeyPath("Layer 2/hi Outlines", "**"),
                LottieProperty.COLOR,
            ) { primaryColour }
            addValueCallback(
                KeyPath("Layer 3/hi Outlines", "**"),
                LottieProperty.COLOR,
            ) { primaryColour }
            addValueCallback(
                KeyPath("Layer 3/hi Outlines 2", "**"),
                LottieProperty.COLOR,
            ) { primaryColour }
        }
        loadingTickLottie.apply {
            addValueCallback(
                KeyPath("Shape Layer 1", "**"),
                LottieProperty.COLOR,
            ) { primaryColour }
            addValueCallback(
                KeyPath("Shape Layer 2", "**"),
                LottieProperty.COLOR,
            ) { primaryColour }
            // This layer does not take primaryColour. It takes the Dark text colour when the
            // legibility check of primaryColour against loadingTextColourDark passes, and the
            // Light one otherwise. The lambda runs while the animation renders, so it needs the
            // fragment to still have a context.
            addValueCallback(
                KeyPath("Shape Layer 3", "**"),
                LottieProperty.COLOR,
            ) { _ ->
                ContextCompat.getColor(
                    requireContext(),
                    if (UiUtility.isColourLegible(
                            primaryColour,
                            ContextCompat.getColor(requireContext(), R.color.loadingTextColourDark),
                        )
                    ) {
                        R.color.loadingTextColourDark
                    } else {
                        R.color.loadingTextColourLight
                    },
                )
            }
        }
    }

    private fun setupObservers() {
        viewModel.apply {
            // The emitted value is ignored; any emission shows the overlay and restarts the
            // progress animation.
            progressShowLiveData.observe(viewLifecycleOwner) {
                getFadeInDimmerPanel().start()
                binding.loadingProgressAnimation.apply {
                    // Only frames 0 to 16 play. Combined with infinite repeat, this makes an
                    // open-ended loading loop until the dismiss observer raises the maximum frame.
                    setMinAndMaxFrame(0, 16)
                    playAnimation()
                }
            }
            progressDismissLiveData.observe(viewLifecycleOwner) {
                // Only a value of exactly true runs the tick sequence. False or null fades the
                // panel straight out with no tick.
                if (it == true) {
                    binding.loadingProgressAnimation.apply {
                        // Raising the maximum to frame 67 lets the loop reach the end section.
                        // animatedFraction is relative to the 0–67 range, so 0.8 is about frame
                        // 53.6.
                        setMaxFrame(67)
                        addAnimatorUpdateListener { valueAnimator ->
                            // Near the end of the progress animation, swap to the completion tick
                            if (valueAnimator.animatedFraction > 0.8) {
                                // Removing every update listener on this view makes the block run
                                // once, not on each later frame. It also drops any other update
                                // listeners attached to this view.
                                removeAllUpdateListeners()
                                getFadeOutMessages().start()
                                getFadeOutSubMessage().start()
                                binding.loadingCompleteAnimation.visibility = View.VISIBLE
                                binding.loadingCompleteAnimation.playAnimation()
                            }
                        }
                    }
                    binding.loadingCompleteAnimation.apply {
                        // When the tick passes 80% of its run, the dimmer fades out. Its end
                        // handler then hides the messages, the tick and the panel, which ends the
                        // overlay.
                        addAnimatorUpdateListener { valueAnimator ->
                            if (valueAnimator.animatedFraction > 0.8) {
                                removeAllUpdateListeners()
                                getFadeOutDimmerPanel().start()
                            }
                        }
                    }
                } else {
                    // The non-success path also hides everything through the fade-out end handler,
                    // but the tick and dismiss message never appear.
                    getFadeOutDimmerPanel().start()
                }
            }
            progressTextLiveData.observe(viewLifecycleOwner) {
                // The state must not be null, but a null current message becomes an empty string.
                // The sub message and dismiss texts are set after updateText runs, so the sub
                // message's offset is worked out from the headline alone.
                updateText(it!!.currentMessage ?: "")
                binding.loadingSubMessage.text = it.currentSubMessage
                binding.loadingDismissMessage.text = it.currentDismissMessage

                // Both fades start from the current alpha. When they repeat during an ongoing load
                // they move only as far as needed, and a fully visible view stays at 1.
                getFadeInSubMessage().start()
                getFadeInMessages().start()
            }
            primaryColourLiveData.observe(viewLifecycleOwner) {
                // Colours and the progress loop settings are applied each time a primary colour
                // arrives.
                setupLoadingAnimations(it)
            }
        }
    }
}
