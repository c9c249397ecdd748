package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.core.animation.doOnStart
import androidx.core.content.res.ResourcesCompat
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ApplyRewardBinding
import com.ralvirex.premiumapp3.databinding.ApplyRewardInvalidBalanceScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_LOYALTY_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.CustomTypefaceSpan
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter

import org.greenrobot.eventbus.Subscribe

/**
 * A [BaseFragment] subclass.
 * This fragment allows a user to apply their reward to a booking
 */
class ApplyRewardFragment : BaseFragment<ApplyRewardBinding>(), AnalyticsScreenReporter, View.OnClickListener {
    companion object {
        const val FRAGMENT_TAG = "ApplyRewardFragment"

        /**
         * Set the presentation controller to show a [ApplyRewardFragment]
         */
        fun show() {
            PresentationController.show(
                ApplyRewardFragment(),
                FRAGMENT_TAG
            )
        }

        @JvmStatic fun fadeScreenOnUpdate(screen: View, progress: View, animation: ValueAnimator) {
            screen.alpha = animation.animatedValue as Float
            progress.alpha = 1 - (animation.animatedValue as Float)
        }
    }

    override val className: String = "ApplyRewardFragment"
    override val fragmentTag: String
        get() = FRAGMENT_TAG
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val screenName: () -> String = { "ApplyReward" }

