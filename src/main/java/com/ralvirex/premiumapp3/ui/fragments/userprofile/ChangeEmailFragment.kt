/*
 * Runs the change-email screen on top of ChangeEmailViewModel. Typing reaches the view model
 * through the two text watchers, and the GO key or a tap on the confirm button asks it to confirm.
 * The view model's LiveData then drives the views: field text, error flags, colours, top padding,
 * keyboard hiding and whether confirm is enabled. onCreateView inflates the binding and registers
 * the view model as a lifecycle observer before onViewCreated attaches the listeners and observers
 * that use that binding.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ChangeEmailBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.SimpleTextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onEditorAction
import com.ralvirex.premiumapp3.viewmodels.userprofile.ChangeEmailViewModel
import com.mikepenz.iconics.utils.colorInt

class ChangeEmailFragment : BaseFragment<ChangeEmailBinding>() {

    companion object {

        const val FRAGMENT_TAG = "ChangeEmailFragment"

        fun show() {
            ChangeEmailViewModel.show(FRAGMENT_TAG)
        }

        @JvmStatic fun dispatchChangeEmailError(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchConfirmEnabled(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchEmail(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchEmailPasswordError(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchHideKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPassword(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPrimaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPrimaryContrast(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * Built on first access, which also applies the fragment's parameters through setParameters.
     * NONE skips locking, so that first access must happen on one thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[ChangeEmailViewModel::class.java].also { it.setParameters(parameters) }
    }

    override fun onBackKeyPressed() {
        // Passes whether the fragment is currently visible and leaves the back behaviour to the
        // view model.
        viewModel.onBackClicked(isVisible)
    }

    override fun setupAnimations() {
        // The title and both input fields slide in from the top and the confirm button from the
        // bottom. Both slides wait 350 ms and then run for 350 ms, so entry ends about 700 ms
        // after the transition starts. The same set is reused as the reenter transition.
        enterTransition = TransitionSet().apply {
            Slide(Gravity.TOP)
                .also {
                    it.addTarget(R.id.emailTitle)
                    it.addTarget(R.id.changeEmail)
                    it.addTarget(R.id.emailPassword)
                    it.startDelay = 350L
                    it.duration = 350L
                    it.interpolator = DecelerateInterpolator()
                }.also { addTransition(it) }

            Slide(Gravity.BOTTOM)
                .also {
                    it.addTarget(R.id.changeEmailConfirm)
                    it.startDelay = 350L
                    it.duration = 350L
                    it.interpolator = DecelerateInterpolator()
                }.also { addTransition(it) }
        }.also {
            reenterTransition = it
        }

        // The exit slides have no start delay, last 350 ms and accelerate, so the views leave
        // faster than they arrived. The set is reused as the return transition.
        exitTransition = TransitionSet().apply {
            Slide(Gravity.TOP)
                .also {
                    it.addTarget(R.id.emailTitle)
                    it.addTarget(R.id.changeEmail)
                    it.addTarget(R.id.emailPassword)
                    it.duration = 350L
                    it.interpolator = AccelerateInterpolator()
                }.also { addTransition(it) }

            Slide(Gravity.BOTTOM)
                .also {
                    it.addTarget(R.id.changeEmailConfirm)
                    it.duration = 350L
                }.also {
                    it.interpolator = AccelerateInterpolator()
                }.also {
                    addTransition(it)
                }

        }.also {
            returnTransition = it
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChangeEmailBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupObservers()
    }

    private fun setupListeners() {
        binding.changeEmail.setCustomTextWatcher(emailTextWatcher)
        binding.emailPassword.setCustomTextWatcher(passwordTextWatcher)
        // GO submits only while confirm is enabled and returns true to consume the key. Any other
        // action, or GO while confirm is disabled, returns false so the key is not consumed here.
        binding.emailPassword.onEditorAction {
            if (it == EditorInfo.IME_ACTION_GO) {
                if (binding.changeEmailConfirm.isEnabled) {
                    viewModel.confirmEmailClicked()
                    true
                } else false
            } else false
        }
        binding.changeEmailConfirm.setOnClickListener {
            viewModel.confirmEmailClicked()
        }
    }

    private fun setupObservers() {
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) {
            binding.root.setPadding(0, it, 0, 0)
        }
        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner) {
            hideKeyboard(binding)
        }
        viewModel.emailLiveData.observe(viewLifecycleOwner) {
            // The watcher is detached while text is set from the view model, so the update is not
            // reported back through onEmailTextChange as if the user had typed it.
            binding.changeEmail.setCustomTextWatcher(null)
            binding.changeEmail.setText(it)
            binding.changeEmail.setCustomTextWatcher(emailTextWatcher)
        }
        viewModel.passwordLiveData.observe(viewLifecycleOwner) {
            binding.emailPassword.setCustomTextWatcher(null)
            binding.emailPassword.setText(it)
            binding.emailPassword.setCustomTextWatcher(passwordTextWatcher)
        }
        // Both error observers ignore the emitted value. Each gives one field an empty-string
        // error and clears the other with null, so only the most recently reported field stays
        // flagged.
        viewModel.changeEmailErrorLiveData.observe(viewLifecycleOwner) {
            binding.changeEmail.setError("")
            binding.emailPassword.setError(null)
        }
        viewModel.emailPasswordErrorLiveData.observe(viewLifecycleOwner) {
            binding.changeEmail.setError(null)
            binding.emailPassword.setError("")
        }
        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) {
            binding.changeEmailConfirm.setCardBackgroundColor(it)
            binding.changeEmailConfirm.isSelected = true
        }
        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) {
            // If the icon is null, the colour assignment is skipped.
            binding.changeEmailConfirmIcon.icon?.colorInt = it
        }
        viewModel.confirmEnabledLiveData.observe(viewLifecycleOwner) {
            // This enabled state also decides whether the GO key on the password field submits.
            binding.changeEmailConfirm.isEnabled = it
        }
    }

    /**
     * The watchers are held in fields so the same instances can be removed and reattached around
     * programmatic setText calls. The view model is only reached when the text actually changes.
     */
    private val emailTextWatcher = SimpleTextWatcher {
        viewModel.onEmailTextChange(it)
    }

    private val passwordTextWatcher = SimpleTextWatcher {
        viewModel.onPasswordTextChange(it)
    }
}
