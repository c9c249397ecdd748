/*
 * Shows a prompt asking the rider to rate a booking, filled from the BookingContent given to
 * setupAttributes with the driver's photo, a loyalty reward line and a title carrying the driver's
 * forename. setupAttributes writes straight into the binding, so it needs onCreateView to have run
 * first. A cached driver photo is shown at once; otherwise a download starts and the EventBus
 * handler fills the photo in later. Each click path closes through hideDialog, which marks the
 * booking as prompted.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentRateBookingDialogBinding
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.getText
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

class RateBookingDialogFragment : CustomDialogFragment<FragmentRateBookingDialogBinding>(), View.OnClickListener
{
    companion object
    {
        const val FRAGMENT_TAG = "RateBookingDialogFragment"

        // Runs the same four-star chain as startAnimation, but immediately on the caller's thread
        // instead of posting it; it does nothing when the fragment's binding is null.
        @JvmStatic fun animateStars(fragment: RateBookingDialogFragment) = with(fragment) {
            if (_binding != null) {
                binding.star1.addAnimatorListener(object : AnimatorListenerAdapter() { override fun onAnimationEnd(animation: Animator) { if (_binding != null) binding.star2.playAnimation() } })
                binding.star2.addAnimatorListener(object : AnimatorListenerAdapter() { override fun onAnimationEnd(animation: Animator) { if (_binding != null) binding.star3.playAnimation() } })
                binding.star3.addAnimatorListener(object : AnimatorListenerAdapter() { override fun onAnimationEnd(animation: Animator) { if (_binding != null) binding.star4.playAnimation() } })
                binding.star4.addAnimatorListener(object : AnimatorListenerAdapter() {})
                binding.star1.playAnimation()
            }
        }
    }

    // Set by setupAttributes; hideDialog and onClick dereference it with !!, so they rely on a
    // booking having been stored first.
    private var booking: BookingContent? = null

    override val fragmentTag: String get()
    {
        return FRAGMENT_TAG
    }

    private fun startAnimation()
    {
        // Posting defers the chain until the current main-thread work, including the rest of
        // setupAttributes, is done; the view may be destroyed by then, hence the binding check.
        Handler(Looper.getMainLooper()).post {
            if (_binding != null)
            {
                // Each star plays once the previous one has finished
                binding.star1.addAnimatorListener(object : AnimatorListenerAdapter()
                {
                    override fun onAnimationEnd(animation: Animator)
                    {
                        // Checked again at each step because the view can be torn down while the
                        // chain is still playing.
                        if (_binding != null) binding.star2.playAnimation()
                    }
                })
                binding.star2.addAnimatorListener(object : AnimatorListenerAdapter()
                {
                    override fun onAnimationEnd(animation: Animator)
                    {
                        if (_binding != null) binding.star3.playAnimation()
                    }
                })
                binding.star3.addAnimatorListener(object : AnimatorListenerAdapter()
                {
                    override fun onAnimationEnd(animation: Animator)
                    {
                        if (_binding != null) binding.star4.playAnimation()
                    }
                })
                binding.star4.addAnimatorListener(object : AnimatorListenerAdapter()
                {
                })
                binding.star1.playAnimation()
            }
        }
    }

    // Ignored while the dialog is not showing; otherwise it re-reads the cached bitmap for this
    // booking whichever driver the event was for, so while the cache still returns null the
    // placeholder stays.
    @Subscribe
    fun handle(eventDriverBitmapLoaded: EVENT_DRIVER_BITMAP_LOADED)
    {
        if (isShowing)
        {
            if (booking?.vehicleDetails?.vehicleCallSign != null)
            {
                val bitmap = ImageController.getDriverBitmap(booking!!)
                if (bitmap != null)
                {
                    binding.driverImageLoading.visibility = View.GONE
                    binding.driverImage.visibility = View.VISIBLE
                    binding.driverImage.setImageBitmap(bitmap)
                }
            }
        }
    }

    // The booking id is saved as prompted before the base class closes, so confirm, close and root
    // taps all record it.
    override fun hideDialog()
    {
        PreferencesController.saveBookingRatingPrompted(booking!!.bookingId)
        super.hideDialog()
    }

    override fun onClick(v: View?)
    {
        // The binding may already be gone if the view was destroyed before the click is handled
        if (_binding != null)
        {
            // Confirm opens the full rating screen for this booking and then closes; the close
            // icon and the root view only close.
            if (v === binding.confirmButton)
            {
                RateBookingFragment.show(booking!!.bookingId)
                hideDialog()
            }
            else if (v === binding.close || v === binding.root)
            {
                hideDialog()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedBundle: Bundle?): View
    {
        _binding = FragmentRateBookingDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupAttributes(objectToLoad: Serializable?): Boolean
    {
        // A null argument returns false before any view is touched, so no listeners are set and
        // the stars never animate.
        if (objectToLoad == null) return false

        booking = objectToLoad as BookingContent

        // Make sure that booking is not null
        if (booking != null)
        {
            // Show booking reward details
            if (SettingsController.isLoyaltyEnabled && booking!!.loyaltyReward > 0)
            {
                // The reward block keeps its layout visibility unless loyalty is enabled and the
                // reward is above zero; a reward of 0.0 shows nothing.
                binding.rateBookingDialogRewardsContainer.visibility = View.VISIBLE
                binding.rateBookingDialogGift.imageTintList = ColorStateList.valueOf(SettingsController.loyaltyImpactColour)

                // Cash schemes show the reward as a price in the default currency; points schemes
                // use a points string.
                val reward: String = if (booking!!.isLoyaltySchemeCash)
                {
                    PaymentUtility.getFormattedPrice(
                        SettingsController.defaultCurrency,
                        booking!!.loyaltyReward
                    )
                } else
                {
                    // Exactly 1.0 takes the singular string; any other value, such as 2.5, goes
                    // through the shared decimal format into the plural string.
                    if (booking!!.loyaltyReward == 1.0) getString(R.string.reward_one_pt)
                    else getString(
                        R.string.reward_any_pts,
                        FormatUtility.getDecimalFormat().format(booking!!.loyaltyReward)
                    )
                }
                binding.rateBookingDialogRewardTxt.text = getText(R.string.reward_you_have_accumulated, reward)
            }

            // Show driver image
            val vehicleCallSign = booking!!.vehicleDetails?.vehicleCallSign
            // Without a call sign no photo is looked up or downloaded, so the loading view stays
            // as laid out.
            if (vehicleCallSign != null)
            {
                val bitmap = ImageController.getDriverBitmap(booking!!)
                if (bitmap != null)
                {
                    binding.driverImageLoading.visibility = View.GONE
                    binding.driverImage.visibility = View.VISIBLE
                    binding.driverImage.setImageBitmap(bitmap)
                } else
                {
                    // The handle method above reads the cache again once a driver bitmap loaded
                    // event arrives.
                    ImageController.downloadDriverImage(
                        booking!!.bookingId,
                        vehicleCallSign
                    )
                }
            }

            // Show UI holder
            binding.mainHolder.visibility = View.VISIBLE
            binding.titleTextView.text = getString(R.string.how_did_do, booking!!.vehicleDetails?.driverForename)
        }

        // Start star animation
        startAnimation()

        // Add click listeners
        binding.confirmButton.setOnClickListener(this)
        binding.close.setOnClickListener(this)
        // A tap on the root that no child consumes closes the dialog through onClick.
        binding.root.setOnClickListener(this)

        return true
    }
}
