/*
 * Shows a paged list of loyalty card transactions and switches between loading, success, no-data
 * and error screens. onViewCreated builds the views and asks LoyaltyController for page 0. Results
 * come back as event-bus events to the two handle methods, which either fade in a full screen or
 * change footers on the list. The firstLoad flag separates the first fetch (which saves the
 * balance, sets the page count and skips pages whose amounts are all zero) from later pages
 * requested by the inner ScrollListener. currentPage, totalPages, isLoading and isErrorState are
 * shared between the handlers and that listener, and the animators and timer task are kept in
 * fields so onDestroyView can cancel them.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.animation.addListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.RewardsBinding
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.adapters.LoyaltyCardTransactionsRecyclerAdapter
import com.ralvirex.premiumapp3.ui.adapters.PaginationScrollListener
import com.ralvirex.premiumapp3.ui.adapters.RewardRecyclerListener
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the click listener for the error screen's try-again button and as the adapter's
 * RewardRecyclerListener for footer retry and info clicks.
 */
class RewardsFragment : BaseFragment<RewardsBinding>(), View.OnClickListener, RewardRecyclerListener {

    /**
     * Created in updateUI and used with !! in several paths, so those paths rely on updateUI
     * having run first.
     */
    private var transactionsAdapter: LoyaltyCardTransactionsRecyclerAdapter? = null
    /**
     * Zero-based number of the page most recently requested. It is advanced by loadMoreItems and
     * by the all-zero skip, and is reused as-is by both retry paths.
     */
    private var currentPage = START_PAGE
    /**
     * Set on each first-load response from totalCount / 50 + 1. For example, totalCount 120 gives
     * 3 pages, numbered 0 to 2.
     */
    private var totalPages = 0
    /**
     * Set to true by loadMoreItems and cleared by either response handler; ScrollListener reports
     * it through isLoading().
     */
    private var isLoading = false
    /**
     * Set when a page fails while the loading footer is showing. Cleared by a successful response
     * or by animateErrorViewsOut.
     */
    private var isErrorState = false

    /**
     * Held in fields only so onDestroyView can stop them.
     */
    private var animateInSuccess: ValueAnimator? = null
    private var animateInError: ValueAnimator? = null
    private var animateOutError: ValueAnimator? = null

    /**
     * The delayed swap from loading footer to retry footer, scheduled by the error handler.
     */
    private var timerTask: TimerTask? = null

    /* Initial load to avoid loading footer on first page */
    private var firstLoad = true
    /**
     * loadMoreItems ignores its first call and only clears this flag, so that call neither adds a
     * footer nor requests a page.
     */
    private var firstScroll = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RewardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Insets and the adapter are set up before the first request, so the adapter exists before any
     * response event reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEventInset()
        updateUI()

        // Matches the initial value of currentPage, so a retry of a failed first load asks for the
        // same page.
        LoyaltyController.getLoyaltyCardTransactions(START_PAGE)

