/*
 * The address state is held in address, originalAddress and two flags, and showAddress turns it
 * into the spinner, the confirm button's enabled state and the two text lines. Map-move events
 * from the bus drive both the Lottie pin (lift and hover while moving, settle when stopped) and
 * the lookup. When the map stops away from the original point, the address is cleared and
 * AddressController.requestAddress is called, and EVENT_ADDRESS_FOUND for the same stage fills it
 * in. onStart configures the map through events and centres it on the address or on the best known
 * location.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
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
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_FOUND
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.isSame
import com.ralvirex.premiumapp3.viewmodels.MapViewModel
import org.greenrobot.eventbus.Subscribe

/**
 * Picks an address by moving the map under a fixed pin. The address under the pin is looked up
 * each time the map stops, and the subclass decides what confirming it does.
 */
abstract class LocationPickerFragment : BaseFragment<ConfirmPickupScreenBinding>(), View.OnClickListener {

    abstract val title: String
    abstract val confirmText: String
    /**
     * Sent with each lookup and compared with the found event's stageType; a result for a
     * different stage is dropped.
     */
    abstract val stage: BookingContent.StageType?

    abstract fun getOriginalAddress(savedInstanceState: Bundle?): AppAddress?
    protected abstract fun showFavouriteNames(): Boolean
    abstract fun confirmAddress()

    /**
     * Null means a lookup is running, none has started yet, or the last one found nothing. Only
     * this class sets it.
     */
    var address: AppAddress? = null
        private set

    /**
     * Kept for the life of the view, so moving the map back to its point restores it without a new
     * lookup.
     */
    private var originalAddress: AppAddress? = null

