/*
 * A registration screen with phone, name, email and consent icon cards, description texts and
 * agree and disagree buttons, whose look and consent row are driven by its view model.
 * onCreateView inflates the binding and registers the view model as an observer of the fragment
 * lifecycle. onViewCreated then subscribes to the view model's LiveData and attaches click
 * listeners. Each LiveData value goes to a small setter that writes into the binding. Clicks and
 * the back key are forwarded to the view model.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.DataUsageScreenBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.registration.DataUsageViewModel
import com.mikepenz.iconics.utils.colorInt

class DataUsageFragment : BaseFragment<DataUsageScreenBinding>(), View.OnClickListener {

    companion object {

        const val FRAGMENT_TAG = "DataUsageFragment"
        /**
         * Calls the view model's static show with this fragment's tag, so callers need no fragment
         * instance.
         */
        fun show() {
            DataUsageViewModel.show(FRAGMENT_TAG)
        }


        /**
         * Each notify method only calls the callback with the given value, on the same thread, and
         * does nothing else.
         */
        @JvmStatic fun notifyBottomDescription(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyConsentVisibility(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyPrimaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyStateList(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    // Created on first use and handed the fragment's parameters
    private val viewModel: DataUsageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE skips locking, so reaching this from several threads at once
        // could build it twice. The first access in onCreateView creates it.
        ViewModelProvider(this).get(DataUsageViewModel::class.java).also {
            it.setParameters(parameters)
        }
    }

    override val fragmentTag: String get() {
        return FRAGMENT_TAG
    }

    override fun onBackKeyPressed() {
        // Passes whether the fragment is currently visible, so the view model receives that state
        // with the back event.
        viewModel.onBackClicked(isVisible)
    }

    override fun onClick(v: View?) {
        // A null binding means there is no view, so the click is ignored. Views other than the two
        // buttons also return without action.
        _binding?.let { binding ->
            when (v) {
                binding.agreeButton -> {
                    viewModel.onAgreeClicked()
                }
                binding.disagreeButton -> {
                    viewModel.onDisagreeClicked()
                }
                else -> return
            }
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataUsageScreenBinding.inflate(inflater, container, false)

        // This observes the fragment's lifecycle, not the view's. Adding the same observer again
        // when the view is recreated has no effect in LifecycleRegistry.
        lifecycle.addObserver(viewModel)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // never write to a stale binding.
        setUpObservers()

        binding.agreeButton.setOnClickListener(this)
        binding.disagreeButton.setOnClickListener(this)
        // Without LinkMovementMethod, clickable spans in the bottom description would not respond
        // to taps.
        binding.dataUsageBottomDescription.movementMethod  = LinkMovementMethod.getInstance()

    }

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(this,
            R.id.dataUsageBackground,
            R.id.dataUsageDescription,
            R.id.dataUsageSubDescription,
            R.id.dataUsageBottomDescription,
            R.id.iconPhoneCard,
            R.id.iconNameCard,
            R.id.iconEmailCard,
            R.id.iconConsentCard,
            R.id.phoneDescription,
            R.id.nameDescription,
            R.id.emailDescription,
            R.id.consentDescription,
            R.id.agreeButton,
            R.id.disagreeButton)
    }

    private fun setUpObservers() {

        viewModel.topPaddingLiveData
            .observe(viewLifecycleOwner) { setTopPadding(it) }

        viewModel.primaryColourLiveData
            .observe(viewLifecycleOwner) { setPrimaryColour(it) }
        viewModel.primaryColourStateListLiveData
            .observe(viewLifecycleOwner) { setStateListColour(it) }

        viewModel.primaryContrastColourLiveData
            .observe(viewLifecycleOwner) { setContrastColour(it) }

        viewModel.bottomDescriptionTextLiveData
            .observe(viewLifecycleOwner) { setBottomDescription(it) }

        viewModel.consentVisibilityLiveData
            .observe(viewLifecycleOwner) { setConsentVisibility(it) }

    }

    private fun setTopPadding(integer: Int){
        // The left, right and bottom padding are set to 0 rather than kept.
        binding.root.setPadding(0,integer, 0, 0)
    }
    private fun setPrimaryColour(int: Int){
        // The safe call leaves an icon view untouched if it has no icon.
        binding.iconPhone.icon?.apply { colorInt = int }
        binding.iconName.icon?.apply { colorInt = int }
        binding.iconEmail.icon?.apply { colorInt = int }
        binding.iconConsent.icon?.apply { colorInt = int }
    }
    private fun setStateListColour(color: ColorStateList){
        binding.agreeButton.setCardBackgroundColor(color)
        // Selected is set after the colour list is applied, so the card shows the list's colour
        // for the selected state.
        binding.agreeButton.isSelected = true
    }


    private fun setContrastColour(int: Int){
        binding.agreeButtonText.setTextColor(int)
    }
    private fun setBottomDescription(text: SpannableString){
        binding.dataUsageBottomDescription.text = text
    }
    private fun setConsentVisibility(visibility: Boolean) {
        // GONE removes the consent row from the layout rather than leaving blank space.
        binding.consentDescription.visibility = if (visibility) View.VISIBLE else View.GONE
        binding.iconConsentCard.visibility = if (visibility) View.VISIBLE else View.GONE
    }



}
