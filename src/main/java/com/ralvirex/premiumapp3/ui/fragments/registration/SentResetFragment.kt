/*
 * Shows the confirmation screen after a password reset email is sent, naming the address in its
 * description. onCreateView inflates the binding and registers the view model as a lifecycle
 * observer. onViewCreated then subscribes to padding and colour LiveData and wires the single
 * confirm button. Back presses and confirm clicks are forwarded to the view model, which also
 * handles showing the screen.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SentResetBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.UiBindingAdapters
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.registration.SentResetViewModel

class SentResetFragment : BaseFragment<SentResetBinding>(), View.OnClickListener {

    /**
     * Built lazily and scoped to this fragment. Its first access, in onCreateView, also hands over
     * the fragment's parameters.
     */
    private val viewModel: SentResetViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(SentResetViewModel::class.java).apply {
            setParameters(this@SentResetFragment.parameters)
        }
    }

    override val fragmentTag: String get() {
        return FRAGMENT_TAG
    }

    override fun onBackKeyPressed() {
        // Forwards back presses together with the fragment's current visibility, leaving the
        // reaction to the view model.
        viewModel.onBackClicked(isVisible)
    }

    private fun setUpObservers() {
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) { topPadding ->
            binding.root.setPadding(0, topPadding, 0, 0)
        }
        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) { colour ->
            binding.sentResetConfirm.setCardBackgroundColor(colour)
            // The selected state makes the card's ColorStateList resolve to its selected-state
            // colour.
            binding.sentResetConfirm.isSelected = true
        }
        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) { colour ->
            binding.sentResetConfirmIcon.icon?.let {
                UiBindingAdapters.setIconColor(colour, it)
            }
        }
    }

    override fun onClick(view: View?) {
        // Only the confirm button is handled. Other views, and clicks after the binding is
        // cleared, do nothing.
        _binding?.run {
            when (view) {
                sentResetConfirm -> viewModel.onConfirmEmailClicked()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SentResetBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpObservers()

        binding.run {
            // Unlike the profile image screen, confirm is enabled immediately.
            sentResetConfirm.isEnabled = true
            sentResetConfirm.setOnClickListener(this@SentResetFragment)
            // Fills the description's format string with the address stored under the EMAIL key in
            // the fragment's parameters.
            sentResetDescription.text = getString(
                R.string.forgot_password_confirmed_description_new,
                parameters.getString("EMAIL")
            )
        }
    }

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.sentResetBackground,
            R.id.sentResetTitle,
            R.id.sentResetDescription,
            R.id.sentResetConfirm
        )
    }

    companion object {
        /**
         * Passes the address and the tag to pop back to straight to the view model's static show.
         */
        fun show(email: String?, popToTag: String) {
            SentResetViewModel.show(email, popToTag)
        }

        const val FRAGMENT_TAG = "SentResetFragment"

        /**
         * Each helper passes the value directly to the callback and returns its result.
         */
        @JvmStatic fun dispatchPrimaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPrimaryContrast(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }
}
