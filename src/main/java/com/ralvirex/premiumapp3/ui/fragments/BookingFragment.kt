/*
 * Drives the booking screen from a BookingViewModel: view-model LiveData values are pushed into
 * the views, and clicks, page changes and layout sizes are reported back. The view model is
 * registered as an observer of the fragment lifecycle. Each view-model value is watched through
 * the view lifecycle and applied straight to the binding, or through reusable animators for marker
 * fades, the payment-required card and the pickup-type indicators. The payment and date icons
 * wobble in a self-restarting loop that keeps running while a boolean flag stays set. Map points
 * from the view model place the address markers, clamped near the screen edges, and the route
 * arch.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.animation.doOnEnd
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Observer
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingScreenBinding
import com.ralvirex.premiumapp3.ui.adapters.CarTypePageAdapter
import com.ralvirex.premiumapp3.utils.OnPageScrollStateChanged
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.getDpToPx
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel
import com.mikepenz.iconics.utils.colorInt
import kotlin.collections.toFloatArray
import kotlin.math.abs

class BookingFragment : BaseFragment<BookingScreenBinding>(), ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        /**
         * Delegates to BookingViewModel.show with this fragment's tag.
         */
        fun show() {
            BookingViewModel.show(FRAGMENT_TAG)
        }
        const val FRAGMENT_TAG = "BookingFragment"
        /**
         * Pixel sizes from getDpToPx, computed once when the companion is first used; movePoint
         * uses them to clamp markers near the screen edges.
         */
        private val MARKER_PADDING = getDpToPx(58)
        private val MARKER_EDGE = getDpToPx(8)
        private val LEFT_MARKER_EDGE = getDpToPx(66)

        private const val MAX_X = 10f
        private const val MAX_ROTATE = 10f
        private const val WOBBLE_DURATION = 2000L
        private const val WOBBLE_START_DELAY_SHORT = 2000L

        /**
         * Each of these helpers only invokes callback with value and returns its result.
         */
        @JvmStatic fun forwardObserverCallback17(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback18(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback19(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback20(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback21(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback22(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback23(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback24(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback25(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback26(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback27(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback28(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback29(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback30(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback31(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback32(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback33(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback34(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback35(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback36(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback37(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback38(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback39(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback40(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback41(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback42(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback43(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObserverCallback44(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * These helpers pass a click to the same view-model handler that the matching listener in
         * setupListeners calls; the view argument is ignored.
         */
        @JvmStatic fun forwardPickupClick(fragment: BookingFragment, view: View) = fragment.viewModel.onPickupClicked()
        @JvmStatic fun forwardDestinationClick(fragment: BookingFragment, view: View) = fragment.viewModel.onDestinationClicked()
        @JvmStatic fun forwardPaymentClick(fragment: BookingFragment, view: View) = fragment.viewModel.onPaymentClicked()
        @JvmStatic fun forwardTimeClick(fragment: BookingFragment, view: View) = fragment.viewModel.onTimeClicked()
        @JvmStatic fun forwardNoteClick(fragment: BookingFragment, view: View) = fragment.viewModel.onNoteClicked()
        @JvmStatic fun forwardCenterOnIconsClick(fragment: BookingFragment, view: View) = fragment.viewModel.onCenterOnIconsClicked()
        @JvmStatic fun forwardPlaceBookingClick(fragment: BookingFragment, view: View) = fragment.viewModel.onPlaceBookingClicked()
        @JvmStatic fun forwardPaymentRequiredClick(fragment: BookingFragment, view: View) = fragment.viewModel.onPaymentRequiredClicked()
        @JvmStatic fun forwardLoyaltyClick(fragment: BookingFragment, view: View) = fragment.viewModel.onLoyaltyClicked()
        /**
         * Same update as the update listener of pickupMarkerFadeAnimation: it writes the animated
         * value as the alpha and does nothing once the binding is cleared.
         */
        @JvmStatic fun updatePickupMarkerAlpha(fragment: BookingFragment, animator: ValueAnimator) { fragment._binding?.pickupMarkerAddress?.cardBackground?.alpha = animator.animatedValue as Float }
        @JvmStatic fun updateDropOffMarkerAlpha(fragment: BookingFragment, animator: ValueAnimator) { fragment._binding?.destinationMarkerAddress?.cardBackground?.alpha = animator.animatedValue as Float }
        /**
         * Same formula as showCardRequiredAnimation: the card is shifted down by its own height
         * times the animated fraction.
         */
        @JvmStatic fun updateShowCardRequiredTranslation(fragment: BookingFragment, animator: ValueAnimator) { fragment._binding?.paymentMethodRequired?.let { it.translationY = it.height * (animator.animatedValue as Float) } }
    }

    override val fragmentTag = Companion.FRAGMENT_TAG

    /**
     * The current visibility is passed so the view model can decide how to handle back.
     */
    override fun onBackKeyPressed() = viewModel.onBackPressed(isVisible)

    private val viewModel: BookingViewModel by getViewModel()

    /**
     * Alpha animators started by the latest pickupTypeAnimation call, kept so the next call can
     * cancel them before it starts new ones.
     */
    private val markerFadeAnimations = mutableListOf<Animator>()
    /**
     * Set in setupAdapter and cleared in onDestroyView; the quote, destination and bitmap
     * observers use it with !!.
     */
    private var carSliderAdapter: CarTypePageAdapter? = null

    // Alternating -1 / 1 steps used to build the wobble values
    private var wobbleRange: List<Int> = (0 until 12).map { if (it % 2 == 0) -1 else 1 }
    /**
     * Loop flags: each wobble set restarts itself in doOnEnd only while its flag is true, and the
     * observers use the flag to avoid starting a set that is already running.
     */
    var isWobbleDateStarted = false
    var isWobblePaymentStarted = false

    override fun setupAnimations() {

        (TransitionSet().apply {
            // Enter and reenter: the footer and top frame slide in from the bottom and the arch
            // and both markers fade in, all over 350 ms, slowing toward the end.
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.bookingScreenFooter)
                addTarget(R.id.bookingScreenTopFrame)
                duration = 350
                interpolator = DecelerateInterpolator()
            })
            addTransition(Fade().apply {
                addTarget(R.id.arch)
                addTarget(R.id.pickupMarkerAddress)
                addTarget(R.id.destinationMarkerAddress)
                duration = 350
                interpolator = DecelerateInterpolator()
            })
        }
        ).also { enterTransition = it ; reenterTransition = it }

        (TransitionSet().apply {
            // Exit and return use the same targets and timing but speed up, so the views leave the
            // way they came in.
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.bookingScreenFooter)
                addTarget(R.id.bookingScreenTopFrame)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
            addTransition(Fade().apply {
                addTarget(R.id.arch)
                addTarget(R.id.pickupMarkerAddress)
                addTarget(R.id.destinationMarkerAddress)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
        }
        ).also { exitTransition = it ; returnTransition = it }

    }

    /**
     * Built on first start from the binding current at that time. The update lambdas skip frames
     * while the view is gone.
     */
    private val wobblePaymentAnimation: AnimatorSet by lazy {

        // Reading binding here means the first wobble start must happen while a view exists; the
        // pivot is set on that first binding's icon before it next draws.
        binding.bookingScreenPaymentIcon.apply {
            // Rotate around the icon's centre
            doOnPreDraw {
                pivotX = width / 2f
                pivotY = height / 2f
            }
        }

        // Translation and rotation wobble animators
        val paymentTranslateAnimation: ValueAnimator = setUpAnimationTemp(MAX_X) { _binding?.bookingScreenPaymentIcon?.translationX = it }
        val paymentRotateAnimation: ValueAnimator = setUpAnimationTemp(MAX_ROTATE) { _binding?.bookingScreenPaymentIcon?.rotation = it }

        // The interpolator and the 2000 ms duration apply to both child animators. The start delay
        // applies again on each restart from doOnEnd, so one cycle lasts about 4000 ms: a 2000 ms
        // pause, then 2000 ms of wobble.
        AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
            startDelay = WOBBLE_START_DELAY_SHORT
            duration = WOBBLE_DURATION
            doOnEnd { if (isWobblePaymentStarted) it.start() }
            playTogether(paymentTranslateAnimation, paymentRotateAnimation)
        }

    }

    private val wobbleDateAnimation: AnimatorSet by lazy {
        binding.datetimeIcon.apply {
            // Rotate around the icon's centre
            doOnPreDraw {
                pivotX = width / 2f
                pivotY = height / 2f
            }
        }

        // Translation and rotation wobble animators
        val dateTimeTranslateAnimation: ValueAnimator = setUpAnimationTemp(MAX_X) { _binding?.datetimeIcon?.translationX = it }
        val dateTimeRotateAnimation: ValueAnimator = setUpAnimationTemp(MAX_ROTATE) { _binding?.datetimeIcon?.rotation = it }

        // Same looping set as wobblePaymentAnimation, controlled by isWobbleDateStarted.
        AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
            startDelay = WOBBLE_START_DELAY_SHORT
            duration = WOBBLE_DURATION
            doOnEnd { if (isWobbleDateStarted) it.start() }
            playTogether(dateTimeTranslateAnimation, dateTimeRotateAnimation)
        }
    }

    /**
     * Created with the fragment rather than with the view, so one animator serves every view the
     * fragment creates; the listeners reach the views through _binding each time.
     */
    private val pickupMarkerFadeAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener { animator ->
            if (_binding == null) return@addUpdateListener
            binding.pickupMarkerAddress.cardBackground.alpha = animator.animatedValue as Float
        }
        duration = 250L
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            // The card is made visible first, so the fade from alpha 0 to 1 can be seen.
            override fun onAnimationStart(animation: Animator) {
                _binding?.let {
                    it.pickupMarkerAddress.cardBackground.visibility = View.VISIBLE
                }
            }
        })
    }
    private val dropOffMarkerFadeAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener { animator ->
            if (_binding == null) return@addUpdateListener
            binding.destinationMarkerAddress.cardBackground.alpha = animator.animatedValue as Float
        }
        duration = 250L
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                _binding?.let {
                    it.destinationMarkerAddress.cardBackground.visibility = View.VISIBLE
                }
            }
        })
    }
    /**
     * Runs from 1 to 0, so the card starts one full height below its place and slides up to
     * translationY 0; for a 120 px card, the values go from 120 to 0.
     */
    private val showCardRequiredAnimation = ValueAnimator.ofFloat(1f, 0f).apply {
        addUpdateListener { animator ->
            _binding?.paymentMethodRequired?.let {
                it.translationY = it.height * (animator.animatedValue as Float)
            }
        }
        interpolator = DecelerateInterpolator()
        duration = 250L
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                _binding?.paymentMethodRequired?.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Maps each pickup type to its indicator view inside the pickup marker. The when has no else
     * branch, so a new PickupType value needs a branch here before this compiles.
     */
    private fun getView(showViewType: BookingViewModel.PickupType): View = with(binding.pickupMarkerAddress) {
        when (showViewType) {
            BookingViewModel.PickupType.NonAsap -> nonAsap
            BookingViewModel.PickupType.Eta -> eta
            BookingViewModel.PickupType.NoEta -> noEta
            BookingViewModel.PickupType.Flight -> flight
            BookingViewModel.PickupType.EtaLoading -> etaLoading
        }
    }

    /**
     * Places one marker at addressPoint offset by mPoint, or hides it when either point is null.
     * For example, with MARKER_PADDING 58, MARKER_EDGE 8 and LEFT_MARKER_EDGE 66: addressPoint.x
     * -100 makes the marker left-aligned (|x| > 58); mPoint.x 80 gives x -20, which is clamped to
     * 66, and mPoint.x 30 gives x -70 (at most -58), which becomes -70 + 124 = 54.
     */
    private fun movePoint(mPoint: Point?, markerAddress: View?, addressPoint: Point?) = markerAddress?.let {
        if (mPoint == null || addressPoint == null) {
            it.visibility = View.INVISIBLE
        } else {
            it.visibility = View.VISIBLE
            var x = (addressPoint.x + mPoint.x).toFloat()
            val y = (addressPoint.y + mPoint.y).toFloat()
            val viewWidth = it.width
            val rightEdge = x + viewWidth
            val containerWidth = binding.root.width
            // A marker whose offset is more than MARKER_PADDING from 0 is treated as sitting left
            // of the point and is only checked against the left edge; any other marker is only
            // checked against the right edge.
            val isAligned = abs(addressPoint.x) > MARKER_PADDING
            if (isAligned && x < LEFT_MARKER_EDGE && x > -MARKER_PADDING) {
                x = LEFT_MARKER_EDGE.toFloat()
            } else if (isAligned && x <= -MARKER_PADDING) {
                x += MARKER_PADDING + LEFT_MARKER_EDGE
            } else if (!isAligned && rightEdge > containerWidth - MARKER_EDGE && rightEdge < containerWidth + MARKER_PADDING) {
                x = containerWidth - viewWidth - MARKER_EDGE.toFloat()
            } else if (!isAligned && rightEdge >= containerWidth + MARKER_PADDING) {
                x -= MARKER_PADDING + MARKER_EDGE
            }
            // The setters are skipped when the value has not changed, since this runs for every
            // archPosition update.
            if (it.translationX != x) {
                it.translationX = x
            }
            if (it.translationY != y) {
                it.translationY = y
            }
        }
    }

    /**
     * Both markers are always placed. The arch gets the longest point list that is fully present:
     * a via2 without a via1 falls back to the two-point form, and a missing pickup or destination
     * leaves the arch unchanged.
     */
    private fun setArchPosition(pickupLocation: Point?, via1Location: Point?, via2Location: Point?, destinationLocation: Point?, pickupAddressPoint: Point?, destinationAddressPoint: Point?) {
        movePoint(pickupLocation, binding.pickupMarkerAddress.root, pickupAddressPoint)
        movePoint(destinationLocation, binding.destinationMarkerAddress.root, destinationAddressPoint)

        when {
            pickupLocation != null && via1Location != null && via2Location != null && destinationLocation != null -> binding.arch.setPoints(pickupLocation, via1Location, via2Location, destinationLocation)
            pickupLocation != null && via1Location != null && destinationLocation != null -> binding.arch.setPoints(pickupLocation, via1Location, destinationLocation)
            pickupLocation != null && destinationLocation != null -> binding.arch.setPoints(pickupLocation, destinationLocation)
        }
    }

    /**
     * Builds a wobble animator that alternates between -value and value, starting and ending at 0
     */
    private fun setUpAnimationTemp(value: Float, unit: (Float) -> Unit): ValueAnimator {
        // Create list of translations in multiples of given value
        val dateWobbleValues = mutableListOf(0f)
        // With value 10, the 12 wobbleRange steps give 0, -10, 10, ..., -10, 10, 0: 14 keyframes
        // and 13 intervals, so each swing takes about 154 ms of the 2000 ms set duration.
        for (i in wobbleRange) { dateWobbleValues.add(i * value) }
        dateWobbleValues.add(0f)
        val dates = dateWobbleValues.toFloatArray()

        // Initialize ValueAnimator with translation values
        return ValueAnimator.ofFloat(*dates).apply {
            // Each frame is passed to unit, which writes to the current binding's view or skips
            // the frame when there is none.
            addUpdateListener { unit(it.animatedValue as Float) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding =  BookingScreenBinding.inflate(inflater, container, false)
        // The view model observes the fragment's own lifecycle, not the view lifecycle, so it is
        // added again on every onCreateView call.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    private fun setupAdapter() {
        // On a vehicle click, the fade-only transitions are installed before the view model is
        // told, so any fragment change that follows from the click uses them.
        carSliderAdapter = CarTypePageAdapter {
            vehicleDetailsTransitionOut()
            viewModel.onVehicleClicked(it)
        }
        binding.carSlider.adapter = carSliderAdapter
        // The alpha page transformer is not set on API level 28.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            binding.carSlider.setPageTransformer(false, CarTypePageAdapter.AlphaTransformer())
        }
        // The tab strip is bound to the pager so that its page-change listener, set in
        // setupListeners, can report slider scroll states.
        binding.carSliderTabs.setViewPager(binding.carSlider)
    }

    override fun onDestroyView() {
        // The adapter is dropped with the view; a new one is built in setupAdapter when the view
        // is created again.
        carSliderAdapter = null
        // The flags are cleared before cancel() so that doOnEnd does not restart the sets.
        if (isWobblePaymentStarted) {
            isWobblePaymentStarted = false
            wobblePaymentAnimation.cancel()
        }
        if (isWobbleDateStarted) {
            isWobbleDateStarted = false
            wobbleDateAnimation.cancel()
        }
        // This matches the addOnGlobalLayoutListener call in setupListeners; without it, the old
        // root would keep calling back into this fragment.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }


    private fun setupListeners() {

        binding.apply {
            pickupMarkerAddress.marker.setOnClickListener { viewModel.onPickupClicked() }
            destinationMarkerAddress.marker.setOnClickListener { viewModel.onDestinationClicked() }
            paymentLayout.setOnClickListener { viewModel.onPaymentClicked() }
            datetimeLayout.setOnClickListener { viewModel.onTimeClicked() }
            noteLayout.setOnClickListener { viewModel.onNoteClicked() }
            myLocationIcon.setOnClickListener { viewModel.onCenterOnIconsClicked() }
            placeBookingLayoutConfirm.setOnClickListener { viewModel.onPlaceBookingClicked() }
            paymentMethodRequiredButton.setOnClickListener { viewModel.onPaymentRequiredClicked() }
            bookingScreenLoyaltyContainer.setOnClickListener { viewModel.onLoyaltyClicked() }
            // Registered on the root, so onGlobalLayout runs after every layout pass of the
            // screen.
            root.viewTreeObserver.addOnGlobalLayoutListener(this@BookingFragment)
            carSliderTabs.setOnPageChangeListener( OnPageScrollStateChanged {

                // The slider's current page is sent with each scroll state, so the view model
                // knows which page was settled on.
                viewModel.onPageScrollStateChanged(it, carSlider.currentItem)
            } )
        }
    }

    override fun onGlobalLayout() {
        // Layout callbacks can still arrive after the binding has been cleared; they are ignored
        // then.
        _binding ?: return

        // The marker sizes, the bottom sheet height and the root width are sent on each layout
        // pass; this lets the view model compute positions and limits that it sends back, for
        // example through archPosition and pickupMarkerMaxWidth.
        viewModel.onGlobalLayout(
                isVisible,
                Pair(binding.pickupMarkerAddress.root.width, binding.pickupMarkerAddress.root.height),
                Pair(binding.destinationMarkerAddress.root.width, binding.destinationMarkerAddress.root.height),
                binding.bottomSheetBackground.height,
                binding.root.width
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before setupObservers, because the quote, destination and bitmap
        // observers use carSliderAdapter with !!.
        setupAdapter()
        setupListeners()
        setupObservers()
    }

    /**
     * Observers bound to the view lifecycle of this fragment
     */
    private fun setupObservers() {
        // Every observer uses viewLifecycleOwner, so it is removed when the view is destroyed and
        // added again on the next onViewCreated.
        viewModel.apply {

            showMyLocation.observe( viewLifecycleOwner, Observer{ if (it) binding.myLocation.show() else binding.myLocation.hide() })
            // Only the top padding changes here and only the bottom padding in
            // topFrameBottomPadding; each keeps the other's current value, so the two updates do
            // not overwrite each other.
            topPaddingLiveData.observe(viewLifecycleOwner, Observer { binding.bookingScreenTopFrame.setPadding(0, it, 0, binding.bookingScreenTopFrame.paddingBottom) })
            loyaltyUI.observe( viewLifecycleOwner, Observer{
                binding.bookingScreenLoyaltyTxt.text = it.text
                binding.bookingScreenLoyaltyIcon.icon?.let { icon -> icon.icon = it.icon }
                binding.bookingScreenLoyaltyContainer.visibility = if (it.isVisible) View.VISIBLE else View.GONE
            } )
            // After the background colour changes, the pressed-state animator is rebuilt and the
            // card is marked selected.
            primaryColourLiveData.observe( viewLifecycleOwner, Observer{ binding.placeBookingLayoutConfirm.apply {
                setCardBackgroundColor(it)
                stateListAnimator = UiUtility.animatedStateList(binding.placeBookingLayoutConfirm)
                isSelected = true
            } })

            primaryContrastColourLiveData.observe( viewLifecycleOwner, Observer{ binding.placeBookingTxt.setTextColor(it) } )
            pickupColourLiveData.observe( viewLifecycleOwner, Observer{
                binding.pickupMarkerAddress.apply {
                    address.setTextColor(it)
                    arrow.icon?.colorInt = it
                    etaBackground.background.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN)
                }
            } )
            pickupContrastColourLiveData.observe( viewLifecycleOwner, Observer{
                binding.pickupMarkerAddress.apply {
                    flight.icon?.colorInt = it
                    nonAsap.icon?.colorInt = it
                    noEta.icon?.colorInt = it
                    etaValue.setTextColor(it)
                    etaUnit.setTextColor(it)
                    etaLoading.indeterminateTintList = ColorStateList.valueOf(it)
                }
            } )
            dropOffColourLiveData.observe( viewLifecycleOwner, Observer{
                binding.destinationMarkerAddress.apply {
                    address.setTextColor(it)
                    arrow.icon?.colorInt = it
                    // The destination marker never shows an ETA, so it is hidden whenever its
                    // colour arrives.
                    eta.visibility = View.GONE
                }
            } )


            placeBookingUI.observe( viewLifecycleOwner, Observer{
                // The pair carries first the enabled state and then the label.
                binding.placeBookingLayoutConfirm.isEnabled = it.first
                binding.placeBookingTxt.text = it.second
            } )
            dateButtonUI.observe( viewLifecycleOwner, Observer{
                // The pair carries first the visibility of the date button and then its icon.
                binding.datetimeLayout.visibility = if (it.first) View.VISIBLE else View.GONE
                binding.datetimeIcon.icon?.icon = it.second
            } )
            carSliderCurrentItem.observe( viewLifecycleOwner, Observer{ binding.carSlider.currentItem = it } )
            carSliderLoading.observe( viewLifecycleOwner, Observer{ binding.carSliderTabs.setLoading(it) } )
            topFrameBottomPadding.observe( viewLifecycleOwner, Observer { binding.bookingScreenTopFrame.setPadding(0, binding.bookingScreenTopFrame.paddingTop, 0, it) } )
            pickupMarkerMaxWidth.observe( viewLifecycleOwner, Observer{ binding.pickupMarkerAddress.address.maxWidth = it } )
            showCardRequired.observe( viewLifecycleOwner, Observer{
                when {
                    // The slide-up starts only if the card is not visible yet, so repeated true
                    // values do not replay it; false hides it at once and keeps its layout space.
                    it && _binding?.paymentMethodRequired?.visibility != View.VISIBLE -> {
                        showCardRequiredAnimation.cancel()
                        showCardRequiredAnimation.start()
                    }
                    it.not() -> binding.paymentMethodRequired.visibility = View.INVISIBLE
                    else -> {
                    }
                }
            } )
            showPickupMarker.observe( viewLifecycleOwner, Observer{
                when {
                    // The fade runs only from INVISIBLE; cancelling before start restarts it from
                    // alpha 0. A marker that is GONE or already visible is left as it is.
                    it && binding.pickupMarkerAddress.cardBackground.visibility == View.INVISIBLE -> {
                        pickupMarkerFadeAnimation.cancel()
                        pickupMarkerFadeAnimation.start()
                    }
                    it.not() -> binding.pickupMarkerAddress.cardBackground.visibility = View.INVISIBLE
                    else -> {
                    }
                }
            } )
            showDropOffMarker.observe( viewLifecycleOwner, Observer{
                when {
                    it && binding.destinationMarkerAddress.cardBackground.visibility == View.INVISIBLE -> {
                        dropOffMarkerFadeAnimation.cancel()
                        dropOffMarkerFadeAnimation.start()
                    }
                    it.not() -> binding.destinationMarkerAddress.cardBackground.visibility = View.INVISIBLE
                    else -> {
                    }
                }
            } )
            pickupMarkerText.observe( viewLifecycleOwner, Observer{ binding.pickupMarkerAddress.address.text = it } )
            destinationMarkerText.observe( viewLifecycleOwner, Observer{ binding.destinationMarkerAddress.address.text = it } )
            archPosition.observe( viewLifecycleOwner, Observer{ setArchPosition(it.pickupLocation, it.via1Location, it.via2Location, it.destinationLocation, it.pickupAddressPoint, it.destinationAddressPoint) } )
            wobblePaymentIcon.observe(viewLifecycleOwner, Observer {
                when {
                    // Both branches check the flag, so repeated values of the same kind neither
                    // restart nor cancel the set again.
                    it && !isWobblePaymentStarted -> {
                        isWobblePaymentStarted = true
                        wobblePaymentAnimation.start()
                    }
                    // The flag is cleared before the cancel, so the doOnEnd loop does not start
                    // the set again.
                    !it && isWobblePaymentStarted -> {
                        isWobblePaymentStarted = false
                        wobblePaymentAnimation.cancel()
                    }
                }
            })
            wobbleDateIcon.observe(viewLifecycleOwner, Observer {
                when {
                    it && !isWobbleDateStarted -> {
                        isWobbleDateStarted = true
                        wobbleDateAnimation.start()
                    }
                    !it && isWobbleDateStarted -> {
                        isWobbleDateStarted = false
                        wobbleDateAnimation.cancel()
                    }
                }
            })
            paymentUI.observe( viewLifecycleOwner, Observer {
                binding.apply {
                    bookingScreenPaymentIcon.icon?.icon = it.icon
                    // The Google Pay icon and the generic payment icon holder are mutually
                    // exclusive.
                    bookingScreenGooglePayIcon.visibility = if (it.isGooglePay) View.VISIBLE else View.GONE
                    bookingScreenPaymentIconHolder.visibility = if (it.isGooglePay) View.GONE else View.VISIBLE

                    paymentText.text = it.text
                }
            } )
            etaUI.observe( viewLifecycleOwner, Observer { binding.pickupMarkerAddress.apply {
                etaValue.text = it.first
                etaUnit.text = it.second
            } } )
            markerPickupType.observe( viewLifecycleOwner, Observer { pickupTypeAnimation(it) } )
            // Each quote state updates only the page it names in the car slider adapter.
            quoteState.observe( viewLifecycleOwner, Observer {
                when (it) {
                    is BookingViewModel.QuoteFailed -> carSliderAdapter!!.setQuoteFailed(it.page, it.text, it.subText, it.showEta)
                    is BookingViewModel.QuoteLoading -> carSliderAdapter!!.setQuoteLoading(it.page, it.hasLoyalty)
                    is BookingViewModel.QuoteAmount -> carSliderAdapter!!.setQuoteAmount(it.page, it.isFixedPrice, it.currency, it.displayPrice, it.useReward)
                }
            } )
            destinationState.observe( viewLifecycleOwner, Observer { carSliderAdapter!!.apply {
                if (it.isLoading) {
                    setDestinationLoading(it.page)
                } else {
                    setDestinationEta(it.page, it.text)
                }
            } } )
            bitmapLoaded.observe( viewLifecycleOwner, Observer { carSliderAdapter!!.bitmapLoaded() } )
        }
    }

    private fun pickupTypeAnimation(showViewType: BookingViewModel.PickupType) {
        // Fades from a previous pickup type are cancelled first, so two animators never drive the
        // same indicator at once.
        markerFadeAnimations.forEach {
            it.cancel()
        }
        markerFadeAnimations.clear()
        // Exactly one indicator ends at alpha 1 and all others at 0. For example, going from Eta
        // to EtaLoading fades eta from 1 to 0 and then sets it GONE, fades etaLoading from 0 to 1,
        // and sets the other three GONE directly because they are already at 0.
        for (pickupType in BookingViewModel.PickupType.values()) {
            val show = pickupType == showViewType
            val targetAlpha = if (show) 1.0f else 0.0f
            getView(pickupType).also { view ->
                if (view.alpha != targetAlpha) {
                    // The fade starts from the view's current alpha, so an indicator caught
                    // mid-fade continues from where it was.
                    markerFadeAnimations.add(
                        ValueAnimator.ofFloat(view.alpha, targetAlpha).apply {
                            addUpdateListener { animator ->
                                if (_binding == null) return@addUpdateListener
                                view.alpha = animator.animatedValue as Float
                            }
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {}
                                override fun onAnimationCancel(animation: Animator) {}
                                // The view is made visible at the start, so a fade-in from GONE
                                // can be seen.
                                override fun onAnimationStart(animation: Animator) {
                                    _binding?.let {
                                        view.visibility = View.VISIBLE
                                    }
                                }
                            })
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator) {}
                                // The end visibility follows this animator's own target: GONE for
                                // a hidden indicator, so it takes no space, and VISIBLE for the
                                // shown one.
                                override fun onAnimationEnd(animation: Animator) {
                                    _binding?.let {
                                        view.visibility = if (show) View.VISIBLE else View.GONE
                                    }
                                }
                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationStart(animation: Animator) {}
                            })
                            start()
                        })
                } else {
                    // No animation is needed here, but the visibility is still set to match the
                    // target.
                    view.visibility = if (show) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun vehicleDetailsTransitionOut() {
        // The slide-and-fade transitions from setupAnimations are replaced by a plain fade of the
        // whole booking screen, decelerating on the way in.
        Fade().also {
            it.addTarget(R.id.bookingScreen)
            it.duration = 350
            it.interpolator = DecelerateInterpolator()
            enterTransition = it
            reenterTransition = it
        }
        // Exit and return use the same 350 ms fade, but speeding up.
        Fade().also {
            it.addTarget(R.id.bookingScreen)
            it.duration = 350
            it.interpolator = AccelerateInterpolator()
            exitTransition = it
            returnTransition = it
        }
    }

}
