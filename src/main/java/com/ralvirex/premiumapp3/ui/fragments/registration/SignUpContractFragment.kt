/*
 * Runs the sign-up contract screen, where the user must switch on two agreements before the
 * confirm card can be used. onCreateView inflates the binding and makes the view model observe the
 * fragment's lifecycle; onViewCreated then wires both switches, the linked description and the
 * confirm card to view-model calls. LiveData from the view model flows back through setUpObservers
 * to set the top padding, the confirm colours and whether confirm is enabled. Confirm starts
 * disabled and is enabled only by the canAgreeToContract observer.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SignUpContractBinding
import com.ralvirex.premiumapp3.ui.controls.HyperlinkSpan
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.registration.SignUpContractViewModel
import com.mikepenz.iconics.utils.colorInt

class SignUpContractFragment : BaseFragment<SignUpContractBinding>(), 
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    companion object {
        const val FRAGMENT_TAG = "SignUpContractFragment"
        /**
         * Hands the input bundle and this fragment's tag to the view model's own show.
         */
        fun show(input: Bundle) {
            SignUpContractViewModel.show(input, FRAGMENT_TAG)
        }

        /**
         * Each dispatch helper passes its value unchanged to the callback and returns the
         * callback's result.
         */
        @JvmStatic fun dispatchCanAgree(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPrimaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    /**
     * Built on first access, which is the addObserver call in onCreateView; setParameters runs
     * once per fragment instance, even when the provider returns an existing view model.
     */
    private val viewModel: SignUpContractViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(SignUpContractViewModel::class.java).also { it.setParameters(parameters) }
    }

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.contractBackground,
            R.id.contractTitle,
            R.id.contractDescription,
            R.id.tosLayout,
            R.id.privacyLayout,
            R.id.contractConfirm
        )
    }

    private fun setUpObservers() = with(viewModel) {
        topPaddingLiveData.observe(viewLifecycleOwner) {
            // Sets only the top inset; the other three sides are reset to zero.
            binding.root.setPadding(0, it, 0, 0)
        }
        primaryColourStateListLiveData.observe(viewLifecycleOwner) {
            binding.contractConfirm.setCardBackgroundColor(it)
            // Marked selected each time a colour arrives, so the selected state follows the first
            // colour emission.
            binding.contractConfirm.isSelected = true
        }
        primaryContrastColourLiveData.observe(viewLifecycleOwner) {
            // If the icon is null the colour is not applied.
            binding.contractConfirmIcon.icon?.colorInt = it
        }
        canAgreeToContract.observe(viewLifecycleOwner) {
            binding.contractConfirm.isEnabled = it
        }
    }

    override val fragmentTag: String get() {
        return FRAGMENT_TAG
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Checked switches get the header colour and unchecked ones the disabled colour, for the
        // matching title.
        val color: Int = if (isChecked) {
            ContextCompat.getColor(requireContext(), R.color.text_header)
        } else {
            ContextCompat.getColor(requireContext(), R.color.text_disabled)
        }
        // Buttons other than the two switches are ignored.
        when (buttonView) {
            binding.tosSwitch -> {
                binding.tosTitle.setTextColor(color)
                viewModel.onTosAgreeClicked(binding.tosSwitch.isChecked)
            }
            binding.privacySwitch -> {
                binding.privacyTitle.setTextColor(color)
                viewModel.onPrivacyAgreeClick(binding.privacySwitch.isChecked)
            }
        }
    }

    override fun onClick(v: View?) {
        // When the binding has been cleared, clicks never reach the view model.
        if (_binding != null && v == _binding?.contractConfirm) viewModel.confirmContractClicked()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SignUpContractBinding.inflate(inflater, container, false)
        // Registering the observer is also what first creates the view model and passes it the
        // parameters.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tosSwitch.setOnCheckedChangeListener(this)
        binding.privacySwitch.setOnCheckedChangeListener(this)
        val contractText: CharSequence = getText(R.string.sign_up_contract_required_description_new)
        val linkActions: List<() -> Unit> = listOf({ viewModel.onTosClicked() }, { viewModel.onPrivacyClicked() })
        // Each underlined part of the description becomes a link to the action at the same position
        with(SpannableString(contractText)) {
            // In this order, the first underlined span maps to the terms action and the second to
            // the privacy action.
            val links = getSpans(0, length, UnderlineSpan::class.java)
            val color = ContextCompat.getColor(requireContext(), R.color.text_header)
            var countActionSpans = 0
            links.forEach {
                // The HyperlinkSpan is added over the same range and the existing UnderlineSpan
                // stays in place.
                setSpan(HyperlinkSpan(color, linkActions[countActionSpans]), getSpanStart(it), getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                countActionSpans++
            }
            // Without this movement method, the clickable spans would not receive taps.
            binding.contractDescription.movementMethod = LinkMovementMethod.getInstance()
            binding.contractDescription.text = this
        }
        binding.contractConfirm.setOnClickListener(this)
        // Stays disabled until canAgreeToContract emits true.
        binding.contractConfirm.isEnabled = false
        // Observers are registered after the disabled default, so a later emission overrides it.
        setUpObservers()
    }
}