    /**
     * Animate the error messages out, and fetch transaction data again
     */
    private fun animateErrorViewsOut() {
        val screenBinding = binding
        val animation = ValueAnimator.ofFloat(1.0f, 0.0f)

        animation.apply {
            // Fade the error screen out while fading the progress view in
            addUpdateListener {
                screenBinding.applyRewardErrorScreen.root.alpha = it.animatedValue as Float
                screenBinding.applyRewardProgress.alpha = 1.0f - (it.animatedValue as Float)
            }
            duration = 350L
            interpolator = DecelerateInterpolator()
        }
        animation.doOnStart {
            // The progress view must be visible before its alpha starts rising, otherwise the
            // fade-in would not show.
            screenBinding.applyRewardProgress.visibility = View.VISIBLE
            backAnimationSetup()
        }
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Skipped if the view binding has been cleared before the fade finished, so no new
                // transaction request starts from a destroyed view.
                if (_binding != null) {
                    screenBinding.applyRewardErrorScreen.root.visibility = View.GONE
                    // Make a request for loyalty card transactions
                    LoyaltyController.getLoyaltyCardTransactions()
                    backAnimationSetup()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
        })
        animation.start()
    }

    /**
     * Animate the given screen or error messages into view
     * @param startingY the starting Y position of the 'reward view'
     * @param title the title over the 'reward view', will be used to animate in
     * @param screen the screen [View] that will be animated into view
     */
    private fun animateScreenIn(
        startingY: Float,
        title: View,
        screen: View,
        progress: View,
        doOnEnd: () -> Unit = {}
    ) {
        // setup fading out loading spinner and fading in data of view provided
        val screenAnim = ValueAnimator.ofFloat(0.0f, 1.0f)
        screenAnim.addUpdateListener {
            screen.alpha = it.animatedValue as Float
            // The progress view fades out exactly as the screen fades in, so their alphas always
            // sum to 1.
            progress.alpha = 1 - (it.animatedValue as Float)
        }
        screenAnim.doOnStart {
            screen.visibility = View.VISIBLE
            backAnimationSetup()
        }
        screenAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The animation can end after the view binding has been cleared. In that case, the
                // progress view and the doOnEnd callback are left untouched.
                if (_binding != null) {
                    progress.visibility = View.GONE
                    doOnEnd()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
        })
        screenAnim.interpolator = AccelerateInterpolator()
        // Delays the screen fade-in so the title starts sliding first.
        screenAnim.startDelay = 100L

        // setup sliding title into place
        val titleSliding = ValueAnimator.ofFloat(startingY, 0.0f)
        titleSliding.addUpdateListener { title.translationY = it.animatedValue as Float }
        titleSliding.doOnStart {
            title.translationY = startingY
            title.visibility = View.VISIBLE
            backAnimationSetup()
        }
        titleSliding.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (_binding != null) backAnimationSetup()
            }

            override fun onAnimationCancel(animation: Animator) {}
        })
        titleSliding.interpolator = DecelerateInterpolator()

        // The set's duration of 350 ms overrides the duration of both children. With the 100 ms
        // start delay, the screen fade ends 100 ms after the title has finished sliding.
        AnimatorSet().apply {
            playTogether(titleSliding, screenAnim)
            duration = 350L
        }.start()
    }

    private fun applyRewardOnClick() {
        // Show the progress view
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        with(BookingController) {
            setRewardPoppedUp()
            // Any promotion code is cleared before the loyalty check, so a reward and a promotion
            // code are not applied together.
            if (hasPromoCode()) {
                handlePromotionCodeChange(null)
            }
        }
        LoyaltyController.checkLoyalty()
    }

    //region Lifecycle methods
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ApplyRewardBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called with no event to apply whatever top inset is already known, because later inset
        // events only arrive when the insets change.
        handleEventInset()
        updateUI()

        // If we're showing the rewards dialog after having applied a reward to the booking fragment
        // don't perform a second call for loyalty card transactions, otherwise perform one
        if (!BookingController.useReward) LoyaltyController.getLoyaltyCardTransactions()

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    /**
     * Setup the enter and reenter transitions for the progress view
     */
    override fun setupAnimations() {
        val scale = ScaleAndFade()
        scale.addTarget(R.id.applyRewardProgress)
        scale.duration = 350L
        scale.interpolator = DecelerateInterpolator()
        // Only the progress view scales and fades in on enter and reenter. The result screens stay
        // hidden until their own animations run.
        enterTransition = scale
        reenterTransition = scale
    }
    //endregion

    override fun onBackKeyPressed() {
        if (isVisible) {
            logAction(AnalyticsController.ACTION.BACK)
            PresentationController.popBackStack()
        }
    }

    override fun onClick(view: View) {
        // Clicks arriving after the view binding has been cleared are ignored.
        with(_binding ?: return) {
            when (view) {
                validBalanceScreen.validBalanceApply -> {
                    logAction("ApplyReward")
                    applyRewardOnClick()
                }
                applyRewardErrorScreen.applyRewardErrorTryAgain -> tryAgainOnClick()
            }
        }
    }

    /**
     * Try getting information regarding transactions again, animate the loading view in to let the user know
     */
    private fun tryAgainOnClick() {
        // Blocks repeated taps from starting overlapping fades and duplicate requests. The error
        // handler makes the button clickable again once the error screen has animated back in.
        binding.applyRewardErrorScreen.applyRewardErrorTryAgain.isClickable = false
        animateErrorViewsOut()
    }

    /**
     * Rebuilds the exit and return transitions so they target only the views that are visible
     * right now. Because of this, it is called at every animation start and end that changes
     * visibility. The title slides up while the other views scale and fade.
     */
    fun backAnimationSetup() {
        val fade = ScaleAndFade()
        val slide = Slide(Gravity.TOP)
        val transitionGroup = TransitionSet().apply {
            duration = 350L
            interpolator = AccelerateInterpolator()
            addTransition(fade)
            addTransition(slide)
        }
        if (binding.validBalanceScreen.root.visibility == View.VISIBLE) {
            slide.addTarget(R.id.validBalanceTitle)
            fade.apply {
                addTarget(R.id.validBalanceDescription)
                addTarget(R.id.validBalanceStars)
                addTarget(R.id.validBalanceStars)
                addTarget(R.id.validBalanceCard)
                addTarget(R.id.validBalanceApply)
            }
        }
        if (binding.invalidBalanceScreen.root.visibility == View.VISIBLE) {
            slide.addTarget(R.id.invalidBalanceTitle)
            fade.apply {
                addTarget(R.id.invalidBalanceDescription)
                addTarget(R.id.invalidBalanceStars)
                addTarget(R.id.invalidBalanceCard)
                addTarget(R.id.invalidBalanceCard)
            }
        }
        if (binding.applyRewardErrorScreen.root.visibility == View.VISIBLE) {
            slide.addTarget(R.id.applyRewardErrorTitle)
            fade.apply {
                addTarget(R.id.applyRewardErrorLoad)
                addTarget(R.id.applyRewardErrorPlease)
                addTarget(R.id.applyRewardErrorTryAgain)
                addTarget(R.id.applyRewardErrorGiftStars)
                addTarget(R.id.applyRewardErrorGiftImage)
                addTarget(R.id.applyRewardErrorLine)
            }
        }
        if (binding.applyRewardProgress.visibility == View.VISIBLE) {
            fade.addTarget(R.id.applyRewardProgress)
        }
        exitTransition = transitionGroup
        returnTransition = transitionGroup
    }

    //region Event Bus
    @Subscribe
    fun handle(event: EVENT_SEARCH_LOYALTY_RESPONSE) {
        // The progress view shown on apply is dismissed for both outcomes.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (event.isSuccess) {
            // Setting this makes the fragment skip its own transactions fetch when it is
            // recreated, as checked in onViewCreated.
            BookingController.useReward = true
            PresentationController.showRewardAppliedDialogFragment()
            // The back stack is only popped while this fragment is visible. The dialog and the
            // useReward flag are still set when it is not.
            if (isVisible) {
                PresentationController.popBackStack("BookingFragment")
            }
        } else {
            // A failed check clears the reward flag, so a later visit fetches transactions again.
            BookingController.useReward = false
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                R.string.loyalty_failed_title,
                R.string.loyalty_failed_message,
                R.string.loyalty_failed_ok,
                style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON
            )
            if (isVisible) {
                PresentationController.popBackStack("BookingFragment")
            }
        }
    }

    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        // Does nothing before the view exists or before any insets are known.
        if (_binding != null && PresentationController.hasInsets) {
            binding.root.setPadding(0, PresentationController.topInset, 0, 0)
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        // We got the user loyalty data successfully lets now determine if they can use their points
        // First get their current balance and whether or not they can use their points (if less than the quote)
        val userBalance = LoyaltyController.balance
        // This holds the setting for whether loyalty may be used below the quote, not a comparison
        // with the balance.
        val userBalanceLessThanQuote = SettingsController.allowLoyaltyBelowQuote()

        with(SettingsController) {
            // If the user has enough loyalty to cover their points then let them use their balance
            if ((userBalanceLessThanQuote && userBalance > 0) || BookingController.isRewardBalanceGreaterThanQuote()) {
                with(binding.validBalanceScreen) {
                    // If there's a reward then show the value as there should be one
                    validBalanceValue.text =
                        PaymentUtility.getFormattedPrice(defaultCurrency, userBalance)
                    // Convoluted calculation of returning a float representing the y position to
                    // translate the title to start from (probably above the visible drawing area)
                    val animationStartingY = validBalanceTitle.run { -(this.height + this.y) }
                    val titleView = validBalanceTitle
                    val validScreenBinding = root
                    val progress = binding.applyRewardProgress
                    animateScreenIn(animationStartingY, titleView, validScreenBinding, progress)
                }
            } else {
                // These !! reads throw if the success payload lacks a reward scheme or any of its
                // three values. The valid-balance branch above never reads them.
                with (event.payload.loyaltyRewardScheme!!) {
                    val rewardBalance = this.rewardBalance!!
                    val rewardThreshold = this.rewardThreshold!!
                    val rewardPerUnit = this.rewardPerUnit!!
                    // Every branch of the when below assigns this before it is read for the title
                    // animation.
                    lateinit var invalidBalanceScreen: ApplyRewardInvalidBalanceScreenBinding

                    // The first matching branch wins. The cash-scheme case is only reached when
                    // the setting allows balances below the quote and rewardPerUnit differs from
                    // rewardThreshold.
                    when {
                        !userBalanceLessThanQuote -> {
                            // Tell the user that the current booking doesn't allow for rewards below a threshold
                            invalidBalanceScreen = binding.invalidBalanceScreen
                            with(invalidBalanceScreen) {
                                invalidBalanceValue.text =
                                    PaymentUtility.getFormattedPrice(defaultCurrency, userBalance)

                                invalidBalanceDescription.text =
                                    getString(R.string.apply_reward_journey_balance_description)
                            }
                        }
                        rewardPerUnit == rewardThreshold -> {
                            // If the balance threshold is the same as the per unit threshold
                            invalidBalanceScreen = binding.invalidBalanceScreen
                            with(invalidBalanceScreen) {
                                invalidBalanceValue.text =
                                    PaymentUtility.getFormattedPrice(defaultCurrency, 0.0)

                                invalidBalanceDescription.text = ""
                            }
                        }
                        event.payload.loyaltyRewardScheme!!.isCashScheme -> {
                            // Tell the user that the balance threshold was greater than their current balance
                            invalidBalanceScreen = binding.invalidBalanceScreen
                            with(invalidBalanceScreen) {
                                invalidBalanceValue.text =
                                    PaymentUtility.getFormattedPrice(defaultCurrency, rewardBalance)

                                invalidBalanceDescription.text =
                                    getString(
                                        R.string.apply_reward_invalid_balance_description,
                                        PaymentUtility.getFormattedPrice(defaultCurrency, rewardThreshold)
                                    )
                            }
                        }
                        else -> {
                            // Singular wording is used only when the balance is exactly 1.0.
                            val plural = if (rewardBalance == 1.0) R.string.reward_any_pt else R.string.reward_any_pts
                            val balance = FormatUtility.getDecimalFormat().format(rewardBalance)
                            val balanceString = getString(plural, balance)
                            val balanceStringBuilder = SpannableString(balanceString)

                            // Only add the spans when there is text after the balance
                            if (balance.length < balanceString.length) {
                                // Change the font and the size for the pts part of the string
                                val font = ResourcesCompat.getFont(requireContext(), R.font.ralvirex)
                                val ralvirexBoldSpan = CustomTypefaceSpan(Typeface.create(font, Typeface.NORMAL))
                                // The styled range starts at balance.length + 1, which assumes the
                                // formatted string opens with the number followed by one separator
                                // character. For example, "12 pts" has a balance length of 2, so
                                // both spans cover indices 3 to 6, the "pts" part. The length
                                // guard above skips the spans when the string holds nothing after
                                // the number.
                                balanceStringBuilder.setSpan(
                                    ralvirexBoldSpan, balance.length + 1, balanceString.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                balanceStringBuilder.setSpan(
                                    RelativeSizeSpan(0.5f), balance.length + 1, balanceString.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }

                            // Tell the user that the balance threshold was greater than their current balance
                            invalidBalanceScreen = binding.invalidBalanceScreen
                            with(invalidBalanceScreen) {
                                invalidBalanceValue.text = balanceStringBuilder

                                invalidBalanceDescription.text =
                                    getString(
                                        R.string.apply_reward_invalid_balance_description,
                                        getString(
                                            if (rewardThreshold == 1.0) R.string.reward_one_pt else R.string.reward_any_pts,
                                            FormatUtility.getDecimalFormat().format(rewardThreshold)
                                        )
                                    )
                            }
                        }
                    }

                    // Convoluted calculation of returning a float representing the y position to
                    // slide the title to start from (probably above the visible drawing area)
                    val animationStartingY = invalidBalanceScreen.invalidBalanceTitle.run {
                        -(this.height + this.y)
                    }
                    val title = invalidBalanceScreen.invalidBalanceTitle
                    val screen = invalidBalanceScreen.root
                    val progress = binding.applyRewardProgress

                    // Animate the invalid balance screen into view
                    animateScreenIn(
                        animationStartingY,
                        title,
                        screen,
                        progress
                    )
                }
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR) = with(binding.applyRewardErrorScreen) {
        // Get the starting y position for the title
        val errorScreenStartingY = -(applyRewardErrorTitle.height + applyRewardErrorTitle.y)
        val title = applyRewardErrorTitle
        val screen = root
        val progress = binding.applyRewardProgress

        // Animate the error screen into view and enable the 'try again' button once done
        animateScreenIn(
            errorScreenStartingY,
            title,
            screen,
            progress
        ) {
            // The error screen is the only place that turns the 'try again' button back on.
            applyRewardErrorTryAgain.isClickable = true
        }
    }
    //endregion

    /**
     * Update the UI with the reward graphics and styling
     */
    private fun updateUI() = with(ImageController) {
        // Base view setup for rewards, gradient bitmap of stars for error/ invalid / valid screens and such
        val context: Context = requireContext()
        val initialStarsDrawable = getBitmapFromDrawableResource(context, R.drawable.ic_gift_stars)
        // One gradient star bitmap is built once and shared by the stars image on all three
        // screens.
        val starsGraphic = addRewardsGradient(initialStarsDrawable, ImageController.RewardGraphic.STARS)

        // Invalid screen setup
        with(binding.invalidBalanceScreen) {
            invalidBalanceStars.setImageBitmap(starsGraphic)
        }

        // Valid screen setup
        with(binding.validBalanceScreen) {
            validBalanceApply.background = getRewardsGradientDrawable(validBalanceApply.radius)
            validBalanceStars.setImageBitmap(starsGraphic)
            validBalanceApply.setOnClickListener(this@ApplyRewardFragment)
            validBalanceApplyTxt.setTextColor(SettingsController.loyaltyContrastColour)
        }

        // Error screen setup
        with(binding.applyRewardErrorScreen) {
            applyRewardErrorTryAgain.setTextColor(ColorStateList.valueOf(SettingsController.loyaltyColour))
            applyRewardErrorTryAgain.setOnClickListener(this@ApplyRewardFragment)
            applyRewardErrorGiftStars.setImageBitmap(starsGraphic)
            applyRewardErrorGiftImage.setImageBitmap(
                addRewardsGradient(
                    getBitmapFromDrawableResource(context, R.drawable.ic_gift),
                    ImageController.RewardGraphic.GIFT
                )
            )
            applyRewardErrorLine.setImageBitmap(
                addRewardsGradient(
                    getBitmapFromDrawableResource(context, R.drawable.ic_rewards_line),
                    ImageController.RewardGraphic.LINE
                )
            )
            // A radius of 0.0 gives the line a square-cornered gradient background.
            applyRewardErrorLine.background = getRewardsGradientDrawable(0.0f)
        }
        binding.applyRewardProgress.start()
    }
}
