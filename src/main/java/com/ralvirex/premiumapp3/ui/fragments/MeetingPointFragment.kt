/*
 * Runs a meeting-point picker screen made of a map child fragment, a snapping vertical list of
 * meeting points, an animated Lottie pin and a confirm button. The view model's LiveData drives
 * it: observers set up in onViewCreated fill the list, colour the button, animate the pin while
 * the map moves and hide the map after confirm. Scrolling the list works out which row is
 * highlighted and reports it to the view model as a meeting-point click, and map marker presses
 * come back as list scrolls. A global layout listener reports the bottom sheet height as map
 * padding, and the view model's padding answer sets the pickup view's margins.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.MeetingPointScreenBinding
import com.ralvirex.premiumapp3.ui.adapters.MeetingPointAdapter
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.viewmodels.MeetingPointViewModel

/**
 * The fragment is its own click listener and layout listener, so it registers `this` in
 * onViewCreated and must unregister it in onDestroyView.
 */
class MeetingPointFragment : BaseFragment<MeetingPointScreenBinding>(), View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Runs after every layout pass of the root view, so it fires again after the padding observer
     * changes the pickup margins.
     */
    override fun onGlobalLayout() {

        // Only do something if we have inflated the screen.

        if (_binding != null && mMeetingPointMapViewChildFragment != null && isVisible) {

            // Map padding is the sheet height less 15dp. For example, a 300px sheet at density 2
            // gives 300 - 30 = 270px.
            val bottomPadding: Int =
                binding.bottomSheetBackground.height - UiUtility.getDPToPixels(15).toInt()

            val layoutParams = binding.pickupLocation.layoutParams as RelativeLayout.LayoutParams
            // The second argument is false once the onPaddingChangedLiveData observer has already
            // written this same value as the bottom margin. The current top margin is passed back
            // unchanged.
            viewModel.mapPaddingChanged(
                bottomPadding,
                layoutParams.bottomMargin != bottomPadding,
                layoutParams.topMargin,
            )
        }
    }

    /**
     * Makes smoothScrollToPosition align the target row's top with the list's top, rather than
     * scrolling just far enough to show it.
     */
    class SnapTopLinearLayoutManager constructor(context: Context?) :
        LinearLayoutManager(context) {
        override fun smoothScrollToPosition(
            recyclerView: RecyclerView,
            state: RecyclerView.State,
            position: Int,
        ) {

            val smoothScroller: LinearSmoothScroller =
                object : SnapTopLinearSmoothScroller(recyclerView.context) {
                    // LinearLayoutManager supplies the scroll direction, so the scroller can move
                    // toward rows that are not laid out yet.
                    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                        return this@SnapTopLinearLayoutManager.computeScrollVectorForPosition(
                            targetPosition
                        )
                    }
                }

            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    abstract class SnapTopLinearSmoothScroller(context: Context?) :
        LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }


    override val fragmentTag: String get() {
        return FRAGMENT_TAG
    }

    /**
     * The view model is created on first access and only from the main thread. It is scoped to
     * this fragment, so it outlives recreation, and each new fragment instance passes its
     * parameters to it again on first access.
     */
    internal val viewModel: MeetingPointViewModel

            by lazy(LazyThreadSafetyMode.NONE) {
                ViewModelProvider(this).get(MeetingPointViewModel::class.java)
                    .apply {
                        setParameters(this@MeetingPointFragment.parameters)
                    }
            }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        _binding = MeetingPointScreenBinding.inflate(inflater, container, false)
        // The view model follows the fragment's lifecycle, not the view's. A repeated onCreateView
        // adds the same observer again, which LifecycleRegistry ignores.
        lifecycle.addObserver(viewModel)

        return binding.root
    }


    override fun onDestroyView() {
        // Unregisters before super while binding is still readable, so no layout callback reaches
        // a torn-down view.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    private fun setPinColour() {
        // The lambdas read the primary colour each time Lottie asks for it, so the pin follows the
        // latest colour. Stroke colour is set on one layer and fill colour on another, each
        // including all of that layer's children.
        binding.currentLocationGraphic.addValueCallback(
            KeyPath(
                "Shape Layer 2",
                "**",
            ), LottieProperty.STROKE_COLOR, SimpleLottieValueCallback {
                viewModel.primaryColourLiveData.value
            }
        )

        binding.currentLocationGraphic.addValueCallback(
            KeyPath(
                "Shape Layer 5",
                "**",
            ), LottieProperty.COLOR, SimpleLottieValueCallback {
                viewModel.primaryColourLiveData.value
            }
        )
    }

    /**
     * Null until onViewCreated; onGlobalLayout does nothing while it is null.
     */
    private var mMeetingPointMapViewChildFragment: MeetingPointMapViewChildFragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)

        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(binding.listMeetingPoints)
        // After recreation the child manager has already restored the map fragment, so it is
        // reused. A new one is added only when none exists, which avoids stacking two maps.
        mMeetingPointMapViewChildFragment =
            childFragmentManager.findFragmentById(R.id.locationMap) as MeetingPointMapViewChildFragment?

        if (mMeetingPointMapViewChildFragment == null) {
            mMeetingPointMapViewChildFragment = MeetingPointMapViewChildFragment()
            // The map gets the same parameters as this screen.
            mMeetingPointMapViewChildFragment!!.arguments = parameters
            childFragmentManager.beginTransaction()
                .add(
                    R.id.locationMap,
                    mMeetingPointMapViewChildFragment!!,
                )
                .commitAllowingStateLoss()
        }

        binding.confirm.isEnabled = true
        binding.confirm.setOnClickListener(this)

        setUpObservers()
    }

    override fun setupAnimations() {

        // Entering, the map and pickup view fade in and the footer slides up from the bottom. Both
        // start after 350ms, last 350ms and slow toward the end.
        enterTransition = TransitionSet().apply {
            addTransition(Fade().apply {
                addTarget(R.id.locationMap)
                addTarget(R.id.pickupLocation)
                startDelay = 350
                duration = 350
            }
                .apply {
                    interpolator = DecelerateInterpolator()
                })

            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.meetingFooter)
                startDelay = 350
                duration = 350
            }
                .apply {
                    interpolator = DecelerateInterpolator()
                })
        }
        // Coming back from a later screen reuses the same entry animation.
        reenterTransition = enterTransition

        // Leaving mirrors the entry with no delay and an accelerating curve; returnTransition
        // reuses it.
        exitTransition = TransitionSet().apply {
            addTransition(Fade().apply {
                addTarget(R.id.locationMap)
                addTarget(R.id.pickupLocation)
                duration = 350
            }
                .apply {
                    interpolator = AccelerateInterpolator()
                })

            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.meetingFooter)
                duration = 350
            }
                .apply {
                    interpolator = AccelerateInterpolator()
                })
        }
        returnTransition = exitTransition
    }

    override fun onClick(view: View?) {
        // A local copy of _binding means a click arriving after the view is gone is ignored
        // instead of failing.
        val binding = _binding
        if (binding != null && view == binding.confirm) {
            viewModel.onConfirmClicked()
        }
    }

    private fun setUpObservers() {

        // Each address emission must carry a non-null enhanced address, popular entry and
        // meeting-point list, or the !! throws. A new adapter and layout manager are built every
        // time.
        viewModel.appAddressLiveData.observe(viewLifecycleOwner) {

            val enhancedAddress = it!!.enhancedAddress!!
            val enhancedPopular = enhancedAddress.enhancedPopular!!
            val meetingPoints = enhancedPopular.meetingPoints!!

            binding.txtPopularName.text = it.displayFirstLineNoComma

            val lm: LinearLayoutManager = SnapTopLinearLayoutManager(context)

            val meetingPointsAdapter =
                MeetingPointAdapter(meetingPoints) {
                    // A row tap scrolls that row to the list's top through
                    // SnapTopLinearLayoutManager.
                    binding.listMeetingPoints.smoothScrollToPosition(it)
                }

            binding.listMeetingPoints.adapter = meetingPointsAdapter
            binding.listMeetingPoints.layoutManager = lm

            // Removes every scroll listener on the list, including one the meeting-points observer
            // may already have added.
            binding.listMeetingPoints.clearOnScrollListeners()

        }

        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) {
            binding.confirm.setCardBackgroundColor(it)
            // Selected state makes the card use the selected colour from the state list.
            binding.confirm.isSelected = true
        }

        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) {
            binding.confirmText.setTextColor(it)
        }

        viewModel.confirmAnimationStartLiveData.observe(viewLifecycleOwner) {

            // Fades the map out over 75ms. AlphaAnimation restores the view's alpha when it
            // finishes, so onAnimationEnd hides the map to keep it gone.
            val animation = AlphaAnimation(1.0f, 0.0f).apply {
                duration = 75
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        binding.locationMap.visibility = View.INVISIBLE
                        viewModel.confirmAnimationEnded() // nothing else calls it: the pickup becomes the meeting point, placing goes on
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }

            binding.locationMap.startAnimation(animation)
        }

        viewModel.meetingPointLiveData.observe(viewLifecycleOwner) {
            binding.txtMeetingInstructions.text = it!!.instructions

            // The child fragment is set before observers start, so it gets each selected point.
            mMeetingPointMapViewChildFragment?.setSelectedMeetingPoint(it)
        }

        viewModel.mapMovingLiveData.observe(viewLifecycleOwner) { mapMoveState ->

            if (mapMoveState!!.mapMoving) {

                // The pin loop starts only when the map goes from still to moving. Later emissions
                // while moving leave the running loop alone.
                if (!mapMoveState.mapWasMoving) {
                    binding.currentLocationGraphic.repeatCount = LottieDrawable.INFINITE
                    // While moving, the pin loops frames 0 to 115 without end.
                    binding.currentLocationGraphic.setMinAndMaxFrame(0, 115)

                    binding.currentLocationGraphic.playAnimation()

                    setPinColour()
                    // The listener detaches itself the first time the animation ends, so each
                    // start adds at most one short-lived listener.
                    binding.currentLocationGraphic.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.currentLocationGraphic.removeAnimatorListener(this)
                        }
                    })
                }

                return@observe
            }

            // The map has just stopped moving: settle the pin animation from its current frame.
            if (mapMoveState.mapWasMoving) {
                val frameRotation = binding.currentLocationGraphic.frame

                // Maps the current frame to a 0..1 position on a rise that peaks at frame 70.
                // Frame 70 gives 1, frame 115 gives 1 - 45/45 = 0, and frame 92 gives about 0.51.
                val ratio =
                    if (frameRotation < 70) (frameRotation - PinPulseListener.HOVER_START_FRAME) / 45f else 1f - (frameRotation - 70) / 45f
                // With repeats off and a new frame range, the pin plays once from its jump point
                // to the end of the range.
                binding.currentLocationGraphic.repeatCount = 0
                binding.currentLocationGraphic.setMinAndMaxFrame(PinPulseListener.HOVER_START_FRAME, PinSettleListener.LAST_FRAME)
                // The jump lands in 115..129: ratio 1 gives 129, 0 gives 115 and 0.5 gives 122.
                binding.currentLocationGraphic.frame = 115 + (ratio * 14).toInt()
            }

        }

        viewModel.onPaddingChangedLiveData.observe(viewLifecycleOwner) {

            val layoutParams =
                binding.pickupLocation.layoutParams as RelativeLayout.LayoutParams
            // Reassigning layoutParams requests a layout, which triggers onGlobalLayout again with
            // these margins in place.
            layoutParams.bottomMargin = it!!.bottom
            layoutParams.topMargin = it.top

            binding.pickupLocation.layoutParams = layoutParams
        }

        viewModel.mapMarkerPressedLiveData.observe(viewLifecycleOwner) {
            // The pressed marker's number is used directly as the list position to scroll to.
            binding.listMeetingPoints.smoothScrollToPosition(it!!)
        }

        setUpMeetingPointObserver()
    }

    /**
     * Holds the current scroll listener so the next meeting-points emission can remove it before
     * adding its own.
     */
    private var mMeetingPointsScrollListener: RecyclerView.OnScrollListener? = null

    private fun setUpMeetingPointObserver() {

        viewModel.meetingPointsLiveData.observe(viewLifecycleOwner) {

            // Each emission replaces the previous listener with one that captures that emission's list.
            // selectedPosition starts at 0 for every new listener.
            mMeetingPointsScrollListener?.let { old -> binding.listMeetingPoints.removeOnScrollListener(old) }
            mMeetingPointsScrollListener = object : RecyclerView.OnScrollListener() {

                private var selectedPosition = 0
                private val argbEvaluator = ArgbEvaluator()
                // Colours are resolved once per listener and need the fragment attached, since
                // context!! throws otherwise.
                private val blue = ContextCompat.getColor(context!!, R.color.blue_message)
                private val grey = ContextCompat.getColor(context!!, R.color.text_disabled)

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {

                    super.onScrolled(recyclerView, dx, dy)

                    val layoutManager =
                        binding.listMeetingPoints.layoutManager as LinearLayoutManager

                    // Scroll distance in thirds of the list height. For example, a 900px list
                    // scrolled 300px gives 1.0.
                    val offset =
                        recyclerView.computeVerticalScrollOffset() / recyclerView
                        .height.toFloat() * 3

                    // The row after the first visible one is treated as the central row. If the
                    // first visible row is 2, display index is 3, previous is 2 and next is 4.
                    val displayIndex = layoutManager.findFirstVisibleItemPosition() + 1

                    val previousDisplayIndex = displayIndex - 1
                    val nextDisplayIndex = displayIndex + 1


                    // Gives a tent shape that is 1 when the index equals offset + 1 and falls
                    // linearly to 0 at one row away. With offset 1.2, index 2 gives 0.8, index 3
                    // gives 0.2, and index 1 gives -0.2, which is clamped to 0.
                    fun calculateOpaqueness(displayIndex: Int): Float {

                        val adjustedOffset = offset + 2
                        val opaquenessDistance = adjustedOffset - displayIndex

                        return if (opaquenessDistance > 1) 2 - opaquenessDistance else opaquenessDistance
                    }

                    val opaqueness = calculateOpaqueness(displayIndex).coerceAtLeast(0f)
                    val previousOpaqueness =
                        calculateOpaqueness(previousDisplayIndex).coerceAtLeast(0f)
                    val nextOpaqueness =
                        calculateOpaqueness(nextDisplayIndex).coerceAtLeast(0f)

                    // Checks the central, previous and next rows in that order and acts on the
                    // first one above 0.75 that is not already selected. selectedPosition stops
                    // the same row from being reported again on every scroll pixel.
                    when {
                        opaqueness > 0.75f && selectedPosition != displayIndex -> {
                            selectedPosition = displayIndex

                            // The meeting point reported is the list element at index displayIndex
                            // - 1, here and in the other two branches.
                            viewModel.onMeetingPointClicked(it!!.get(previousDisplayIndex))
                        }

                        previousOpaqueness > 0.75f && selectedPosition != previousDisplayIndex -> {
                            selectedPosition = previousDisplayIndex

                            viewModel.onMeetingPointClicked(it!!.get(previousDisplayIndex - 1))
                        }

                        nextOpaqueness > 0.75f && selectedPosition != nextDisplayIndex -> {
                            selectedPosition = nextDisplayIndex
                            viewModel.onMeetingPointClicked(it!!.get(nextDisplayIndex - 1))
                        }
                    }

                    // The central row must be laid out, or the !! throws; the previous and next
                    // rows are optional.
                    val primaryView = layoutManager.findViewByPosition(displayIndex)!!

                    // The text goes from grey to blue and scales from 1 to 1.5 as opaqueness goes
                    // from 0 to 1. For example, 0.8 gives scale 1.4.
                    primaryView.findViewById<TextView>(R.id.txtText).apply {
                        setTextColor(
                            argbEvaluator.evaluate(
                                opaqueness,
                                grey,
                                blue,
                            ) as Int,
                        )

                        val scale = opaqueness / 2 + 1
                        scaleX = scale
                        scaleY = scale
                    }

                    layoutManager.findViewByPosition(previousDisplayIndex)?.apply {

                        findViewById<TextView>(R.id.txtText).apply {
                            setTextColor(
                                argbEvaluator.evaluate(
                                    previousOpaqueness,
                                    grey,
                                    blue,
                                ) as Int,
                            )

                            val scale = previousOpaqueness / 2 + 1
                            scaleX = scale
                            scaleY = scale
                        }
                    }

                    layoutManager.findViewByPosition(nextDisplayIndex)?.apply {

                        findViewById<TextView>(R.id.txtText).apply {
                            setTextColor(
                                argbEvaluator.evaluate(
                                    nextOpaqueness,
                                    grey,
                                    blue,
                                ) as Int,
                            )

                            val scale = nextOpaqueness / 2 + 1
                            scaleX = scale
                            scaleY = scale
                        }
                    }
                }
            }
            binding.listMeetingPoints.addOnScrollListener(mMeetingPointsScrollListener!!)
        }
    }

    companion object {

        const val FRAGMENT_TAG = "MeetingPointFragment"

        /**
         * Display is handed to the view model's static show under this screen's tag.
         */
        fun show() {
            MeetingPointViewModel.show(FRAGMENT_TAG)
        }

        /**
         * Each observe helper calls its callback at once with the given value; none of them
         * registers anything.
         */
        @JvmStatic fun observeAppAddress(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeConfirmAnimationStart(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeMapMarkerPressed(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeMapMoving(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeMeetingPoint(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeMeetingPoints(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observePaddingChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observePrimaryColourStateList(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observePrimaryContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Both pin colour helpers return the view model's current primary colour and ignore the
         * frame info.
         */
        @JvmStatic fun getPinColour(fragment: MeetingPointFragment, frameInfo: LottieFrameInfo<Int>) = fragment.viewModel.primaryColourLiveData.value
        @JvmStatic fun getPinColourCallback(fragment: MeetingPointFragment, frameInfo: LottieFrameInfo<Int>) = fragment.viewModel.primaryColourLiveData.value
    }
}
