/*
 * Fragment reuses the base promo dialog to show a success message. It sets the promo-success
 * title, message and emoji, and hides the decline button, so confirm is the only action and it
 * closes the dialog.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.view.View
import com.ralvirex.premiumapp3.R
import java.io.Serializable

class PromoAppliedDialogFragment: BasePromoDialogFragment() {

    companion object {
        const val FRAGMENT_TAG = "PromoAppliedDialogFragment"
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun confirmOnClick() {
        hideDialog()
    }

    /**
     * The decline button is hidden in setupAttributes, so this handler has no work.
     */
    override fun declineOnClick() { }

    override fun setupAttributes(event: Serializable?): Boolean {
        // The base setup runs first, so the texts and visibility set below override its values.
        super.setupAttributes(event)

        binding.run {
            promoDialogDialogTitle.setText(R.string.promo_success_title)
            promoDialogDescription.setText(R.string.promo_success_message)
            promoDialogEmoji.setText(R.string.star_eyes_emoji)

            promoDialogDeclineBtn.visibility = View.GONE
        }

        return true
    }
}
