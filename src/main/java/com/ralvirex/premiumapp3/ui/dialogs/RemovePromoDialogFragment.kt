/*
 * Asks the user to confirm removing an applied promotion code, using the shared promo dialog
 * layout with its own title, description and sad emoji. Confirming clears the code in both
 * BookingController and PromotionController, pops the back stack to the booking screen and closes;
 * declining only closes.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.PromotionController
import java.io.Serializable

class RemovePromoDialogFragment : BasePromoDialogFragment()
{

    companion object
    {
        const val FRAGMENT_TAG = "RemovePromoDialogFragment"
    }

    override val fragmentTag: String get()
    {
        return FRAGMENT_TAG
    }

    override fun setupAttributes(objectToLoad: Serializable?): Boolean
    {
        // The base setup's result is not used; this dialog always returns true.
        super.setupAttributes(objectToLoad)

        // Set title and description
        binding.promoDialogDialogTitle.setText(R.string.promo_remove_title)
        binding.promoDialogDescription.setText(R.string.promo_remove_description)

        // Set emoji
        binding.promoDialogEmoji.setText(R.string.sad_emoji)

        return true
    }

    override fun confirmOnClick()
    {
        BookingController.handlePromotionCodeChange(null)
        PromotionController.promoCode = null
        PresentationController.popBackStack("BookingFragment")
        hideDialog()
    }

    override fun declineOnClick()
    {
        hideDialog()
    }
}
