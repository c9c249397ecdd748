/*
 * Hosts the registration screen that offers adding a PayPal account or card, forwarding user
 * actions to AddPayPalRegisterCardViewModel and redrawing the view from its LiveData. The view
 * model is created lazily on first use, given the fragment's parameters, and attached to the
 * fragment lifecycle in onCreateView. That makes it exist before onViewCreated wires the pop-up
 * FAB listener, the skip button and the observers. Data flows one way: clicks go into view model
 * methods, and LiveData emissions come back as padding, keyboard, toast and FAB updates.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddCardPaypalRegisterBinding
import com.ralvirex.premiumapp3.ui.controls.PopUpFab
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.AddPayPalRegisterCardViewModel

class AddPayPalRegisterCardFragment : BaseFragment<AddCardPaypalRegisterBinding>() {

    /**
     * The view model is built on first access, which is in onCreateView, so setParameters runs
     * once per fragment instance. LazyThreadSafetyMode.NONE adds no locking, so access must stay
     * on the main thread.
     */
    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(AddPayPalRegisterCardViewModel::class.java).also {
            it.setParameters(parameters)
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AddCardPaypalRegisterBinding.inflate(inflater, container, false)
        // The view model observes the fragment lifecycle, not the view lifecycle, so it receives
        // events from the fragment itself.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupPopUpFab()

        // The FAB is first set here, and paymentMethodsUpdatedLiveData later reapplies the same
        // three flags.
        binding.popUpFab.updateFab(true, false, true)

        binding.addPayPalCardSkip.setOnClickListener {
            viewModel.onSkipAddCardClicked()
        }

        setUpObservers()
    }

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.addPayPalCardBackground,
            R.id.addPayPalCardTitle,
            R.id.addPayPalCardDescription,
            R.id.addPayPalCardSkip,
            R.id.pop_up_fab
        )
    }

    private fun setUpObservers() {
        viewModel.run {
            // Only top padding is applied. Left, right and bottom are forced to 0, replacing any
            // padding set in the layout.
            topPaddingLiveData.observe(viewLifecycleOwner) { topPadding -> binding.root.setPadding(0, topPadding, 0, 0) }

            shouldHideToastLiveData.observe(viewLifecycleOwner) { shouldToastIsHidden -> setShouldHideToast(shouldToastIsHidden) }

            // The emitted value is ignored, and the nullable _binding is passed as it stands.
            hideKeyboardLiveData.observe(viewLifecycleOwner) { hideKeyboard(_binding) }

            // Each emission resets the FAB to the state set in onViewCreated, whatever value
            // arrives.
            paymentMethodsUpdatedLiveData.observe(viewLifecycleOwner) { binding.popUpFab.updateFab(true, false, true) }
        }
    }

    private fun setupPopUpFab() {
        // Each of the four FAB callbacks forwards directly to the matching view model method, with
        // no logic in the fragment.
        binding.popUpFab.setListener(object : PopUpFab.Listener {
            override fun addAccountClicked() {
                viewModel.onAddAccountClicked()
            }

            override fun addCardClicked() {
                viewModel.onAddCardClicked()
            }

            override fun addPayPalClicked() {
                viewModel.onAddPayPalClicked()
            }

            override fun onAddPaymentClicked() {
                viewModel.onAddPaymentClicked()
            }
        })
    }

    companion object {
        /**
         * Navigation is delegated to the view model's companion, keyed by FRAGMENT_TAG.
         */
        fun show() {
            AddPayPalRegisterCardViewModel.show(FRAGMENT_TAG)
        }

        const val FRAGMENT_TAG = "AddPayPalRegisterCardFragment"

        /**
         * Each notifyRegister helper calls callback with value synchronously on the caller's
         * thread and returns whatever callback returns.
         */
        @JvmStatic fun notifyRegisterB(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyRegisterC(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyRegisterD(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyRegisterE(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }
}
