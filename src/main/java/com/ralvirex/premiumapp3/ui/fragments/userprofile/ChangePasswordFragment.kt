/*
 * A password-change screen that reports every edit in its old, new and confirm fields to
 * ChangePasswordViewModel and mirrors that view model's LiveData back onto the views: field text,
 * error flags, enabled states, progress bars, colours and the requirements text. The view model is
 * built lazily, given the fragment's parameters and added as a lifecycle observer in onCreateView.
 * Listeners and observers are wired in onViewCreated, once the binding exists. A submit reaches
 * onConfirmClicked either from the confirm card or from the Go action on the confirm field.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ChangePasswordBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.SimpleTextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.userprofile.ChangePasswordViewModel
import com.mikepenz.iconics.utils.colorInt

/**
 * The fragment is its own editor-action listener, and it is attached only to confirmPassword.
 */
class ChangePasswordFragment :
    BaseFragment<ChangePasswordBinding>(),
    TextView.OnEditorActionListener {

    companion object {
        const val FRAGMENT_TAG = "ChangePasswordFragment"
        /**
         * Passes FRAGMENT_TAG to the view model's companion show, so the tag handed there matches
         * fragmentTag.
         */
        fun show() = ChangePasswordViewModel.show(FRAGMENT_TAG)

        /**
         * Each of these helpers calls callback with value and returns its result, with nothing
         * added around the call.
         */
        @JvmStatic fun dispatchObserver10(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver11(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver12(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver13(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver14(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver15(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver16(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver17(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver18(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver19(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver20(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver8(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver9(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * NONE means the lazy has no locking, so the first read must happen on a single thread.
     * onCreateView makes that first read on the main thread. ViewModelProvider(this) hands back
     * the same instance while this fragment's store lives, and setParameters runs once per
     * fragment instance, on that first read.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChangePasswordViewModel::class.java).apply {
            setParameters(parameters)
        }
    }

    /**
     * Hands the fragment's current visibility to the view model and returns that call's result
     * unchanged.
     */
    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    /**
     * Every edit sends all three fields' current text, so the view model always sees the whole
     * form rather than only the field that changed. It reads binding when it fires, so it must
     * fire only while the view exists.
     */
    private val textWatcher: SimpleTextWatcher = SimpleTextWatcher {
        viewModel.onTextChange(binding.oldPassword.text, binding.newPassword.text, binding.confirmPassword.text)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChangePasswordBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners come first; each text observer below then detaches and reattaches the same
        // watcher around its setText.
        setupListeners()
        setupObservers()
    }

    /**
     * Enter and reenter share one set, and exit and return share another. On entry each slide
     * waits 350 ms and then runs 350 ms, so the views settle at 700 ms. On exit the slides start
     * at once, and the two progress bars are not targeted.
     */
    override fun setupAnimations() {
        TransitionSet().apply {
            enterTransition = this
            reenterTransition = this

            Slide(Gravity.TOP).apply {
                addTarget(R.id.passwordTitle)
                addTarget(R.id.passwordRequirements)
                addTarget(R.id.newPassword)
                addTarget(R.id.oldPassword)
                addTarget(R.id.newPasswordProgressBar)
                addTarget(R.id.confirmPassword)
                startDelay = 350L
                duration = 350L
                interpolator = DecelerateInterpolator()
            }.let { addTransition(it) }

            Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.changePasswordConfirm)
                addTarget(R.id.confirmPasswordProgressBar)
                startDelay = 350L
                duration = 350L
                interpolator = DecelerateInterpolator()
            }.let { addTransition(it) }
        }

        TransitionSet().apply {
            exitTransition = this
            returnTransition = this

            Slide(Gravity.TOP).apply {
                addTarget(R.id.passwordTitle)
                addTarget(R.id.passwordRequirements)
                addTarget(R.id.newPassword)
                addTarget(R.id.oldPassword)
                addTarget(R.id.confirmPassword)
                duration = 350L
                interpolator = AccelerateInterpolator()
            }.let { addTransition(it) }

            Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.changePasswordConfirm)
                duration = 350L
                interpolator = AccelerateInterpolator()
            }.let { addTransition(it) }
        }
    }

    private fun setupListeners() {
        binding.apply {
            oldPassword.setCustomTextWatcher(textWatcher)
            newPassword.setCustomTextWatcher(textWatcher)
            confirmPassword.setCustomTextWatcher(textWatcher)
            confirmPassword.setCustomEditorAction(this@ChangePasswordFragment)
            changePasswordConfirm.setOnClickListener {
                // Inside apply, this is the binding, not the fragment.
                this.hideKeyboard()
                viewModel.onConfirmClicked()
            }
        }
    }

    private fun setupObservers() {
        viewModel.run {
            // Only the top inset is kept; left, right and bottom padding are forced to 0.
            topPaddingLiveData.observe(viewLifecycleOwner) { binding.root.setPadding(0, it, 0, 0) }

            primaryColourStateListLiveData.observe(viewLifecycleOwner) {
                binding.changePasswordConfirm.apply {
                    setCardBackgroundColor(it)
                    // The card is marked selected again on every colour emission.
                    isSelected = true
                }
            }

            primaryContrastColourLiveData.observe(viewLifecycleOwner) {
                // If the icon is null, the colour update is skipped.
                binding.changePasswordConfirmIcon.icon?.let { icon -> icon.colorInt = it }
            }

            // The watcher is detached while the text is set so that the update is not reported back
            newPasswordLiveData.observe(viewLifecycleOwner) {
                binding.newPassword.setCustomTextWatcher(null)
                binding.newPassword.setText(it)
                binding.newPassword.setCustomTextWatcher(textWatcher)
            }

            confirmPasswordLiveData.observe(viewLifecycleOwner) {
                binding.confirmPassword.setCustomTextWatcher(null)
                binding.confirmPassword.setText(it)
                binding.confirmPassword.setCustomTextWatcher(textWatcher)
            }

            oldPasswordLiveData.observe(viewLifecycleOwner) {
                binding.oldPassword.setCustomTextWatcher(null)
                binding.oldPassword.setText(it)
                binding.oldPassword.setCustomTextWatcher(textWatcher)
            }

            newPasswordErrorLiveData.observe(viewLifecycleOwner) {
                // Only a boolean arrives here: true flags the field with an empty error message,
                // and false clears it.
                if (it) binding.newPassword.setError("") else binding.newPassword.clearError()
            }

            oldPasswordErrorLiveData.observe(viewLifecycleOwner) {
                if (it) binding.oldPassword.setError("") else binding.oldPassword.clearError()
            }

            confirmPasswordErrorLiveData.observe(viewLifecycleOwner) {
                if (it) binding.confirmPassword.setError("") else binding.confirmPassword.clearError()
            }

            enableSubmitLiveData.observe(viewLifecycleOwner) {
                // This enables or disables only the new and confirm fields. The old field is never
                // touched here, and the confirm card is driven separately by
                // changePasswordConfirmLiveData.
                binding.confirmPassword.isEnabled = it
                binding.newPassword.isEnabled = it
            }

            changePasswordConfirmLiveData.observe(viewLifecycleOwner) {
                binding.changePasswordConfirm.isEnabled = it
            }

            passwordValidationLiveData.observe(viewLifecycleOwner) {
                // Both bars follow the same value, written in two forms: false shows both bars and
                // true hides both.
                binding.confirmPasswordProgressBar.visibility = if (!it) View.VISIBLE else View.GONE
                binding.newPasswordProgressBar.visibility = if (it) View.GONE else View.VISIBLE
            }

            passwordRequirements.observe(viewLifecycleOwner) { binding.passwordRequirements.text = it }
        }
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The Go action submits only when the confirm card is enabled, so the keyboard cannot get
        // past a disabled card. Unlike the card's click path, this path does not hide the
        // keyboard. Any other action returns false and is left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_GO && binding.changePasswordConfirm.isEnabled) {
            viewModel.onConfirmClicked()
            return true
        }
        return false
    }
}