    /**
     * Mirrors the last isMoving value, so a stream of moving events lifts the pin only once.
     */
    private var isPinLifted = false
    /**
     * awaitingAddress is true from a request until its matching result; failedAddressRequest is
     * true when that result had no address, which turns the spinner into the error text.
     */
    private var awaitingAddress = false
    private var failedAddressRequest = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ConfirmPickupScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation, the starting address is whatever the subclass returns for the saved
        // state.
        address = getOriginalAddress(savedInstanceState)
        originalAddress = address
        with(binding) {
            // The card's heading is the first view of its column.
            ((pickAddressCard.getChildAt(0) as? ViewGroup)?.getChildAt(0) as? TextView)?.text = title
            confirmText.text = this@LocationPickerFragment.confirmText
            confirmText.setTextColor(SettingsController.primaryContrastColour)
            confirm.setCardBackgroundColor(SettingsController.primaryColourStateList)
            confirm.isSelected = true
            searchBtn.visibility = View.GONE
            myLocationIcon.setOnClickListener(this@LocationPickerFragment)
            confirm.setOnClickListener(this@LocationPickerFragment)
            // The map's centre moves up by half the card, so the pin follows it.
            pickAddressCard.doOnLayout {
                // The card's height is only known after layout, so the map padding and the pin
                // offset are set then.
                EVENT_UI_UPDATE_MAP_PADDING(0, 0, 0, it.height)
                currentLocationGraphic.translationY = -it.height / 2f
            }
        }
        // Before any map event this shows the starting address, or the spinner if it is null,
        // because no request has failed yet.
        showAddress()
        // Called directly with a null event so the top inset is applied when the view is created.
        handleEventInset()
    }

    override fun onStart() {
        super.onStart()
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_MAP_CONFIG(MapViewModel.STATE.CURRENT_LOCATION)
        EVENT_SHOW_MAP(true, true)
        // With no address the map centres on LocationController.bestLatLng.
        EVENT_MOVE_MAP_POSITION(address?.latLng ?: LocationController.bestLatLng)
    }

    override fun onResume() {
        super.onResume()
        with(binding.currentLocationGraphic) {
            // Plays the drop once, from frame 0 to the settled last frame, and reapplies the layer
            // colours.
            repeatCount = 0
            setMinAndMaxFrame(0, PinSettleListener.LAST_FRAME)
            playAnimation()
            setPinColour()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(ADDRESS, address)
    }

    override fun setupAnimations() {
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.pickAddressCard)
                addTarget(R.id.myLocation)
                // Each entering part waits one duration before it starts, so the card and the pin
                // label move in during the second half of the transition.
                startDelay = ANIMATION_DURATION_MS
                duration = ANIMATION_DURATION_MS
                interpolator = DecelerateInterpolator()
            })
            addTransition(Fade().apply {
                addTarget(R.id.pickupLocation)
                startDelay = ANIMATION_DURATION_MS
                duration = ANIMATION_DURATION_MS
                interpolator = DecelerateInterpolator()
            })
        }
        // Re-entering reuses the enter set, and return reuses the exit set, so the card always
        // slides along the bottom edge.
        reenterTransition = enterTransition
        exitTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.pickAddressCard)
                addTarget(R.id.myLocation)
                duration = ANIMATION_DURATION_MS
                interpolator = AccelerateInterpolator()
            })
            addTransition(Fade().apply {
                addTarget(R.id.pickupLocation)
                duration = ANIMATION_DURATION_MS
                interpolator = AccelerateInterpolator()
            })
        }
        returnTransition = exitTransition
    }

    override fun onClick(view: View?) {
        // Clicks that arrive after the view is destroyed are ignored.
        val binding = _binding ?: return
        when (view) {
            binding.myLocationIcon -> EVENT_MOVE_MAP_POSITION(LocationController.bestLatLng)
            binding.confirm -> confirmAddress()
        }
    }

    private fun setPinColour() = with(binding.currentLocationGraphic) {
        // The "**" key path matches everything inside the named layer. Layers 2 and 5 take
        // text_header and layer 8 takes pin_hole, matching the companion functions.
        addValueCallback(KeyPath("Shape Layer 2", "**"), LottieProperty.STROKE_COLOR, SimpleLottieValueCallback {
            ContextCompat.getColor(context, R.color.text_header)
        })
        addValueCallback(KeyPath("Shape Layer 5", "**"), LottieProperty.COLOR, SimpleLottieValueCallback {
            ContextCompat.getColor(context, R.color.text_header)
        })
        addValueCallback(KeyPath("Shape Layer 8", "**"), LottieProperty.COLOR, SimpleLottieValueCallback {
            ContextCompat.getColor(context, R.color.pin_hole)
        })
    }

    private fun showAddress() {
        val binding = _binding ?: return
        val address = address
        // Loading while awaiting, or before any result with no address. Confirm is enabled only
        // when an address is present and no lookup is pending.
        val isLoading = awaitingAddress || (address == null && !failedAddressRequest)
        binding.loadingProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.confirm.isEnabled = address != null && !awaitingAddress
        when {
            isLoading -> {
                binding.addressTextView.text = ""
                binding.subAddressTextView.text = ""
            }
            address == null -> {
                binding.addressTextView.setText(R.string.error_no_address_found)
                binding.subAddressTextView.text = ""
            }
            // The favourite name is used only when the subclass opts in; it takes the top line,
            // with the full address under it.
            showFavouriteNames() && address.isFavourite -> {
                binding.addressTextView.text = address.favouriteName
                binding.subAddressTextView.text = address.displayFullAddress
            }
            else -> {
                binding.addressTextView.text = address.displayFirstLine
                binding.subAddressTextView.text = address.displaySecondLine
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_MAP_MOVE) {
        val binding = _binding ?: return
        with(binding.currentLocationGraphic) {
            if (event.isMoving && !isPinLifted) {
                // Lift the pin from wherever it is, then keep it hovering.
                repeatCount = LottieDrawable.INFINITE
                // A frame past HOVER_END_FRAME is part of the settle, so it is mirrored as
                // LAST_FRAME minus frame and the lift starts from a matching point. Otherwise it
                // continues from its current frame and then loops up to frame 115.
                setMinAndMaxFrame(if (frame > HOVER_END_FRAME) PinSettleListener.LAST_FRAME - frame else frame, HOVER_END_FRAME)
                playAnimation()
                setPinColour()
                removeAllAnimatorListeners()
                // Listeners are replaced, so only the one for the current phase receives animator
                // callbacks.
                addAnimatorListener(PinPulseListener(binding))
            } else if (!event.isMoving && isPinLifted) {
                // Settle from the frame matching the hover position: frames 25 to 70 and back to
                // 115 map onto the settle frames 115 to 129.
                repeatCount = 0
                // Example: frame 92 is past the peak, so ratio = 1 − (92 − 70) / 45 ≈ 0.511, and
                // the new frame is (14 × 0.511).toInt() + 115 = 122. Frame 70 gives a ratio of 1
                // and frame 129.
                val ratio = if (frame < HOVER_PEAK_FRAME) (frame - PinPulseListener.HOVER_START_FRAME) / 45f else 1 - (frame - HOVER_PEAK_FRAME) / 45f
                setMinAndMaxFrame(PinPulseListener.HOVER_START_FRAME, PinSettleListener.LAST_FRAME)
                frame = (14 * ratio).toInt() + HOVER_END_FRAME
                removeAllAnimatorListeners()
                addAnimatorListener(PinSettleListener(binding))
            }
        }
        // This is updated after the pin branches, which need the previous value.
        isPinLifted = event.isMoving
        val original = originalAddress
        if (event.isMoving) {
            // While moving, the last address stays on screen. Clearing awaitingAddress makes the
            // found handler drop any result that arrives late.
            awaitingAddress = false
        } else if (original != null && isSame(original.latLng, event.centre)) {
            // The pin is back on the address the screen opened with, which is kept as it was.
            address = original
            awaitingAddress = false
        } else {
            // The address and the failure flag are cleared first, so the spinner shows and confirm
            // is disabled until the result comes in.
            address = null
            failedAddressRequest = false
            awaitingAddress = true
            AddressController.requestAddress(event.centre, stage, false)
        }
        showAddress()
    }

    @Subscribe
    fun handle(event: EVENT_ADDRESS_FOUND) {
        // Results are ignored when they come for another stage, arrive while the map moves, or
        // arrive after this request was answered.
        if (!awaitingAddress || event.stageType != stage) return
        awaitingAddress = false
        address = event.address
        // A null address counts as a failure, so showAddress shows the error text instead of the
        // spinner.
        failedAddressRequest = event.address == null
        showAddress()
    }

    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        _binding?.apply {
            if (PresentationController.hasInsets) {
                root.setPadding(0, PresentationController.topInset, 0, 0)
            }
        }
    }

    companion object {
        private const val ADDRESS = "ADDRESS"
        private const val HOVER_PEAK_FRAME = 70
        private const val HOVER_END_FRAME = 115

        /**
         * These return the same colours as setPinColour uses for layers 2, 5 and 8; only the
         * view's context is used.
         */
        @JvmStatic fun getFirstFrameValue(view: LottieAnimationView, frameInfo: LottieFrameInfo<Int>) = ContextCompat.getColor(view.context, R.color.text_header)
        @JvmStatic fun getSecondFrameValue(view: LottieAnimationView, frameInfo: LottieFrameInfo<Int>) = ContextCompat.getColor(view.context, R.color.text_header)
        @JvmStatic fun getThirdFrameValue(view: LottieAnimationView, frameInfo: LottieFrameInfo<Int>) = ContextCompat.getColor(view.context, R.color.pin_hole)
    }
}
