/*
 * Drives the booking tracking screen, a bottom sheet of stage, driver, address and payment details
 * whose every shown value comes from TrackingViewModel LiveData. onCreateView inflates the binding
 * and registers the view model as a lifecycle observer. onViewCreated must then run setupUI,
 * setupListeners and setupObservers in that order, because the later two rely on the sheet
 * behavior and the address box list that setupUI creates. Input flows the other way: clicks, sheet
 * slides, state changes and each global layout pass go to the view model, which answers by posting
 * new values. The footer slides in and out through one shared animator, and an observed flag picks
 * the enter and exit transitions at runtime.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.StageBoxBinding
import com.ralvirex.premiumapp3.databinding.TrackingScreenBinding
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.onClick
import com.ralvirex.premiumapp3.viewmodels.TrackingViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikepenz.iconics.utils.colorInt
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Listens to global layout passes of its own root, so after every layout it can report the height
 * of whichever card sits at the top of the sheet.
 */
class TrackingFragment : BaseFragment<TrackingScreenBinding>(),
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Read through the view model on each access; nothing is cached here.
     */
    val bookingId: Int
      get() = viewModel.getBookingId()

    override val fragmentTag: String
      get() = FRAGMENT_TAG

    /**
     * The current footer slide animation, kept so a later show or hide can cancel it before
     * starting its own.
     */
    private var footerAnimator: Animator? = null
    /**
     * The four address rows in route order. It stays null until setupUI runs, which is why every
     * observer reaches it through a safe call.
     */
    private var addressBoxes: List<StageBoxBinding>? = null
    /**
     * Behavior of the tracking sheet, built in setupUI with a peek height of zero; after that the
     * view model drives its peek height and state.
     */
    private var trackingSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null

    /**
     * Internal rather than private so the static handlers in the companion object can call into
     * it.
     */
    internal val viewModel: TrackingViewModel by getViewModel()

    /**
     * Puts an address row into read-only mode: the plain address text is shown and every editing
     * control (edit field, move handle, add and remove via icons) is hidden. hideDots removes the
     * dotted connector and divider; setupUI sets it only for the destination, the last row.
     */
    private fun configureAddressBox(addressBox: StageBoxBinding, @StringRes title: Int, hideDots: Boolean) {
        addressBox.title.setText(title)
        addressBox.txtAddress.visibility = View.VISIBLE
        addressBox.editAddress.visibility = View.GONE
        addressBox.moveIcon.visibility = View.GONE
        addressBox.moveDiv.visibility = View.GONE
        addressBox.removeViaIcon.visibility = View.GONE
        addressBox.addViaIcon.visibility = View.GONE

        addressBox.dottedLine.visibility = if (hideDots) View.GONE else View.VISIBLE
        addressBox.div.visibility = if (hideDots) View.GONE else View.VISIBLE
    }

    /**
     * Used instead of setupAnimations when setupAnimationsLiveData emits true: only the tracking
     * sheet scales and fades, over 350 ms, rather than the whole screen sliding. Reenter and
     * return reuse the enter and exit sets, so the same animation plays whether the fragment is
     * added or revealed again.
     */
    private fun expandedTransitions() {
        enterTransition = TransitionSet().apply {
            addTransition(ScaleAndFade().apply {
                addTarget(R.id.trackingSheet)
                setDuration(350L)
                setInterpolator(DecelerateInterpolator())
            })
        }

        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            addTransition(ScaleAndFade().apply {
                addTarget(R.id.trackingSheet)
                setDuration(350L)
                setInterpolator(DecelerateInterpolator())
            })
        }

        returnTransition = exitTransition
    }

    /**
     * Slides the footer down by its own height over 150 ms and marks it GONE when the slide
     * finishes.
     */
    private fun hideFooter() {
        // Returns early when the footer is already hidden and fully offset. Before the first
        // layout the height is 0, so a GONE footer at translation 0 also counts as hidden.
        if (binding.footer.visibility == View.GONE && binding.footer.translationY == binding.footer.height.toFloat())
            return

        // Cancelling fires the old animator's end callback first. For a running hide that callback
        // sets GONE, which does no harm because the new hide also ends GONE.
        footerAnimator?.cancel()
        footerAnimator = ValueAnimator.ofFloat(binding.footer.translationY, binding.footer.height.toFloat()).apply {
            duration = 150
            // Writes through _binding, so an update that arrives after the view is destroyed is
            // dropped instead of reaching a released binding.
            addUpdateListener { animator ->
                _binding?.footer?.translationY = animator.animatedValue as Float
            }
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                // Also runs when the animation is cancelled, because Animator calls onAnimationEnd
                // after onAnimationCancel; showFooter depends on that order.
                override fun onAnimationEnd(animation: Animator) {
                    _binding?.footer?.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            start()
        }
    }

    /**
     * Mirror of hideFooter: slides the footer from its current offset back to 0 over 150 ms, so a
     * half-finished hide reverses from where it stopped.
     */
    private fun showFooter() {
        if (binding.footer.visibility == View.VISIBLE && binding.footer.translationY == 0f)
            return

        // Cancelling a running hide triggers its end callback, which sets the footer GONE. The new
        // animator's start callback then sets it VISIBLE again, so the cancel must come before the
        // start.
        footerAnimator?.cancel()
        footerAnimator = ValueAnimator.ofFloat(binding.footer.translationY, 0f).apply {
            duration = 150
            addUpdateListener { animator ->
                _binding?.footer?.translationY = animator.animatedValue as Float
            }
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                // Visibility is set at the start rather than the end so the footer stays on screen
                // for the whole slide up. For example, a hidden footer of height 80 animates its
                // translation from 80 to 0 while visible.
                override fun onAnimationStart(animation: Animator) {
                    _binding?.footer?.visibility = View.VISIBLE
                }
            })
            start()
        }
    }

    /**
     * Connects each interactive view to its view model handler. The top and bottom variants of
     * cancel and share, and the call icon on both driver cards, lead to the same handler, so only
     * the layout decides which one the user sees.
     */
    private fun setupListeners() {
        with(binding) {
            footerTextLayout.onClick { viewModel.onFooterClicked() }
            cancelActionTop.onClick { viewModel.onCancelClicked() }
            cancelActionBottom.onClick { viewModel.onCancelClicked() }
            shareBookingBtnTop.onClick { viewModel.onShareClicked() }
            shareBookingBtnBottom.onClick { viewModel.onShareClicked() }
            driverCardDispatched.callDriverIcon.onClick { viewModel.onCallCLicked() }
            driverCardPOB.callDriverIcon.onClick { viewModel.onCallCLicked() }
            myLocationIcon.onClick { viewModel.onMyLocationClicked() }
            driverCardPOB.submitRating.onClick { viewModel.onRateClicked() }

            // Each address row reports its own stage, so the view model can tell which stop was
            // tapped; the same stages come back through selectedStageLiveData to highlight a row.
            pickupBox.txtAddress.onClick { viewModel.onLocationClicked(BookingContent.StageType.PICKUP) }
            via1Box.txtAddress.onClick { viewModel.onLocationClicked(BookingContent.StageType.VIA_1) }
            via2Box.txtAddress.onClick { viewModel.onLocationClicked(BookingContent.StageType.VIA_2) }
            destinationBox.txtAddress.onClick { viewModel.onLocationClicked(BookingContent.StageType.DROP_OFF) }
        }

        // Needs setupUI to have built the behavior first. With a null behavior the safe call skips
        // this registration, and slide and state changes never reach the view model.
        trackingSheetBehavior?.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                viewModel.onSlide(slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                viewModel.onStateChanged(newState)
            }
        })

        // Removed again in onDestroyView; without that, layout passes of a dead view would keep
        // calling onGlobalLayout.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Binds each view model LiveData to the views it controls. Every observer uses
     * viewLifecycleOwner, so it is removed along with the view and attached again on the next
     * onViewCreated. Booleans map to VISIBLE or GONE, and most Pair or Triple values carry a
     * visibility flag first, then the content to show.
     */
    private fun setupObservers() {
        with(viewModel) {
            topPaddingLiveData.observe(viewLifecycleOwner) { topPadding ->
                binding.trackingScreen.setPadding(0, topPadding, 0, 0)
            }
            showMyLocationLiveData.observe(viewLifecycleOwner) { show ->
                if (show) binding.myLocation.show() else binding.myLocation.hide()
            }
            // cancelTop is also set by cancelVisibilityLiveData below. This observer uses the
            // view's own show and hide, while the other sets visibility directly, so both sources
            // affect its final state; the share button is handled the same way.
            showCancelLiveData.observe(viewLifecycleOwner) { show ->
                if (show) binding.cancelTop.show() else binding.cancelTop.hide()
            }
            showShareLiveData.observe(viewLifecycleOwner) { show ->
                if (show) binding.shareBookingBtnTop.show() else binding.shareBookingBtnTop.hide()
            }
            shareVisibilityLiveData.observe(viewLifecycleOwner) { shareVisible ->
                binding.shareBookingBtnTop.visibility = if (shareVisible) View.VISIBLE else View.GONE
                binding.shareBookingBtnBottom.visibility = if (shareVisible) View.VISIBLE else View.GONE
            }
            cancelVisibilityLiveData.observe(viewLifecycleOwner) { showCancelBtn ->
                binding.cancelTop.visibility = if (showCancelBtn) View.VISIBLE else View.GONE
                binding.cancelBottom.visibility = if (showCancelBtn) View.VISIBLE else View.GONE
            }
            payInTaxiVisibilityLiveData.observe(viewLifecycleOwner) { payInTaxiVisible ->
                binding.payInTaxi.visibility = if (payInTaxiVisible) View.VISIBLE else View.GONE
            }
            // Applied through a safe call, but onViewCreated runs setupUI before setupObservers,
            // so the behavior exists by the time values arrive.
            peakHeightLiveData.observe(viewLifecycleOwner) { peakHeight ->
                trackingSheetBehavior?.peekHeight = peakHeight
            }
            trackingSheetStateLiveData.observe(viewLifecycleOwner) { sheetState ->
                trackingSheetBehavior?.state = sheetState
            }
            jobIdLiveData.observe(viewLifecycleOwner) { jobId ->
                binding.txtJobId.text = jobId
            }
            // true selects the sheet-only scale and fade and false the full-screen slide of
            // setupAnimations. Either way it only sets the fragment transitions used for its next
            // enter or exit.
            setupAnimationsLiveData.observe(viewLifecycleOwner) { expanded ->
                if (expanded) expandedTransitions() else setupAnimations()
            }
            backgroundAlphaLiveData.observe(viewLifecycleOwner) { colour ->
                binding.trackingScreen.setBackgroundColor(colour)
            }
            // While loading, only the loader shows. When loading ends, AnimationUtility fades the
            // loader out and the text in rather than switching them at once.
            loadingVehicleDetailsLiveData.observe(viewLifecycleOwner) { loading ->
                if (loading) {
                    binding.vehicleDetail.text.visibility = View.GONE
                    binding.vehicleDetail.bookingDetailLoader.visibility = View.VISIBLE
                } else {
                    AnimationUtility.fadeOutInViews(binding.vehicleDetail.bookingDetailLoader, binding.vehicleDetail.text)
                }
            }
            // A null bitmap shows the loading placeholders on both driver cards; the image views
            // keep whatever bitmap they had but are hidden. A non-null bitmap is set on both cards
            // and replaces the placeholders.
            driverPictureLiveData.observe(viewLifecycleOwner) { bitmap ->
                with(binding) {
                    val hasPicture = bitmap != null
                    if (hasPicture) {
                        driverCardDispatched.driverImage.setImageBitmap(bitmap)
                        driverCardPOB.driverImage.setImageBitmap(bitmap)
                    }
                    driverCardDispatched.driverImageLoading.visibility = if (hasPicture) View.GONE else View.VISIBLE
                    driverCardDispatched.driverImage.visibility = if (hasPicture) View.VISIBLE else View.GONE
                    driverCardPOB.driverImageLoading.visibility = if (hasPicture) View.GONE else View.VISIBLE
                    driverCardPOB.driverImage.visibility = if (hasPicture) View.VISIBLE else View.GONE
                }
            }
            stageTitleLiveData.observe(viewLifecycleOwner) { stageTitle ->
                // The tag holds the last shown text so the switcher only animates on change
                if (stageTitle != binding.stageTitleText.tag) {
                    binding.stageTitleText.tag = stageTitle
                    binding.stageTitleText.setText(stageTitle)
                }
            }
            // Uses the same last-text tag check as the stage title, here for the message switcher.
            stageTextLiveData.observe(viewLifecycleOwner) { stageMessage ->
                if (stageMessage != binding.stageMessageText.tag) {
                    binding.stageMessageText.tag = stageMessage
                    binding.stageMessageText.setText(stageMessage)
                }
            }
            driverNameLiveData.observe(viewLifecycleOwner) { driverName ->
                binding.driverCardDispatched.driverName.text = driverName
                binding.driverCardPOB.driverName.text = driverName
            }
            driverBadgeLiveData.observe(viewLifecycleOwner) { badge ->
                binding.driverCardDispatched.driverBadgeId.text = badge
                binding.driverCardPOB.driverBadgeId.text = badge
            }
            driverRatingLiveData.observe(viewLifecycleOwner) { rating ->
                binding.driverCardDispatched.driverRating.text = rating
                binding.driverCardPOB.driverRating.text = rating
            }
            // Toggles the rating and its star together on both cards, so neither is shown without
            // the other.
            driverRatingVisibilityLiveData.observe(viewLifecycleOwner) { visible ->
                with(binding) {
                    driverCardDispatched.driverRating.visibility = if (visible) View.VISIBLE else View.GONE
                    driverCardDispatched.driverRatingStar.visibility = if (visible) View.VISIBLE else View.GONE
                    driverCardPOB.driverRating.visibility = if (visible) View.VISIBLE else View.GONE
                    driverCardPOB.driverRatingStar.visibility = if (visible) View.VISIBLE else View.GONE
                }
            }
            vehicleDetailsLiveData.observe(viewLifecycleOwner) { vehicleDetails ->
                binding.driverCardDispatched.vehicleDetails.text = vehicleDetails
                binding.driverCardPOB.vehicleDetails.text = vehicleDetails
            }
            // One flag covers name, badge and vehicle on both cards. When false, the loading
            // placeholders for name and vehicle take their place; the badge has no placeholder of
            // its own.
            vehicleDetailsVisibilityLiveData.observe(viewLifecycleOwner) { visible ->
                with(binding) {
                    driverCardDispatched.vehicleDetails.visibility = if (visible) View.VISIBLE else View.GONE
                    driverCardPOB.vehicleDetails.visibility = if (visible) View.VISIBLE else View.GONE
                    driverCardDispatched.driverBadgeId.visibility = if (visible) View.VISIBLE else View.GONE
                    driverCardPOB.driverBadgeId.visibility = if (visible) View.VISIBLE else View.GONE
                    driverCardDispatched.driverName.visibility = if (visible) View.VISIBLE else View.GONE
                    driverCardPOB.driverName.visibility = if (visible) View.VISIBLE else View.GONE
                    driverCardDispatched.vehicleDetailsLoading.visibility = if (visible) View.GONE else View.VISIBLE
                    driverCardPOB.vehicleDetailsLoading.visibility = if (visible) View.GONE else View.VISIBLE
                    driverCardDispatched.driverNameLoading.visibility = if (visible) View.GONE else View.VISIBLE
                    driverCardPOB.driverNameLoading.visibility = if (visible) View.GONE else View.VISIBLE
                }
            }
            showFooterLiveData.observe(viewLifecycleOwner) { visible ->
                if (visible) showFooter() else hideFooter()
            }
            // The value is a star count, passed on to startRatingAnimations.
            rateAnimationLiveData.observe(viewLifecycleOwner) { star ->
                startRatingAnimations(star)
            }
            // Loads the status frame drawable, tints it with the status colour and sets it as the
            // status label's background. The job id, title and status texts get the same colour.
            statusColourLiveData.observe(viewLifecycleOwner) { colour ->
                val bookingStatusBackground = ContextCompat.getDrawable(requireContext(), R.drawable.booking_status_frame)!!

                DrawableCompat.setTint(bookingStatusBackground, colour)

                with (binding) {
                    txtJobId.setTextColor(colour)
                    txtJobTitle.setTextColor(colour)
                    txtJobStatus.setTextColor(colour)
                    txtJobStatus.background = bookingStatusBackground
                }
            }
            // The rate button is also marked selected, so state-list entries for the selected
            // state apply.
            primaryColourStateListLiveData.observe(viewLifecycleOwner) { primaryColourStateList ->
                binding.driverCardPOB.submitRating.apply {
                    setCardBackgroundColor(primaryColourStateList)
                    isSelected = true
                }
            }
            rateButtonTextLiveData.observe(viewLifecycleOwner) { rateText ->
                binding.driverCardPOB.submitRatingTxt.setText(rateText)
            }
            rateButtonVisibilityLiveData.observe(viewLifecycleOwner) { showRateButton ->
                binding.driverCardPOB.submitRating.visibility = if (showRateButton) View.VISIBLE else View.GONE
            }
            driverCardDividerVisibilityLiveData.observe(viewLifecycleOwner) { driverCardDivider ->
                binding.driverCardPOB.divider.visibility = if (driverCardDivider) View.VISIBLE else View.GONE
            }
            primaryContrastColourLiveData.observe(viewLifecycleOwner) { primaryContrastColour ->
                binding.driverCardPOB.submitRatingTxt.setTextColor(primaryContrastColour)
            }
            // SRC_IN keeps the shape of each selected-box background but paints it wholly in the
            // secondary colour, and the drawable is assigned back after the filter is set. The
            // call icons on both driver cards get the same colour.
            secondaryColourLiveData.observe(viewLifecycleOwner) { colour ->
                val filter = PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN)

                addressBoxes?.forEach {
                    val drawable = it.selectedBox.background

                    drawable.colorFilter = filter

                    it.selectedBox.background = drawable
                    it.selected.setColour(colour)
                }

                binding.driverCardDispatched.callDriverIcon.icon?.colorInt = colour
                binding.driverCardPOB.callDriverIcon.icon?.colorInt = colour
            }
            loyaltyColourStateListLiveData.observe(viewLifecycleOwner) { loyaltyColour ->
                binding.bookingDetailsRewardsGift.imageTintList = loyaltyColour
            }
            // first fills the date row and second the time row.
            pickupDateDetailLiveData.observe(viewLifecycleOwner) { pickupDateDetail ->
                binding.dateDetail.text.text = pickupDateDetail.first
                binding.timeDetail.text.text = pickupDateDetail.second
            }
            vehicleDetailLiveData.observe(viewLifecycleOwner) { vehicleDetail ->
                binding.vehicleDetail.text.text = vehicleDetail
            }
            // first chooses the Google Pay icon over the generic one, second is the generic icon
            // and third is the payment text.
            paymentDetailLiveData.observe(viewLifecycleOwner) { paymentDetail ->
                with(binding.paymentDetail) {
                    icon.visibility = if (paymentDetail.first) View.GONE else View.VISIBLE
                    googlePayIcon.visibility = if (paymentDetail.first) View.VISIBLE else View.GONE
                    icon.icon?.icon = paymentDetail.second
                    text.text = paymentDetail.third
                }
            }
            costDetailLiveData.observe(viewLifecycleOwner) { costDetail ->
                binding.costDetail.root.visibility = if (costDetail.first) View.VISIBLE else View.GONE
                binding.costDetail.text.text = costDetail.second
            }
            fixedPriceDetailLiveData.observe(viewLifecycleOwner) { fixedPriceDetail ->
                binding.costDetail.bookingDetailLabel.visibility = if (fixedPriceDetail.first) View.VISIBLE else View.GONE
                binding.costDetail.bookingDetailLabel.setText(fixedPriceDetail.second!!)
            }
            promoBackgroundDetailLiveData.observe(viewLifecycleOwner) { promoBackground ->
                binding.bookingDetailsGradientBackground.visibility = if (promoBackground.first) View.VISIBLE else View.GONE
                binding.bookingDetailsGradientBackground.background = promoBackground.second
            }
            // The strike-through flag is OR-ed in on every emission and never cleared here, so the
            // promo text is always drawn struck through.
            promoDetailLiveData.observe(viewLifecycleOwner) { promo ->
                binding.promoDetail.root.visibility = if (promo.promoVisible) View.VISIBLE else View.GONE
                binding.promoDetail.text.setText(promo.promoText)
                binding.promoDetail.icon.icon?.icon = promo.promoIcon
                binding.promoDetail.text.paintFlags = binding.promoDetail.text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            // first toggles the cancellation layout, while second and third fill its title and
            // message even when it is hidden.
            cancellationProcessingLiveData.observe(viewLifecycleOwner) { processing ->
                binding.cancellationProcessingLayout.visibility = if (processing.first) View.VISIBLE else View.GONE
                binding.cancellationProcessingTitle.text = processing.second
                binding.cancellationProcessingMessage.text = processing.third
            }
            deferredDetailLiveData.observe(viewLifecycleOwner) { deferred ->
                binding.bookingDetailsDeferredLayout.visibility = if (deferred.first) View.VISIBLE else View.GONE
                binding.bookingDetailsDeferredTitle.text = deferred.second
                binding.bookingDetailsDeferredMessage.text = deferred.third
            }
            payAtEndVisibilityLiveData.observe(viewLifecycleOwner) { visible ->
                binding.bookingConfirmationPayAtEndLayout.visibility = if (visible) View.VISIBLE else View.GONE
            }
            // When the instructions card is visible, the pill on the dispatched driver card is
            // hidden, and the other way round.
            instructionsLiveData.observe(viewLifecycleOwner) { instructions ->
                with(binding) {
                    instructionsDescription.text = instructions.second
                    instructionsLabel.text = instructions.third
                    instructionsCard.visibility = if (instructions.first) View.VISIBLE else View.GONE
                    driverCardDispatched.pill.visibility = if (instructions.first) View.GONE else View.VISIBLE
                }
            }
            // first toggles the whole vendor layout and second only the logo, so the vendor text
            // can show without the logo.
            iGoLiveData.observe(viewLifecycleOwner) { iGo ->
                binding.layoutVendor.visibility = if (iGo.first) View.VISIBLE else View.GONE
                binding.igoLogo.visibility = if (iGo.second) View.VISIBLE else View.GONE
                binding.txtVendor.text = iGo.third
            }
            pickupLiveData.observe(viewLifecycleOwner) { pickupText ->
                binding.pickupBox.txtAddress.setText(pickupText)
            }
            // A via row is hidden when its flag is false, but its text is still set.
            via1LiveData.observe(viewLifecycleOwner) { via1 ->
                binding.via1Box.root.visibility = if (via1.first) View.VISIBLE else View.GONE
                binding.via1Box.txtAddress.setText(via1.second)
            }
            via2LiveData.observe(viewLifecycleOwner) { via2 ->
                binding.via2Box.root.visibility = if (via2.first) View.VISIBLE else View.GONE
                binding.via2Box.txtAddress.setText(via2.second)
            }
            destinationLiveData.observe(viewLifecycleOwner) { destinationText ->
                binding.destinationBox.txtAddress.setText(destinationText)
            }
            // Maps the stage to its row. Any other stage gives null, so no row matches and every
            // row falls back to unselected with its ripple stopped.
            selectedStageLiveData.observe(viewLifecycleOwner) { stage ->
                val box = when (stage) {
                    BookingContent.StageType.PICKUP -> binding.pickupBox
                    BookingContent.StageType.DROP_OFF -> binding.destinationBox
                    BookingContent.StageType.VIA_1 -> binding.via1Box
                    BookingContent.StageType.VIA_2 -> binding.via2Box
                    else -> null
                }

                addressBoxes?.forEach {
                    val selected = it == box
                    it.selected.visibility = if (selected) View.VISIBLE else View.GONE
                    // INVISIBLE rather than GONE keeps the unselected marker's space while the
                    // selected one is shown.
                    it.unselected.visibility = if (selected) View.INVISIBLE else View.VISIBLE

                    if (selected) {
                        it.selected.startRippleAnimation()
                    } else {
                        it.selected.stopRippleAnimation()
                    }
                }
            }
            bookingStatusLiveData.observe(viewLifecycleOwner) { bookingStatus ->
                binding.txtJobStatus.visibility = if (bookingStatus.first) View.VISIBLE else View.GONE
                binding.txtJobStatus.text = bookingStatus.second
            }
            stagesPillVisibilityLiveData.observe(viewLifecycleOwner) { visible ->
                binding.stagesPill.visibility = if (visible) View.VISIBLE else View.GONE
            }
            driverCardDispatchedVisibilityLiveData.observe(viewLifecycleOwner) { visible ->
                binding.driverCardDispatched.root.visibility = if (visible) View.VISIBLE else View.GONE
            }
            driverCardPOBVisibilityLiveData.observe(viewLifecycleOwner) { visible ->
                binding.driverCardPOB.root.visibility = if (visible) View.VISIBLE else View.GONE
            }
            // first shows the rewards container and the pickup row's top divider. second and third
            // are left paddings in pixels, for each row and for its address container and title.
            loyaltyRewardVisibilityLiveData.observe(viewLifecycleOwner) { loyaltyData ->
                binding.pickupBox.topDiv.visibility = if (loyaltyData.first) View.VISIBLE else View.GONE
                binding.bookingDetailsRewardsContainer.visibility = if (loyaltyData.first) View.VISIBLE else View.GONE

                val startPadding = loyaltyData.second
                val addressPadding = loyaltyData.third

                addressBoxes?.forEach { boxBinding ->
                    boxBinding.root.setPadding(startPadding, 0, 0, 0)
                    boxBinding.addressContainer.setPadding(addressPadding, 0, 0, 0)
                    boxBinding.title.setPadding(addressPadding, 0, 0, 0)
                }
            }
            loyaltyRewardTextLiveData.observe(viewLifecycleOwner) { rewardText ->
                binding.bookingDetailsRewardsTxt.text = rewardText
            }
            // Each emitted intent is started from the hosting activity as soon as it is observed.
            shareIntentLiveData.observe(viewLifecycleOwner) { shareIntent ->
                requireActivity().startActivity(shareIntent)
            }
            totalPrice.observe(viewLifecycleOwner) { total ->
                binding.trackingTotalPrice.root.visibility = if (total.first) View.VISIBLE else View.GONE
                binding.trackingTotalPrice.totalPrice.text = total.second
            }
            tipDetail.observe(viewLifecycleOwner) { tip ->
                binding.tipDetail.root.visibility = if (tip.first) View.VISIBLE else View.GONE
                binding.tipDetail.text.text = tip.second
            }
        }
    }

    /**
     * Builds the state that listeners and observers rely on: the sheet behavior, the fade
     * animations for both text switchers, the fixed detail icons, and the address box list with
     * each row configured.
     */
    private fun setupUI() {
        trackingSheetBehavior = BottomSheetBehavior.from(binding.trackingLayout).apply {
            // Starts collapsed to nothing; peakHeightLiveData sets the real peek height later.
            peekHeight = 0
        }

        // One pair of animations is shared by both switchers.
        val animationIn = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in)
        val animationOut = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out)

        with(binding) {
            stageTitleText.inAnimation = animationIn
            stageTitleText.outAnimation = animationOut
            stageMessageText.inAnimation = animationIn
            stageMessageText.outAnimation = animationOut

            dateDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_calendar
            timeDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_time
            vehicleDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_vehicle
            costDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_tag
            tipDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_tip
        }

        // Pickup, via 1, via 2, destination; observers loop over this list to apply colour,
        // selection and padding.
        addressBoxes = listOf(binding.pickupBox, binding.via1Box, binding.via2Box, binding.destinationBox)

        configureAddressBox(binding.pickupBox, R.string.pickup_title, false)
        configureAddressBox(binding.via1Box, R.string.via_title, false)
        configureAddressBox(binding.via2Box, R.string.via_title, false)
        configureAddressBox(binding.destinationBox, R.string.dropoff_title, true)
    }

    /**
     * Shows the rating row for any positive star count and plays a star animation only for 1 to 5.
     * For example, star 3 gives n 2, so star3 plays, star3Cover becomes fully transparent and the
     * other four covers sit at half alpha. A value of 0 or less hides the row; 6 shows the row but
     * returns before any animation.
     */
    private fun startRatingAnimations(star: Int) {
        with (binding) {
            driverCardPOB.bookingRating.visibility = if (star > 0) View.VISIBLE else View.GONE

            // return@with leaves only the with block, which is the rest of the method.
            if (star !in 1..5)
                return@with

            val n = star - 1

            val starAnimations = listOf(driverCardPOB.star1, driverCardPOB.star2, driverCardPOB.star3, driverCardPOB.star4, driverCardPOB.star5)

            starAnimations.getOrNull(n)?.playAnimation()

            val starCovers = listOf(driverCardPOB.star1Cover, driverCardPOB.star2Cover, driverCardPOB.star3Cover, driverCardPOB.star4Cover, driverCardPOB.star5Cover)

            for ((index, cover) in starCovers.withIndex())
                cover.alpha = if (index == n) 0f else 0.5f
        }
    }

    /**
     * The view model is added as an observer of the fragment's lifecycle, not of the view
     * lifecycle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TrackingScreenBinding.inflate(inflater, container, false)

        lifecycle.addObserver(viewModel)

        return binding.root
    }

    /**
     * The order matters: listeners and observers read trackingSheetBehavior and addressBoxes,
     * which setupUI creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
        setupListeners()
        setupObservers()
    }

    /**
     * Removes the listener added in setupListeners from the root's observer, before the super
     * call.
     */
    override fun onDestroyView() {
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

        super.onDestroyView()
    }

    /**
     * Reports the height of the top card: the instructions card if visible, otherwise the
     * dispatched driver card if visible, otherwise the stages card. The guard skips a pass that
     * arrives after the binding is gone.
     */
    override fun onGlobalLayout() {
        if (_binding == null) return

        val height = when  {
            binding.instructionsCard.visibility == View.VISIBLE -> binding.instructionsCard.height

            binding.driverCardDispatched.root.visibility == View.VISIBLE -> binding.driverCardDispatched.root.height

            else -> binding.stagesCard.height
        }

        // Along with the height it sends whether the fragment is visible, the footer's minimum
        // height and the current sheet state, which is null if the behavior isn't built yet.
        viewModel.onGlobalLayout(isVisible, height, binding.footer.minimumHeight, trackingSheetBehavior?.state)
    }

    /**
     * Default transitions: the whole tracking screen slides up from the bottom after a 350 ms
     * delay, decelerating, and leaves downward without delay, accelerating. Reenter and return
     * reuse the same sets.
     */
    override fun setupAnimations() {
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).apply {
                setStartDelay(350L)
                setDuration(350L)
                addTarget(R.id.trackingScreen)
                setInterpolator(DecelerateInterpolator())
            })
        }

        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).apply {
                setDuration(350L)
                addTarget(R.id.trackingScreen)
                setInterpolator(AccelerateInterpolator())
            })
        }

        returnTransition = exitTransition
    }

    override fun onBackKeyPressed() {
        viewModel.onBackKeyPressed(isVisible)
    }

    /**
     * Static entry points keyed by FRAGMENT_TAG. TrackingViewModel receives this tag in both calls
     * below, so changing it affects both the back stack lookup and showing the screen.
     */
    companion object {
        const val FRAGMENT_TAG = "BookingDetailsFragment"

        /**
         * Asks TrackingViewModel whether a screen for this booking is already on the back stack
         * under this tag.
         */
        fun isOnBackStack(bookingId: Int): Boolean = TrackingViewModel.isOnBackStack(bookingId, FRAGMENT_TAG)

        /**
         * Hands opening the screen to TrackingViewModel, along with the booking id, whether it
         * came from the booking list, and the tag.
         */
        fun show(bookingId: Int, fromBookingList: Boolean) {
            TrackingViewModel.show(bookingId, fromBookingList, FRAGMENT_TAG)
        }

        /**
         * Each relayObservedValue method calls callback with value right away, on the calling
         * thread, and returns its result, which is Unit for this callback type.
         */
        @JvmStatic fun relayObservedValue20(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue21(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue22(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue23(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue24(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue25(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue26(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue27(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue28(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue29(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue30(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue31(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue32(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue33(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue34(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue35(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue36(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue37(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue38(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue39(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue40(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue41(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue42(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue43(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue44(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue45(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue46(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue47(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue48(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue49(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue50(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue51(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue52(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue53(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue54(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue55(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue56(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue57(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue58(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue59(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue60(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue61(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue62(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue63(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue64(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue65(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue66(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue67(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue68(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue69(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue70(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue71(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue72(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue73(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue74(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue75(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue76(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObservedValue77(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Static handlers that take the fragment and the clicked view. Each reaches the same view
         * model call as the matching listener in setupListeners, and the view argument is not
         * used.
         */
        @JvmStatic fun onFooterClicked2(fragment: TrackingFragment, view: View) = fragment.viewModel.onFooterClicked()
        @JvmStatic fun onCancelButtonClicked(fragment: TrackingFragment, view: View) = fragment.viewModel.onCancelClicked()
        @JvmStatic fun onDispatchedCancelClicked(fragment: TrackingFragment, view: View) = fragment.viewModel.onCancelClicked()
        @JvmStatic fun onDispatchedShareClicked(fragment: TrackingFragment, view: View) = fragment.viewModel.onShareClicked()
        @JvmStatic fun onShareButtonClicked(fragment: TrackingFragment, view: View) = fragment.viewModel.onShareClicked()
        @JvmStatic fun onDriverCallClicked(fragment: TrackingFragment, view: View) = fragment.viewModel.onCallCLicked()
        @JvmStatic fun onPobCallClicked(fragment: TrackingFragment, view: View) = fragment.viewModel.onCallCLicked()
        @JvmStatic fun onMyLocationButtonClicked(fragment: TrackingFragment, view: View) = fragment.viewModel.onMyLocationClicked()
        @JvmStatic fun onRateButtonClicked(fragment: TrackingFragment, view: View) = fragment.viewModel.onRateClicked()
        @JvmStatic fun onPickupLocationClicked(fragment: TrackingFragment, view: View) = fragment.viewModel.onLocationClicked(BookingContent.StageType.PICKUP)
        @JvmStatic fun onVia1LocationClicked(fragment: TrackingFragment, view: View) = fragment.viewModel.onLocationClicked(BookingContent.StageType.VIA_1)
        @JvmStatic fun onVia2LocationClicked(fragment: TrackingFragment, view: View) = fragment.viewModel.onLocationClicked(BookingContent.StageType.VIA_2)
        @JvmStatic fun onDropOffLocationClicked(fragment: TrackingFragment, view: View) = fragment.viewModel.onLocationClicked(BookingContent.StageType.DROP_OFF)
        /**
         * Does the same update as the listeners in hideFooter and showFooter: writes the animated
         * value to the footer's translation, and does nothing when the binding is null.
         */
        @JvmStatic fun onHideFooterAnimationUpdate(fragment: TrackingFragment, animator: ValueAnimator) { fragment._binding?.footer?.translationY = animator.animatedValue as Float }
        @JvmStatic fun onShowFooterAnimationUpdate(fragment: TrackingFragment, animator: ValueAnimator) { fragment._binding?.footer?.translationY = animator.animatedValue as Float }
    }
}
