/*
 * Builds one ViewPager card per vehicle specification, showing the car image, passenger and
 * luggage counts, a quote and a destination text. instantiateItem inflates each page and stores
 * its binding in pageViewMap by page position. The public setters look up that binding and do
 * nothing for a position that has none. Each setter hands lists of views to toggleViews, which
 * fades them through makeAnimator. Running fades are kept in animatorMap so that a later state
 * change for the same view and page cancels the earlier fade before starting a new one.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CarTypePageBasicBinding
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.bugsee.library.util.ObjectUtils
import kotlin.math.abs

/**
 * clickListener receives the card's car image when it is visible, otherwise null.
 */
class CarTypePageAdapter(
    private val clickListener: (View?) -> Unit) : PagerAdapter() {

    /**
     * Read once at construction; page positions index this list, so getCount and every lookup
     * depend on its order staying fixed.
     */
    private val vehicleSpecifications: List<VehicleSpecification> =
        SettingsController.getVehicleSpecifications()
    /**
     * Filled by instantiateItem and read by bitmapLoaded and all the setters.
     */
    private val pageViewMap: MutableMap<Int, CarTypePageBasicBinding> = hashMapOf()
    /**
     * Keys come from ObjectUtils.hash(view.id, position), so the same view id on different pages
     * gets separate animators.
     */
    private val animatorMap: MutableMap<Int, Animator> = mutableMapOf()

    // Fades the view towards the alpha matching the requested visibility, keyed by view id and page
    private fun makeAnimator(show: Int, view: View, position: Int) {
        val alpha = if (show == View.VISIBLE) 1.0f else 0.0f
        // When the view already sits at the target alpha, no fade runs and only the visibility is
        // applied.
        if (view.alpha != alpha) {
            val id = ObjectUtils.hash(view.id, position)
            val animator = ValueAnimator.ofFloat(view.alpha, alpha)
            animator.addUpdateListener { valueAnimator ->
                view.alpha = valueAnimator.animatedValue as Float
            }
            // The view is made visible at the start so that a fade-in from a GONE or INVISIBLE
            // view can actually be seen.
            animator.addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            animator.addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // The requested visibility is applied only at the end, so GONE or INVISIBLE takes
                // effect after the fade-out. Android also calls onAnimationEnd after a cancel, so
                // a cancelled fade still applies its own visibility.
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = show
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            // Duration scales with the remaining distance: fading from alpha 0.4 to 1.0 gives 0.6
            // × 300 = 180 ms, and a full fade takes 300 ms.
            animator.duration = (abs(alpha - view.alpha) * 300).toLong()
            animator.start()
            // Stored so that toggleViews can cancel this fade on the next state change for the
            // same view and page.
            this.animatorMap[id] = animator
        } else {
            view.visibility = show
        }
    }

    private fun toggleViews(
        goneViews: List<View> = listOf(),
        invisibleViews: List<View> = listOf(),
        visibleViews: List<View> = listOf(),
        position: Int) {
        // Every affected view's running fade is cancelled first, so two animators never drive the
        // same view. A cancelled fade leaves its alpha part-way, and the new fade starts from that
        // value.
        for (view in (goneViews + invisibleViews + visibleViews)) {
            this.animatorMap.remove(ObjectUtils.hash(view.id, position))?.cancel()
        }
        for (view in goneViews) {
            this.makeAnimator(View.GONE, view, position)
        }
        for (view in invisibleViews) {
            this.makeAnimator(View.INVISIBLE, view, position)
        }
        for (view in visibleViews) {
            this.makeAnimator(View.VISIBLE, view, position)
        }
    }

    /**
     * Refreshes the image on every page recorded in pageViewMap whose bitmap is now cached. Pages
     * still without a bitmap keep showing their loader.
     */
    fun bitmapLoaded() {
        for ((key, value) in this.pageViewMap) {
            // The map key is the page index into vehicleSpecifications, but the image is fetched
            // by the specification's position field.
            val bitmap = ImageController.getVehicleBitmap(this.vehicleSpecifications[key].position)
            if (bitmap != null) {
                value.carImage.setImageBitmap(bitmap)
                value.carImage.visibility = View.VISIBLE
                value.carImageLoader.visibility = View.INVISIBLE
            }
        }
    }
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int = this.vehicleSpecifications.size

    /**
     * Uses the name from VehicleController for the current payment method and falls back to the
     * specification's own name when that result is null or its name is blank.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        val vehicleSpecification = this.vehicleSpecifications[position]
        val vehicle = VehicleController.getCapSpecificationFromId(
            BookingController.paymentMethodId, vehicleSpecification.id)

        if (vehicle != null) {
            val name = vehicle.name
            if (!name.isNullOrBlank()) {
                return name
            }
        }

        return vehicleSpecification.name
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = CarTypePageBasicBinding.inflate(
            LayoutInflater.from(container.context)) // themed: MaterialCardView needs the activity's MaterialComponents theme
        // The binding must be registered before the setQuoteLoading and setDestinationLoading
        // calls below, since those look it up and would otherwise do nothing.
        this.pageViewMap[position] = binding

        container.addView(binding.root)

        binding.cardSelector.tag = position

        // The image is passed only while it is visible; during loading the listener gets null.
        binding.cardSelector.setOnClickListener {
            if (binding.carImage.visibility == View.VISIBLE) {
                this.clickListener.invoke(binding.carImage)
            } else {
                this.clickListener.invoke(null)
            }
        }

        val vehicleSpecification = this.vehicleSpecifications[position]
        val vehicleId = vehicleSpecification.position

        // The transition name is built from the specification's position, so each vehicle's image
        // gets its own name.
        ViewCompat.setTransitionName(binding.carImage, "car_transition_${vehicleSpecification.position}")
        val bitmap = ImageController.getVehicleBitmap(vehicleId)
        // Without a cached bitmap the loader shows and a download is requested; bitmapLoaded swaps
        // the image in later.
        binding.carImage.visibility = if (bitmap == null) View.INVISIBLE else View.VISIBLE
        binding.carImageLoader.visibility = if (bitmap == null) View.VISIBLE else View.INVISIBLE
        if (bitmap != null) {
            binding.carImage.setImageBitmap(bitmap)
        } else {
            ImageController.downloadVehicleImage(vehicleId)
        }

        // The gradient radius is the card radius plus the outer-radius dimension, so the border
        // follows the card's rounded corners.
        val vectorDrawable = ImageController.getRewardsGradientDrawable(
            binding.carCard.radius +
                ApplicationInstance.context.resources
                    .getDimensionPixelSize(R.dimen.rewards_card_gradient_outer_radius))
        binding.cardGradientBorder.background = vectorDrawable

        // A new page starts in the loading state with no loyalty line and with the destination
        // loader showing.
        this.setQuoteLoading(position, false)
        this.setDestinationLoading(position)

        binding.originalQuoteText.paintFlags =
            binding.originalQuoteText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        binding.passengerText.text = vehicleSpecification.passengerCount.toString()
        binding.luggageText.text = vehicleSpecification.luggageCount.toString()

        return binding.root
    }

    /**
     * instantiateItem returns the binding root as the page key, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    /**
     * Swaps the destination loader for the text, then sets the text; the fade-in starts from the
     * current alpha.
     */
    fun setDestinationEta(position: Int, value: String) {
        val binding = this.pageViewMap.get(position)
        if (binding != null) {
            this.toggleViews(
                invisibleViews = listOf(binding.destinationTextLoader),
                visibleViews = listOf(binding.destinationText),
                position = position)

            binding.destinationText.text = value
        }
    }

    fun setDestinationLoading(position: Int) {
        val binding = this.pageViewMap.get(position)
        if (binding != null) {
            this.toggleViews(
                invisibleViews = listOf(binding.destinationText),
                visibleViews = listOf(binding.destinationTextLoader),
                position = position)
        }
    }

    fun setQuoteAmount(position: Int, isFixed: Boolean, currencyType: String?, displayPrice: DisplayPrice, useLoyalty: Boolean) {
        val binding = this.pageViewMap.get(position)
        if (binding != null) {
            // The first element is shown struck through as the original price and the second as
            // the current quote.
            val quotes = SettingsController.getQuotes(isFixed, currencyType, displayPrice)

            binding.originalQuoteText.text = quotes.first
            binding.quoteText.text = quotes.second

            val goneTexts = mutableListOf<View>(binding.quoteFailedText)
            val invisibleTexts = mutableListOf<View>(binding.quoteTextLoader)
            val visibleTexts = mutableListOf<View>(binding.quoteText)

            // An empty original price removes both the original text and its loader from the
            // layout instead of leaving a blank gap.
            if (quotes.first.isNotEmpty()) {
                visibleTexts.add(binding.originalQuoteText)
                invisibleTexts.add(binding.originalQuoteTextLoader)
            } else {
                goneTexts.add(binding.originalQuoteText)
                goneTexts.add(binding.originalQuoteTextLoader)
            }

            this.toggleViews(
                goneTexts,
                invisibleTexts,
                visibleTexts,
                position = position)

            // The loyalty border is switched directly, without fading.
            binding.cardGradientBorder.visibility =
                if (useLoyalty)
                    View.VISIBLE
                else
                    View.INVISIBLE

            binding.priceTypeText.setText(
                if (isFixed)
                    R.string.booking_price_fixed
                else
                    R.string.booking_price_estimated)
            binding.priceTypeText.visibility =
                if (SettingsController.shouldShowPriceTypeLabel())
                    View.VISIBLE
                else
                    View.GONE
        }
    }

    /**
     * destinationText doubles as the line for failedSubText. With no subtext and showEta true,
     * destinationText is left as it was, so an existing ETA stays visible.
     */
    fun setQuoteFailed(position: Int, failedText: String?, failedSubText: String?, showEta: Boolean) {
        val binding = this.pageViewMap.get(position)
        if (binding != null) {
            val goneViews =
                mutableListOf<View>(binding.originalQuoteTextLoader, binding.quoteText)
            val invisibleViews =
                mutableListOf<View>(binding.destinationTextLoader, binding.quoteTextLoader)
            val visibleViews = mutableListOf<View>(binding.quoteFailedText)

            binding.quoteFailedText.text = failedText

            if (failedSubText != null) {
                visibleViews.add(binding.destinationText)
                binding.destinationText.text = failedSubText
            } else if (!showEta) {
                invisibleViews.add(binding.destinationText)
            }

            this.toggleViews(
                goneViews,
                invisibleViews = invisibleViews,
                visibleViews = visibleViews,
                position = position)
        }
    }

    /**
     * With hasLoyalty the original-price line keeps its space and shows its own loader; without
     * it, both views are removed.
     */
    fun setQuoteLoading(position: Int, hasLoyalty: Boolean) {
        val binding = this.pageViewMap.get(position)
        if (binding != null) {
            val goneViews =
                mutableListOf<View>(binding.quoteFailedText)
            val invisibleViews =
                mutableListOf<View>(binding.quoteText)
            val visibleViews =
                mutableListOf<View>(binding.quoteTextLoader)

            if (hasLoyalty) {
                invisibleViews.add(binding.originalQuoteText)
                visibleViews.add(binding.originalQuoteTextLoader)
            } else {
                goneViews.add(binding.originalQuoteText)
                goneViews.add(binding.originalQuoteTextLoader)
            }

            this.toggleViews(
                goneViews,
                invisibleViews,
                visibleViews,
                position = position)
        }
    }

    /**
     * Fades pages by their distance from the centre: offset 0 gives alpha 1, offset ±0.5 gives
     * 0.5, and offset ±1 or beyond is floored at 0.2.
     */
    class AlphaTransformer : ViewPager.PageTransformer {
        companion object {
            private const val MIN_ALPHA = 0.2f
        }

        override fun transformPage(page: View, position: Float) {
            page.alpha = (1 - abs(position)).coerceAtLeast(MIN_ALPHA)
        }
    }

    companion object {
        /**
         * Applies the same alpha update as the listener inside makeAnimator.
         */
        @JvmStatic fun updateViewAlpha(valueAnimator: ValueAnimator, view: View) { view.alpha = valueAnimator.animatedValue as Float }
        /**
         * Applies the same rule as the click listener set in instantiateItem: the car image only
         * while it is visible, otherwise null.
         */
        @JvmStatic fun onCardSelectorClick(binding: CarTypePageBasicBinding, adapter: CarTypePageAdapter, view: View) =
            adapter.clickListener.invoke(if (binding.carImage.visibility == View.VISIBLE) binding.carImage else null)
    }
}
