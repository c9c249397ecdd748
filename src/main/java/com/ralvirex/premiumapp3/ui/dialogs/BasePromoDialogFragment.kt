package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.FragmentPromoDialogBinding
import com.ralvirex.premiumapp3.services.SettingsController
import java.io.Serializable

/**
 * Shared layout of the promo and reward dialogs: an emoji, a title, a description and confirm and
 * decline buttons. Subclasses fill in the texts and say what each button does.
 */
abstract class BasePromoDialogFragment : CustomDialogFragment<FragmentPromoDialogBinding>() {

    abstract fun confirmOnClick()
    abstract fun declineOnClick()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPromoDialogBinding.inflate(inflater, container, false)
        // Hidden until showDialog fades it in, so the dimmed backdrop does not block the screen.
        binding.root.visibility = View.GONE
        return binding.root
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        binding.run {
            promoDialogMainHolder.visibility = View.VISIBLE
            promoDialogDeclineBtn.visibility = View.VISIBLE
            promoDialogConfirmBtn.setTextColor(SettingsController.secondaryColour)
            promoDialogConfirmBtn.setOnClickListener { confirmOnClick() }
            promoDialogDeclineBtn.setOnClickListener { declineOnClick() }
        }
        return true
    }
}
