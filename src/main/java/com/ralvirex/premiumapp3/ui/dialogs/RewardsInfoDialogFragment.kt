/*
 * Explains the loyalty scheme, showing the text from LoyaltyController.loyaltyDescription and
 * colouring its single button with the loyalty colours from SettingsController. setupAttributes
 * ignores its argument, so the dialog can be set up with null, and it always returns true. The
 * button is the only view given a click listener, and a click on it closes the dialog.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.FragmentRewardsInfoDialogBinding
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.SettingsController
import com.mikepenz.iconics.utils.colorInt
import java.io.Serializable

class RewardsInfoDialogFragment : CustomDialogFragment<FragmentRewardsInfoDialogBinding>(),
    View.OnClickListener
{
    companion object
    {
        const val FRAGMENT_TAG = "RewardsInfoDialogFragment"
    }

    override val fragmentTag: String get()
    {
        return FRAGMENT_TAG
    }

    override fun onClick(view: View?)
    {
        // The binding may already be gone if the view was destroyed before the click is handled
        if (_binding != null)
        {
            // Only the button closes the dialog; any other view passed in is ignored.
            if (view == binding.rewardsInfoDialogBtn)
            {
                hideDialog()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View
    {
        _binding = FragmentRewardsInfoDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupAttributes(objectToLoad: Serializable?): Boolean
    {
        // Show main holder
        binding.rewardsInfoDialogMainHolder.visibility = View.VISIBLE

        // Load the loyalty description
        binding.rewardsInfoDialogDescription.text = LoyaltyController.loyaltyDescription

        // Apply theme
        binding.rewardsInfoDialogBtn.setCardBackgroundColor(SettingsController.loyaltyImpactColour)
        // The contrast colour goes to the icon on the button label; when that view has no icon,
        // the safe call skips the assignment.
        binding.rewardsInfoDialogBtnTxt.icon?.colorInt = SettingsController.loyaltyImpactContrastColour

        // Add click listeners
        binding.rewardsInfoDialogBtn.setOnClickListener(this)

        return true
    }
}
