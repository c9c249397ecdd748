/*
 * Tells the user a reward has been applied, using the shared promo layout with a success title and
 * emoji. The decline button is hidden during setup, so confirm is the only button, and it just
 * closes the dialog.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.view.View
import com.ralvirex.premiumapp3.R
import java.io.Serializable

class RewardAppliedDialogFragment : BasePromoDialogFragment()
{

    companion object
    {
        const val FRAGMENT_TAG = "RewardAppliedDialogFragment"
    }

    override val fragmentTag: String get()
    {
        return FRAGMENT_TAG
    }

    override fun setupAttributes(objectToLoad: Serializable?): Boolean
    {
        super.setupAttributes(objectToLoad)

        // Set title and description
        binding.promoDialogDialogTitle.setText(R.string.promo_success_title)
        binding.promoDialogDescription.setText(R.string.reward_success_message)

        // Set emoji
        binding.promoDialogEmoji.setText(R.string.star_eyes_emoji)

        // Remove decline button
        binding.promoDialogDeclineBtn.visibility = View.GONE

        return true
    }

    override fun confirmOnClick()
    {
        hideDialog()
    }

    /**
     * Left empty because the decline button is hidden.
     */
    override fun declineOnClick()
    {
    }
}
