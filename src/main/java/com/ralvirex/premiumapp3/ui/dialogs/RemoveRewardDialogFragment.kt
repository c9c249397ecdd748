/*
 * Asks the user to confirm dropping a reward from the current booking, using the shared promo
 * dialog layout. Confirming turns reward use off, marks the reward popup as shown, pops back to
 * the booking screen and closes; declining only closes.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import java.io.Serializable

class RemoveRewardDialogFragment : BasePromoDialogFragment()
{

    companion object
    {
        const val FRAGMENT_TAG = "RemoveRewardDialogFragment"
    }

    override val fragmentTag: String get()
    {
        return FRAGMENT_TAG
    }

    override fun setupAttributes(objectToLoad: Serializable?): Boolean
    {
        // As in the other promo dialogs, the base setup's result is not used and true is always
        // returned.
        super.setupAttributes(objectToLoad)

        // Set title and description
        binding.promoDialogDialogTitle.setText(R.string.reward_remove_title)
        binding.promoDialogDescription.setText(R.string.reward_remove_description)

        // Set emoji
        binding.promoDialogEmoji.setText(R.string.sad_emoji)

        return true
    }

    override fun confirmOnClick()
    {
        BookingController.useReward = false
        BookingController.setRewardPoppedUp()
        PresentationController.popBackStack("BookingFragment")
        hideDialog()
    }

    override fun declineOnClick()
    {
        hideDialog()
    }
}
