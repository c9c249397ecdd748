/*
 * Hosts the step for adding a card during registration, with an add button and a skip button that
 * both hand off to AddMyPosRegisterCardViewModel. The lazily created view model is registered as a
 * lifecycle observer in onCreateView, and button clicks are forwarded to it. In onViewCreated the
 * fragment subscribes to the view model's LiveData streams for top padding, the add button's
 * colours and keyboard hiding, all tied to the view lifecycle.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddCardMyPosRegisterBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.AddMyPosRegisterCardViewModel
import com.mikepenz.iconics.utils.colorInt

class AddMyPosRegisterCardFragment : BaseFragment<AddCardMyPosRegisterBinding>(), View.OnClickListener {

    companion object {
        const val FRAGMENT_TAG = "AddMyPosRegisterCardFragment"

        /**
         * Opening the screen is delegated to the view model's companion, keyed by this fragment's
         * tag.
         */
        fun show() {
            AddMyPosRegisterCardViewModel.show(FRAGMENT_TAG)
        }

        /**
         * Each of these helpers calls the callback with the given value and returns whatever it
         * returns.
         */
        @JvmStatic fun onHideKeyboardRequested(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onPrimaryColourChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onPrimaryContrastChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onTopPaddingChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    /**
     * On first access the view model is taken from this fragment's store and given the fragment's
     * parameters; NONE means no locking, so that first access must happen on one thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(AddMyPosRegisterCardViewModel::class.java).apply {
            setParameters(parameters)
        }
    }

    override val fragmentTag: String = FRAGMENT_TAG

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.addCardMyPosBackground,
            R.id.addMyPosCardTitle,
            R.id.addMyPosCardDescription,
            R.id.addMyPosCardConfirmContainer)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddCardMyPosRegisterBinding.inflate(inflater, container, false)
        // This is usually the first access to viewModel, so it also runs the lazy setup above.
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            addMyPosCardAdd.apply {
                isEnabled = true
                setOnClickListener(this@AddMyPosRegisterCardFragment)
            }
            addMyPosCardSkip.setOnClickListener(this@AddMyPosRegisterCardFragment)
        }
        setUpObservers()
    }

    override fun onClick(view: View?) {
        // Clicks that arrive after the binding is cleared do nothing.
        _binding?.apply {
            when (view) {
                addMyPosCardAdd -> viewModel.onAddMyPosCardClicked()
                addMyPosCardSkip -> viewModel.onSkipMyPosCardClicked()
            }
        }
    }

    private fun setUpObservers() {
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) {
            // Only the top padding comes from the view model; the other sides are reset to zero.
            binding.root.setPadding(0, it, 0, 0)
        }

        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) { colorStateList ->
            binding.addMyPosCardAdd.apply {
                setCardBackgroundColor(colorStateList)
                // The button is also marked selected whenever a colour list arrives.
                isSelected = true
            }
        }

        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) { contrastColour ->
            binding.addMyPosCardAddIcon.icon?.colorInt = contrastColour
        }

        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner) {
            hideKeyboard(_binding)
        }
    }
}
