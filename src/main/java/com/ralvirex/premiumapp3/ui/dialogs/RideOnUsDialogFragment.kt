/*
 * Offers to apply a free-ride reward to the current booking, using the shared promo layout. Setup
 * already marks the reward popup as shown, so declining, which only closes, still counts as having
 * offered it.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.services.BookingController
import java.io.Serializable

class RideOnUsDialogFragment : BasePromoDialogFragment()
{
    companion object
    {
        const val FRAGMENT_TAG = "RideOnUsDialogFragment"
    }

    override val fragmentTag: String get()
    {
        return FRAGMENT_TAG
    }

    override fun setupAttributes(objectToLoad: Serializable?): Boolean
    {
        super.setupAttributes(objectToLoad)

        BookingController.setRewardPoppedUp()

        // Set title and description
        binding.promoDialogDialogTitle.setText(R.string.ride_on_us_dialog_title)
        binding.promoDialogDescription.setText(R.string.ride_on_us_dialog_description)

        // Set emoji
        binding.promoDialogEmoji.setText(R.string.star_eyes_emoji)

        return true
    }

    override fun confirmOnClick()
    {
        // Confirming turns reward use on, clears the stored quote state, creates an
        // EVENT_BOOKING_UPDATE and starts a new offer search before closing.
        BookingController.useReward = true
        BookingController.quoteState = null
        EVENT_BOOKING_UPDATE()
        BookingController.searchOffers()
        hideDialog()
    }

    override fun declineOnClick()
    {
        hideDialog()
    }
}
