/*
 * Shows the details of one vehicle: its image, type name, description, passenger and luggage
 * counts, vendor id, quote and pickup ETA. The fragment gets its view model lazily and hands it
 * the fragment's parameters. It then registers the view model as a lifecycle observer and
 * subscribes to its LiveData streams once the view exists. Each stream rewrites one area of the
 * binding. The three quote streams (hidden, known, loading) each reset every quote view, so
 * whichever emits last decides what is shown.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.VehicleDetailsFragmentBinding
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.DetailsTransition
import com.ralvirex.premiumapp3.viewmodels.VehicleDetailViewModel
import com.mikepenz.iconics.utils.colorInt

class VehicleDetailsFragment : BaseFragment<VehicleDetailsFragmentBinding>() {
    companion object {
        const val FRAGMENT_TAG = "VehicleDetailsFragment"

        /**
         * Only delegates to the view model's static show with the shared view and this tag; no
         * fragment instance is touched here.
         */
        fun show(sharedView: View?) {
            VehicleDetailViewModel.show(sharedView, FRAGMENT_TAG)
        }

        /**
         * Each forward helper calls the callback synchronously with the value unchanged and
         * returns whatever the callback returns.
         */
        @JvmStatic fun forwardCarImageChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardInitialVehicleSpecificationChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardOnVehicleSetChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardPickUpEtaChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardPrimaryColourChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardPrimaryContrastColourChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardQuoteHiddenChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardQuoteKnownChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardQuoteLoadingChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardVehicleInfoChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardVehicleSpecificationChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardVendorIdChange(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    /**
     * Created on first access, which happens on the main thread, hence no locking; setParameters
     * runs only on that first access for this fragment instance.
     */
    private val viewModel: VehicleDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(VehicleDetailViewModel::class.java).apply {
            setParameters(parameters)
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun onBackKeyPressed() {
        // Back handling is decided by the view model, which also gets whether this fragment is
        // currently visible.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned before the next lines, which read binding.carImage and
        // binding.root.
        _binding = VehicleDetailsFragmentBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        // The car image's transition name comes from the view model and is set before the view is
        // returned, so a shared-element transition can pair it with the view passed to show.
        ViewCompat.setTransitionName(binding.carImage, viewModel.getTransitionName())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they detach when the view is destroyed and do not
        // pile up when the view is recreated.
        setUpObservers()
    }

    /**
     * Both fades last 350 ms; entering views decelerate and leaving views accelerate. Enter and
     * reenter share one Fade instance, and exit and return share the other.
     */
    override fun setupAnimations() {
        sharedElementEnterTransition = DetailsTransition()
        sharedElementReturnTransition = DetailsTransition()
        val fadeTransition = Fade()
        fadeTransition.duration = 350
        fadeTransition.interpolator = DecelerateInterpolator()
        enterTransition = fadeTransition
        reenterTransition = fadeTransition
        val exitFadeTransition: Fade = Fade()
        exitFadeTransition.duration = 350
        exitFadeTransition.interpolator = AccelerateInterpolator()
        exitTransition = exitFadeTransition
        returnTransition = exitFadeTransition
    }

    private fun setUpObservers() {
        with(viewModel) {
            initialVehicleSpecificationSetLiveData.observe(viewLifecycleOwner) {
                // The pair holds a specification and a possibly null result; while the result is
                // null, the type text is hidden and its loader shown. Otherwise the result's name
                // is used, falling back to the specification's name.
                val (vehicleSpecification, vehicleSpecificationsResult) = it
                vehicleSpecificationsResult?.let {
                    binding.carTypeText.text = it.name ?: vehicleSpecification.name
                } ?: run {
                    binding.carTypeText.visibility = View.GONE
                    binding.carTypeTextLoader.visibility = View.VISIBLE
                }
            }

            primaryColourLiveData.observe(viewLifecycleOwner) { binding.passengerCard.setCardBackgroundColor(it) }

            // The contrast colour recolours the icons and texts that sit on the card tinted by the
            // primary colour.
            primaryContrastColourLiveData.observe(viewLifecycleOwner) {
                binding.passengerIcon.icon?.colorInt = it
                binding.passengerText.setTextColor(it)
                binding.passengerValue.setTextColor(it)
                binding.luggageIcon.icon?.colorInt = it
                binding.luggageText.setTextColor(it)
                binding.luggageValue.setTextColor(it)
            }

            onVehicleSetLiveData.observe(viewLifecycleOwner) {
                binding.carTypeText.text = it.name
                binding.vehicleDescription.text = it.description
                binding.passengerValue.text = it.passengerCount.toString()
                binding.luggageValue.text = it.luggageCount.toString()
                // The strike-through bit is OR'd in, so existing paint flags are kept and repeated
                // emissions change nothing.
                binding.originalQuoteText.paintFlags =
                    binding.originalQuoteText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            vehicleSpecificationLiveData.observe(viewLifecycleOwner) {
                // Uses the first element's name, or the second value when the first or its name is
                // null, and then hands the text view and its loader to animateCapViews.
                binding.carTypeText.text = it.first?.name ?: it.second
                AnimationUtility.animateCapViews(
                    arrayListOf(binding.carTypeText),
                    arrayListOf(binding.carTypeTextLoader)
                )
            }

            vendorIdLiveData.observe(viewLifecycleOwner) { vendorId ->
                binding.vendorId.text = vendorId
                // A null or empty vendor id hides the field entirely rather than showing a blank
                // line.
                binding.vendorId.visibility =
                    if (vendorId.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            onVehicleBitmapLoadedLiveData.observe(viewLifecycleOwner) {
                // A null bitmap means the image is not ready, so the loader is shown in its place.
                if (it != null) {
                    binding.carImage.setImageBitmap(it)
                    binding.carImage.visibility = View.VISIBLE
                    binding.carImageLoader.visibility = View.GONE
                } else {
                    binding.carImage.visibility = View.GONE
                    binding.carImageLoader.visibility = View.VISIBLE
                }
            }

            vehicleInfoUpdatedLiveData.observe(viewLifecycleOwner) {
                binding.vehicleInfo.text = it
            }

            quoteAmountHideQuoteLiveData.observe(viewLifecycleOwner) {
                // Every quote observer first stops any animation still running on the quote text
                // before changing its visibility.
                binding.quoteText.clearAnimation()
                binding.quoteText.visibility = View.VISIBLE
                binding.quoteTextLoader.visibility = View.GONE
                binding.quoteText.text = getString(R.string.quote_not_applicable)
                binding.originalQuoteText.text = ""
                binding.originalQuoteText.visibility = View.GONE
            }

            // The pair is (original quote, current quote); the original, struck through by the
            // vehicle observer, appears only when non-empty.
            quoteAmountQuoteKnownLiveData.observe(viewLifecycleOwner) { (originalQuote, quote) ->
                binding.quoteText.clearAnimation()
                binding.quoteText.visibility = View.VISIBLE
                binding.quoteTextLoader.visibility = View.GONE
                binding.originalQuoteText.text = originalQuote
                binding.originalQuoteText.visibility =
                    if (originalQuote.isNotEmpty()) View.VISIBLE else View.GONE
                binding.quoteText.text = quote
            }

            quoteAmountQuoteLoadingLiveData.observe(viewLifecycleOwner) { quoteState ->
                binding.quoteText.clearAnimation()
                binding.quoteText.visibility = View.GONE
                // The loader shows only for CALCULATING; any other loading state leaves both the
                // quote text and its loader hidden.
                binding.quoteTextLoader.visibility =
                    if (quoteState == BookingController.QuoteState.CALCULATING) View.VISIBLE else View.GONE
                binding.quoteText.text = ""
                binding.originalQuoteText.text = ""
                binding.originalQuoteText.visibility = View.GONE
            }

            pickUpEtaSetLiveData.observe(viewLifecycleOwner) {
                // The first element only controls visibility; the text is set even when the pickup
                // line is hidden.
                binding.pickupText.visibility = if (it.first) View.VISIBLE else View.GONE
                binding.pickupText.text = it.second
            }
        }
    }
}
