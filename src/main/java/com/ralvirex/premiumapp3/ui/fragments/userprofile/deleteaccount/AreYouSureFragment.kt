/*
 * Shows a confirmation screen before an account is deleted, for a reason and password handed over
 * through the companion's show call. The fragment keeps no state of its own: button clicks and the
 * back key go to AreYouSureViewModel, and the screen only reacts to that view model's LiveData.
 * Those streams drive a toast, the top padding, hiding the keyboard, the locations and reward
 * points texts, and a confirm dialog. The view model is made on first use and receives the
 * fragment's parameters once, when it is created.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AreYouSureBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.AreYouSureViewModel
import kotlin.LazyThreadSafetyMode

class AreYouSureFragment : BaseFragment<AreYouSureBinding>(), View.OnClickListener {

    companion object {

        const val FRAGMENT_TAG = "AreYouSureFragment"

        /**
         * Passes this fragment's tag along with the reason and password to the view model's static
         * show, so callers never build the fragment themselves.
         */
        fun show(reason: String, password: String) {
            AreYouSureViewModel.show(FRAGMENT_TAG, reason, password)
        }
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, which assumes every access comes from the main
     * thread. setParameters runs only when the instance is first created here.
     */
    private val viewModel: AreYouSureViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[AreYouSureViewModel::class.java].apply {
            setParameters(this@AreYouSureFragment.parameters)
        }
    }

    override val fragmentTag: String get() {
        return FRAGMENT_TAG
    }

    override fun onBackKeyPressed() {
        // isVisible is passed so the view model can tell whether this screen is actually showing
        // when back is pressed.
        viewModel.onBackClicked(isVisible)
    }

    override fun onClick(v: View?) {
        // Clicks that arrive while _binding is null are ignored. Views are matched by identity,
        // and any other view does nothing.
        _binding?.let {
            when (v) {
                it.deleteAccountButton -> viewModel.onDeleteAccountClicked()
                it.areYouSureCancel -> viewModel.onCancelClicked()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AreYouSureBinding.inflate(inflater, container, false)

        // Registers the view model on the fragment's lifecycle so it gets the fragment's lifecycle
        // events.
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            deleteAccountButton.setOnClickListener(this@AreYouSureFragment)
            areYouSureCancel.setOnClickListener(this@AreYouSureFragment)
        }

        // Observers touch binding, so they are attached only after the view is inflated.
        setupObservers()
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner removes each observer when the view is destroyed.
        viewModel.displayErrorLiveData.observe(
            viewLifecycleOwner,
            Observer {
                EVENT_UI_SHOW_TOAST(viewModel.getString(R.string.account_deletion_title), it)
            }
        )

        viewModel.topPaddingLiveData.observe(
            viewLifecycleOwner,
            Observer {
                // Only the top padding comes from the view model; left, right and bottom are reset
                // to 0.
                binding.root.setPadding(0, it, 0, 0)
            }
        )

        viewModel.hideKeyboardLiveData.observe(
            viewLifecycleOwner,
            Observer {
                hideKeyboard(binding)
            }
        )

        viewModel.favouriteLocationsLiveData.observe(
            viewLifecycleOwner,
            Observer {
                binding.savedLocations.text =
                    viewModel.getString(R.string.are_you_sure_locations_text, it)
            }
        )

        viewModel.onConfirmNeededLiveData.observe(
            viewLifecycleOwner,
            Observer {
                // A false value shows nothing. Confirming the dialog hands control back to the
                // view model, which does the deletion step.
                if (it) {
                    EVENT_UI_SHOW_MESSAGE_DIALOG(
                        R.string.delete_account_dialog_title,
                        R.string.delete_account_dialog_text,
                        style = CustomMessageDialogFragment.DialogStyle.ONE_ICON,
                        theme = CustomMessageDialogFragment.DialogTheme.DARK,
                        confirmListener = {
                            viewModel.onDialogConfirmPressed()
                        }
                    )
                }
            }
        )

        viewModel.rewardPointsLiveData.observe(
            viewLifecycleOwner,
            Observer {
                binding.rewardPointsLeft.text = it
            }
        )
    }

    override fun setupAnimations() {
        // Passes the background, title, text, both buttons, rewards and favourite-location views
        // to the shared animation setup.
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.areYouSureBackground,
            R.id.areYouSureTitleHolder,
            R.id.areYouSureText,
            R.id.deleteAccountButton,
            R.id.areYouSureCancel,
            R.id.rewards,
            R.id.favLoc
        )
    }
}
