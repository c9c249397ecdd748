/*
 * Runs the pickup-confirmation screen: it shows the address found under the map pin, animates a
 * Lottie pin while the map moves, and forwards clicks to ConfirmPickupViewModel. onCreateView
 * inflates the binding and attaches the view model to the lifecycle. onViewCreated then wires the
 * clicks, a global layout listener and the LiveData observers, and from then on the view model
 * drives every visible change through those observers. Map-movement events switch the pin between
 * an endless loop over its raised frames and a one-shot settle, and the animator listener is
 * swapped each time. The layout listener reports the address card's height as map padding and is
 * removed before the view is destroyed.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ConfirmPickupScreenBinding
import com.ralvirex.premiumapp3.viewmodels.ConfirmPickupViewModel
import kotlin.LazyThreadSafetyMode

/**
 * The fragment is its own layout listener and click listener, so both registering and removing
 * them pass this instance.
 */
class ConfirmPickupFragment : BaseFragment<ConfirmPickupScreenBinding>(), ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {
    override val fragmentTag: String
        get() = FRAGMENT_TAG

    companion object {
        const val FRAGMENT_TAG = "ConfirmPickupFragment"

        fun show(){ConfirmPickupViewModel.show(FRAGMENT_TAG)}

        /**
         * Each dispatch helper calls the callback once with the value unchanged.
         */
        @JvmStatic fun dispatchAddressStateChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchCanCenterOnUser(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchCanSummit(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchMapMoved(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPaddingChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPrimaryColourObserver(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPrimaryContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * These colour getters ignore frameInfo and resolve the same colours that setPinColour
         * supplies, using the view's context.
         */
        @JvmStatic fun getTextHeaderColourForFrame(view: LottieAnimationView, frameInfo: LottieFrameInfo<Int>) = ContextCompat.getColor(view.context, R.color.text_header)
        @JvmStatic fun getTextHeaderColour(view: LottieAnimationView, frameInfo: LottieFrameInfo<Int>) = ContextCompat.getColor(view.context, R.color.text_header)
        @JvmStatic fun getPinHoleColour(view: LottieAnimationView, frameInfo: LottieFrameInfo<Int>) = ContextCompat.getColor(view.context, R.color.pin_hole)
    }

    /**
     * The model is created on first access, in onCreateView; NONE skips locking, so that first
     * access must stay on one thread. setParameters runs on the model the provider returns, even
     * if that model was retained.
     */
    private val viewModel : ConfirmPickupViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ConfirmPickupViewModel::class.java).also { it.setParameters(parameters) }
    }

    override fun setupAnimations() {
        // On enter and reenter, the card and location button slide in from the bottom and the pin
        // fades in; each waits 350 ms and runs 350 ms, so both finish 700 ms after the transition
        // starts.
        val backTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.pickAddressCard)
                addTarget(R.id.myLocation)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            })
            addTransition(Fade().apply {
                addTarget(R.id.pickupLocation)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            })
        }
        enterTransition = backTransition
        reenterTransition = backTransition

        // On exit and return, the same targets animate with no delay, accelerating over 350 ms.
        val goingTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.pickAddressCard)
                addTarget(R.id.myLocation)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
            addTransition(Fade().apply {
                addTarget(R.id.pickupLocation)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
        }
        exitTransition = goingTransition
        returnTransition = goingTransition
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // _binding must be set before binding.root is read below.
        _binding = ConfirmPickupScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun onDestroyView() {
        with(binding.root) {
            // This runs before super.onDestroyView, so binding is still readable here.
            viewTreeObserver.removeOnGlobalLayoutListener(this@ConfirmPickupFragment)
        }
        super.onDestroyView()
    }

    override fun onGlobalLayout() {
        // Layout passes can arrive after the view is gone or while the fragment is hidden; the
        // guard skips those. A visible fragment reports the height on every pass, so the same
        // value can repeat.
        if(_binding!=null && isVisible){
            viewModel.mapPaddingChanged(binding.pickAddressCard.height)
        }
    }

    override fun onResume() {
        super.onResume()

        // Reset animation
        with(binding.currentLocationGraphic){
            // Each resume replays the pin once from frame 0 to LAST_FRAME, dropping any loop left
            // from map movement.
            repeatCount = 0
            setMinAndMaxFrame(0, PinSettleListener.LAST_FRAME)
            playAnimation()
            setPinColour()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.myLocationIcon.setOnClickListener(this)
        binding.addressTextView.setHint(R.string.finding_location)
        binding.confirm.setOnClickListener(this)
        binding.searchBtn.setOnClickListener(this)
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)

        setUpObservers()
    }

    private fun setPinColour() = with(binding.currentLocationGraphic){
        // "**" matches every child of the named layer; layers 2 and 5 take text_header as stroke
        // and fill, and layer 8 takes pin_hole.
        addValueCallback(
                KeyPath("Shape Layer 2", "**"), LottieProperty.STROKE_COLOR, SimpleLottieValueCallback {
            ContextCompat.getColor(context, R.color.text_header)
        })
        addValueCallback(
                KeyPath("Shape Layer 5", "**"), LottieProperty.COLOR, SimpleLottieValueCallback {
            ContextCompat.getColor(context, R.color.text_header)
        })
        addValueCallback(
                KeyPath("Shape Layer 8", "**"), LottieProperty.COLOR, SimpleLottieValueCallback {
            ContextCompat.getColor(context, R.color.pin_hole)
        })
    }

    private fun setUpObservers(){
        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) {
            (binding.confirm.apply {
                setCardBackgroundColor(it)
                // Selected is set only once a colour has been applied.
                isSelected = true
            })
        }

        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) {
            binding.confirmText.setTextColor(it)
        }

        viewModel.canCenterOnUserLiveData.observe(viewLifecycleOwner) {
            if(it) binding.myLocation.show()
            else  binding.myLocation.hide()
        }

        viewModel.canSummitLiveData.observe(viewLifecycleOwner) {
            binding.confirm.isEnabled = it
        }

        viewModel.onPaddingChangedLiveData.observe(viewLifecycleOwner) {
            // The pin is shifted vertically by the padding the view model computes from the card
            // height.
            binding.currentLocationGraphic.translationY = it
        }

        onMapMoveObserver()
        onAddressStateChangeObserver()
    }

    private fun onAddressStateChangeObserver() {
        viewModel.onAddressStateChangeLiveData.observe(viewLifecycleOwner) {
            // Text is shown only when an address exists and the map is still. A failed request
            // that still carries an address shows the error text, not the address lines.
            if (it.address != null && !it.isMapMoving) {
                binding.loadingProgressBar.visibility = View.GONE
                if (it.failedAddressRequest) {
                    binding.addressTextView.setText(R.string.error_no_address_found)
                    binding.subAddressTextView.text = ""
                } else {
                    binding.addressTextView.text = it.address!!.displayFirstLine
                    binding.subAddressTextView.text = it.address!!.displaySecondLine
                }
            } else {
                binding.loadingProgressBar.visibility = View.VISIBLE
                // During a reload after a failure the error text stays in place and only the
                // spinner returns.
                if (!it.failedAddressRequest) {
                    binding.addressTextView.text = ""
                    binding.subAddressTextView.text = ""
                }
            }
        }
    }

    private fun onMapMoveObserver() {
        // The pair is (isMoving, isSelected): moving and unselected starts the loop, and still and
        // selected settles the pin. Any other combination changes nothing.
        viewModel.onMapMovedLiveData.observe(viewLifecycleOwner) { (isMoving, isSelected) ->
            if (isMoving) {
                if (!isSelected) {
                    // Loop the raised part of the animation
                    with(binding.currentLocationGraphic) {
                        // Adjust frame if we're part way through selection
                        with(if (frame > 115) PinSettleListener.LAST_FRAME - frame else frame) {
                            repeatCount = LottieDrawable.INFINITE
                            setMinAndMaxFrame(this, 115)
                            playAnimation()
                            setPinColour()
                            // Old listeners are cleared first, so only one PinPulseListener is
                            // ever attached.
                            removeAllAnimatorListeners()
                            addAnimatorListener(PinPulseListener(binding))
                        }
                    }
                }
            } else if (isSelected) {
                // Settle the pin from a point matching the current position in the loop
                with(binding.currentLocationGraphic) {
                    repeatCount = 0

                    with(frame) {

                        // Fraction of the way through the loop, mapped onto the settle frames
                        with(if (this < 70) (this - PinPulseListener.HOVER_START_FRAME) / 45f else 1 - (this - 70) / 45f) {

                            // The range is widened down to HOVER_START_FRAME, but the jump below
                            // lands only on frames 115 to 129.
                            setMinAndMaxFrame(PinPulseListener.HOVER_START_FRAME, PinSettleListener.LAST_FRAME)
                            // Continuing the example, 14 × 0.511 = 7.15 becomes 7, so the pin
                            // jumps to frame 122; frame 70 maps to 129.
                            frame = (14 * this).toInt() + 115
                            removeAllAnimatorListeners()
                            addAnimatorListener(PinSettleListener(binding))
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // A click that arrives after the binding is cleared is ignored.
        with(_binding ?: return) {

            // Each clicked view is compared against the binding's own views, and any other view
            // falls through with no action.
            when (v) {
                myLocationIcon -> viewModel.myLocationClicked()
                confirm -> viewModel.onConfirmAddress()
                searchBtn -> viewModel.onSearchClicked(FRAGMENT_TAG)
            }
        }
    }
}