        EVENT_SET_ACTION_BAR_TITLE(
                navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )
        EVENT_SHOW_MAP(false)
    }

    /**
     * When the success screen is visible, the transitions are swapped to a scale-and-fade of that
     * screen before popping. Otherwise the sets from setupAnimations are used.
     */
    override fun onBackKeyPressed() {
        if (binding.rewardsSuccessScreen.root.visibility == View.VISIBLE) {
            backAnimationSetup()
        }
        PresentationController.popBackStack()
    }

    /**
     * Cancels any running animator and removes its update listeners, which capture the binding,
     * before the base class handles view teardown.
     */
    override fun onDestroyView() {
        if (animateInSuccess != null) {
            if (animateInSuccess!!.isRunning)
                animateInSuccess!!.cancel()
            animateInSuccess!!.removeAllUpdateListeners()
        }
        if (animateInError != null) {
            if (animateInError!!.isRunning)
                animateInError!!.cancel()
            animateInError!!.removeAllUpdateListeners()
        }
        if (animateOutError != null) {
            if (animateOutError!!.isRunning)
                animateOutError!!.cancel()
            animateOutError!!.removeAllUpdateListeners()
        }

        animateInSuccess = null
        animateInError = null
        animateOutError = null

        // Stops the delayed footer swap from running after the view is gone.
        timerTask?.cancel()

        super.onDestroyView()
    }

    /**
     * Both sets run for DURATION (350 ms). Entering slides the title down and scale-fades the
     * progress view; leaving also scale-fades the error screen.
     */
    override fun setupAnimations() {
        val enterTransitionSet = TransitionSet().apply {
            duration = DURATION
            interpolator = DecelerateInterpolator()
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.rewardsTitle)
            })
            addTransition(ScaleAndFade().apply {
                addTarget(R.id.rewardsProgress)
            })
        }
        enterTransition = enterTransitionSet
        reenterTransition = enterTransitionSet

        val exitTransitionSet = TransitionSet().apply {
            duration = DURATION
            interpolator = AccelerateInterpolator()
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.rewardsTitle)
            })
            addTransition(ScaleAndFade().apply {
                addTarget(R.id.rewardsErrorScreen)
                addTarget(R.id.rewardsProgress)
            })
        }
        exitTransition = exitTransitionSet
        returnTransition = exitTransitionSet
    }

    override fun onClick(view: View) {
        // Uses _binding?. so a click that arrives after the view is destroyed does nothing.
        _binding?.apply {
            when (view) {
                rewardsErrorScreen.rewardsErrorTryAgain -> {
                    tryAgainErrorOnClick()
                }
            }
        }
    }

    /**
     * Hide the error screen and request the transactions again
     */
    private fun tryAgainErrorOnClick() {
        // Blocks repeated taps while the error screen fades out; animateErrorViewsIn turns clicks
        // back on when it ends.
        binding.rewardsErrorScreen.rewardsErrorTryAgain.isClickable = false
        animateErrorViewsOut()
    }

    /**
     * Requests currentPage again without advancing it, because loadMoreItems already advanced it
     * before the request that failed.
     */
    override fun onRetryClick(retryBtn: View) {
        retryBtn.isClickable = false

        transactionsAdapter!!.removeRetryFooter()
        transactionsAdapter!!.addLoadingFooter()
        LoyaltyController.getLoyaltyCardTransactions(currentPage)
    }

    override fun onShowInfoClick() {
        PresentationController.showRewardsInfoDialogFragment()
    }

    private fun updateUI() {
        // The same layout manager instance goes to both the recycler and ScrollListener, so the
        // listener reads the recycler's real positions.
        val layoutManager = LinearLayoutManager(requireContext())

        binding.apply {
            rewardsErrorScreen.apply {
                rewardsErrorTryAgain.setTextColor(ColorStateList.valueOf(SettingsController.loyaltyColour))
                rewardsErrorGiftStars.setImageBitmap(applyGraphicToGradient(R.drawable.ic_gift_stars, ImageController.RewardGraphic.STARS))
                rewardsErrorGiftImage.setImageBitmap(applyGraphicToGradient(R.drawable.ic_gift, ImageController.RewardGraphic.GIFT))
                rewardsErrorLine.apply {
                    setImageBitmap(applyGraphicToGradient(R.drawable.ic_rewards_line, ImageController.RewardGraphic.LINE))
                    background = ImageController.getRewardsGradientDrawable(0f)
                }
                rewardsErrorTryAgain.setOnClickListener(this@RewardsFragment)
            }

            transactionsAdapter = LoyaltyCardTransactionsRecyclerAdapter(this@RewardsFragment)
            rewardsSuccessScreen.rewardsTransactionsRecycler.apply {
                adapter = transactionsAdapter
                setLayoutManager(layoutManager)
                addOnScrollListener(ScrollListener(layoutManager))
            }
            rewardsProgress.start()
        }
    }

    /**
     * Turns the drawable resource into a bitmap and passes it through
     * ImageController.addRewardsGradient for the given graphic kind.
     */
    private fun applyGraphicToGradient(drawableResId: Int, graphic: ImageController.RewardGraphic) =
            ImageController.addRewardsGradient(ImageController.getBitmapFromDrawableResource(requireContext(), drawableResId), graphic)

    /**
     * After a DURATION delay, fades the error screen from 0 to 1 while the progress view fades
     * from 1 to 0. When it ends, it hides the progress view and re-enables try-again.
     */
    private fun animateErrorViewsIn() {
        // The binding is captured once so every callback works on the same instance. The end
        // callback checks _binding and skips its work once the view is gone.
        val rewardsBinding = binding
        animateInError = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = DURATION
            interpolator = DecelerateInterpolator()
            duration = DURATION
            addUpdateListener { updateErrorScreenInAlpha(rewardsBinding, it) }
            addListener(onStart = {
                rewardsBinding.rewardsErrorScreen.root.visibility = View.VISIBLE
            })
            addListener(onEnd = {
                if (_binding != null) {
                    rewardsBinding.rewardsProgress.visibility = View.GONE
                    rewardsBinding.rewardsErrorScreen.rewardsErrorTryAgain.isClickable = true
                }
            })
            start()
        }
    }

    /**
     * Fades the error screen out and the progress view in, with no delay. The request for
     * currentPage is sent only after the fade ends and only while the view exists. If earlier
     * all-zero pages were skipped, currentPage may be above 0 here.
     */
    private fun animateErrorViewsOut() {
        isErrorState = false
        animateOutError = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = DURATION
            val rewardsBinding = binding
            addUpdateListener { updateErrorScreenOutAlpha(rewardsBinding, it) }
            addListener(onStart = {
                rewardsBinding.rewardsProgress.visibility = View.VISIBLE
            })
            addListener(onEnd = {
                if (_binding != null) {
                    rewardsBinding.rewardsErrorScreen.root.visibility = View.GONE
                    LoyaltyController.getLoyaltyCardTransactions(currentPage)
                }
            })
            start()
        }
    }

    /**
     * Cross-fades the target in and the progress view out. The title is not faded; it is simply
     * hidden when the fade ends.
     */
    private fun animateSuccessViewsIn(targetView: View, titleView: View, progressBarView: View) {
        animateInSuccess = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = DURATION
            interpolator = DecelerateInterpolator()
            duration = DURATION
            addUpdateListener { updateSuccessScreenAlpha(targetView, progressBarView, it) }
            addListener(onStart = { targetView.visibility = View.VISIBLE })
            addListener(onEnd = {
                _binding?.apply {
                    progressBarView.visibility = View.GONE
                    titleView.visibility = View.GONE
                }
            })
            start()
        }
    }

    /**
     * Set the animations up for the success screen when navigating back
     */
    private fun backAnimationSetup() {
        // Replaces the exit and return sets that setupAnimations assigned.
        val scaleAndFade = ScaleAndFade().apply { addTarget(R.id.rewardsSuccessScreen) }
        exitTransition = scaleAndFade
        returnTransition = scaleAndFade
    }

    private fun isValidAmount(amount: Double): Boolean {
        // Exact comparison with 0.0. Callers map a null amount to 0.0, so a null amount also
        // counts as invalid.
        return amount != INVALID_AMOUNT
    }

    /* Events */
    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        // While firstLoad is true, each response saves the balance, sets up the adapter and
        // recomputes totalPages before choosing among no-data, skip-to-next-page and show-list.
        // Later responses only append to the list.
        val transactionsSuccess = event.payload
        val transactions = transactionsSuccess.transactions!!
        if (firstLoad) {
            /* Get pre balance before updating local balance */
            val preLoyaltyBalance = PreferencesController.loadLoyaltyBalance()
            val loyaltyRewardScheme = event.payload.loyaltyRewardScheme!!

            val newLoyaltyBalance = loyaltyRewardScheme.balance!!

            PreferencesController.saveLoyaltyBalance(newLoyaltyBalance)

            totalPages = transactionsSuccess.totalCount / 50 + 1
            val lastPage = totalPages - 1

            transactionsAdapter?.apply {
                setSchemeType(loyaltyRewardScheme.isCashScheme)
                setBalance(newLoyaltyBalance)
                setRewardBalance(loyaltyRewardScheme.rewardBalance!!)
                setThreshold(loyaltyRewardScheme.rewardThreshold!!)
                setRewardPerUnit(loyaltyRewardScheme.rewardPerUnit!!)
                // The animation plays only when the balance has risen since the last save and one
                // of the two booking conditions holds. For example, a stored balance of 40 and a
                // new balance of 55 plays it if either condition is true.
                setPlayAnimation(preLoyaltyBalance < newLoyaltyBalance && (SettingsController.allowLoyaltyBelowQuote() || BookingController.isRewardBalanceGreaterThanQuote()))
            }

            // all() is true for an empty list, so an empty page counts as all zero.
            val allZero = transactions.all { !isValidAmount(amount = it.amount?.toDouble() ?: 0.0) }
            if (allZero && currentPage == lastPage) {
                /* All transactions are zero, so ignore them and show no data page instead */
                firstLoad = false

                binding.rewardsSuccessScreen.apply {
                    // Clearing the scroll listeners stops any further page requests while the
                    // no-data message is shown.
                    rewardsTransactionsRecycler.clearOnScrollListeners()
                    rewardsNoDataDivider.visibility = View.VISIBLE
                    rewardsNoDataTxt.visibility = View.VISIBLE
                }
                binding.apply {
                    animateSuccessViewsIn(rewardsSuccessScreen.root, rewardsTitle, rewardsProgress)
                }
            } else if (allZero && currentPage < lastPage) {
                /* Nothing to show on this page, so request the next one */
                currentPage += 1
                // firstLoad stays true, so the response for the next page goes through the
                // first-load branch again. With 3 pages and page 0 all zero, page 1 is requested
                // and handled the same way.
                LoyaltyController.getLoyaltyCardTransactions(currentPage)
            } else {
                /* Filter out zero transactions for display */
                firstLoad = false

                val nonZeroTransactions = transactions.filter { isValidAmount(amount = it.amount?.toDouble() ?: 0.0) }
                // Only non-zero rows are added. The success screen then fades in over the progress
                // view.
                transactionsAdapter!!.addAll(nonZeroTransactions)
                binding.apply {
                    animateSuccessViewsIn(rewardsSuccessScreen.root, rewardsTitle, rewardsProgress)
                }
            }
        } else {
            /* Filter out zero transactions for display */
            val nonZeroTransactions = transactions.filter { isValidAmount(amount = it.amount?.toDouble() ?: 0.0) }
            // Takes away the footer added by loadMoreItems before the new rows are appended.
            transactionsAdapter!!.removeLoadingFooter()
            transactionsAdapter!!.addAll(nonZeroTransactions)
        }
        // Clearing both flags lets ScrollListener ask for the next page.
        isLoading = false
        isErrorState = false
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR) {
        // The full error screen appears only when the first load fails. A later page shows its error
        // through the list footer instead.
        if (firstLoad) {
            // firstLoad stays true, so when try-again succeeds, the response is handled as the
            // first load.
            animateErrorViewsIn()
        }
        val adapter = transactionsAdapter
        // The footer check limits the delayed retry footer to failed later pages; after
        // RETRY_DELAY (1000 ms) the loading footer is replaced by a retry footer.
        if (adapter != null && adapter.isLoadingFooterAdded) {
            isErrorState = true
            timerTask = Timer.schedule(RETRY_DELAY) {
                transactionsAdapter?.removeLoadingFooter()
                transactionsAdapter?.addRetryFooter()
            }
        }
        // isErrorState stays true until a successful response or try-again resets it;
        // ScrollListener reports it through isErrorState().
        isLoading = false
    }

    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        _binding?.apply {
            if (PresentationController.hasInsets) {
                root.setPadding(0, PresentationController.topInset, 0, 0)
            }
        }
    }
    /* End Events */

    override val fragmentTag = FRAGMENT_TAG

    /**
     * Gives PaginationScrollListener read access to the fragment's paging state and requests the
     * next page when asked.
     */
    inner class ScrollListener(linearLayoutManager: LinearLayoutManager) : PaginationScrollListener(linearLayoutManager) {

        override fun isErrorState(): Boolean {
            return this@RewardsFragment.isErrorState
        }

        override fun isLastPage(): Boolean {
            // Pages are zero-based. Before the first response totalPages is 0, so the limit is -1
            // and this returns true for page 0.
            return currentPage >= totalPages - 1
        }

        override fun isLoading(): Boolean {
            return this@RewardsFragment.isLoading
        }

        /**
         * Advances currentPage before the request, so onRetryClick and try-again reuse this new
         * number after a failure.
         */
        override fun loadMoreItems() {
            /* know when to turn on load footer. Initial load displays different content (No data), so only attempt to load
            footer once the first set of data has been loaded */
            if (!firstScroll) {
                this@RewardsFragment.isLoading = true
                transactionsAdapter!!.addLoadingFooter()
                currentPage += 1

                LoyaltyController.getLoyaltyCardTransactions(currentPage)
            }
            firstScroll = false
        }
    }

    companion object {
        const val FRAGMENT_TAG = "RewardsFragment"

        private const val START_PAGE = 0
        private const val INVALID_AMOUNT = 0.0
        private const val RETRY_DELAY = 1000L
        private const val DURATION = 350L

        /**
         * Always builds a new fragment and hands it to PresentationController under FRAGMENT_TAG.
         */
        fun show() {
            val fragment = RewardsFragment()
            PresentationController.show(fragment, FRAGMENT_TAG)
        }

        /**
         * The two alphas always add up to 1. For example, an animated value of 0.3 gives the
         * target 0.3 and the progress view 0.7.
         */
        @JvmStatic fun updateSuccessScreenAlpha(targetView: View, progressBarView: View, animation: ValueAnimator) {
            targetView.alpha = animation.animatedValue as Float
            progressBarView.alpha = 1f - (animation.animatedValue as Float)
        }

        /**
         * Same body as updateErrorScreenInAlpha. Because the out animator runs from 1 to 0, the
         * error screen fades out while the progress view fades in.
         */
        @JvmStatic fun updateErrorScreenOutAlpha(binding: RewardsBinding, animation: ValueAnimator) {
            binding.rewardsErrorScreen.root.alpha = animation.animatedValue as Float
            binding.rewardsProgress.alpha = 1f - (animation.animatedValue as Float)
        }

        @JvmStatic fun updateErrorScreenInAlpha(binding: RewardsBinding, animation: ValueAnimator) {
            binding.rewardsErrorScreen.root.alpha = animation.animatedValue as Float
            binding.rewardsProgress.alpha = 1f - (animation.animatedValue as Float)
        }
    }
}
