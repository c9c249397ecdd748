/*
 * Shows the delete-account screen and forwards its button clicks and back presses to
 * DeleteAccountViewModel, which holds the logic. The view model is built on first use with the
 * fragment's parameters and also observes the fragment lifecycle. onCreateView inflates the
 * binding, and onViewCreated then wires click listeners and LiveData observers. The observers only
 * apply a top padding and hide the keyboard.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.DeleteAccountBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.DeleteAccountViewModel
import kotlin.LazyThreadSafetyMode

class DeleteAccountFragment : BaseFragment<DeleteAccountBinding>(), View.OnClickListener {

    /**
     * Built on first access, which may be onBackKeyPressed before onCreateView, so setParameters
     * runs exactly once at that point. NONE skips locking, so access must stay on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[DeleteAccountViewModel::class.java].apply {
            setParameters(this@DeleteAccountFragment.parameters)
        }
    }

    override val fragmentTag: String = FRAGMENT_TAG

    override fun onBackKeyPressed() {
        // Passes the current visibility along; the view model decides what a back press does.
        viewModel.onBackClicked(isVisible)
    }

    override fun onClick(v: View?) {
        // After the view is destroyed _binding is null, so late clicks are ignored; views are
        // matched by identity.
        _binding?.let {
            when (v) {
                it.deleteAccount -> viewModel.onDeleteAccountClicked()
                it.cancelAccount -> viewModel.onCancelClicked()
                it.privacy -> viewModel.onPrivacyPolicyClicked()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DeleteAccountBinding.inflate(inflater, container, false)
        // Called on each view creation; LifecycleRegistry ignores an observer that is already
        // registered.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupObservers()
    }

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.deleteAccountBackground,
            R.id.deleteAccount,
            R.id.cancelAccount,
            R.id.cancelTextTitle,
            R.id.deleteAccountTopText,
            R.id.accountDeletionSecondTitle,
            R.id.privacy,
            R.id.accountDeletionSecondTextBottom,
            R.id.accountDeletionThreeTitle,
            R.id.accountDeletionThreeText
        )
    }

    private fun setupListeners() {
        binding.deleteAccount.setOnClickListener(this)
        binding.cancelAccount.setOnClickListener(this)
        binding.privacy.setOnClickListener(this)
    }

    private fun setupObservers() {
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) {
            // The value is in pixels and sets only the top padding; the other three sides are
            // reset to 0.
            binding.root.setPadding(0, it, 0, 0)
        }
        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner) {
            hideKeyboard(binding)
        }
    }

    companion object {
        const val FRAGMENT_TAG = "DeleteAccountFragment"

        fun show() = DeleteAccountViewModel.show(FRAGMENT_TAG)
    }
}
