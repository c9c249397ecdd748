/*
 * Runs the forgot-password screen: one email field and a confirm button that forward edits, the
 * keyboard Go action and clicks to ForgotPasswordViewModel, and render what its LiveData streams
 * emit. onCreateView inflates the binding and registers the view model as a lifecycle observer.
 * onViewCreated then wires the listeners, disables the button and subscribes to the streams. The
 * button stays disabled until canSubmitLiveData emits true.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.ForgotPasswordViewModel
import com.ralvirex.premiumapp3.databinding.ForgotPasswordBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.UiBindingAdapters

/**
 * The fragment is its own editor-action listener and click listener, so the email field and the
 * confirm button both report back to this one instance.
 */
class ForgotPasswordFragment : BaseFragment<ForgotPasswordBinding>(), TextView.OnEditorActionListener, View.OnClickListener {
    // The view model receives this fragment's parameters when it is first created
    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The lazy belongs to each fragment instance, so a recreated fragment runs setParameters
        // again on the view model instance ViewModelProvider keeps for it.
        ViewModelProvider(this).get(ForgotPasswordViewModel::class.java).also { it.setParameters(parameters) }
    }

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    override fun onBackKeyPressed() {
        // Passes on whether the fragment is currently visible; how that is used is left to the
        // view model.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ForgotPasswordBinding.inflate(inflater, container, false)
        // This runs on every view creation; LifecycleRegistry ignores an observer that is already
        // added.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.forgotEmail.setCustomTextWatcher(textWatcher)
        binding.forgotEmail.setCustomEditorAction(this)
        binding.forgotPasswordConfirm.setOnClickListener(this)

        // Starting disabled also blocks the Go action in onEditorAction until canSubmitLiveData
        // enables the button.
        binding.forgotPasswordConfirm.isEnabled = false

        setUpObservers()
    }

    private fun setUpObservers() {
        with(viewModel) {
            // Each observer is tied to viewLifecycleOwner, so none of them touch the binding after
            // the view is destroyed.
            hideKeyboardLiveData.observe(viewLifecycleOwner, Observer { _ ->
                run {
                    hideKeyboard(binding)
                }
            })

            onEmailSetLiveData.observe(viewLifecycleOwner, Observer { email ->
                run {
                    // setText triggers the text watcher, so the view model also gets onTextChanged
                    // for the email it just sent.
                    binding.forgotEmail.setText(email)
                }
            })

            showErrorLiveData.observe(viewLifecycleOwner, Observer { showError ->
                run {
                    if (showError) binding.forgotEmail.setError()
                    else binding.forgotEmail.clearError()
                }
            })

            canSubmitLiveData.observe(viewLifecycleOwner, Observer { canSubmit ->
                run {
                    binding.forgotPasswordConfirm.isEnabled = canSubmit
                }
            })

            primaryColourStateListLiveData.observe(viewLifecycleOwner, Observer { primaryOverlayStateList ->
                run {
                    binding.forgotPasswordConfirm.setCardBackgroundColor(primaryOverlayStateList)
                    // The button is marked selected every time a colour state list arrives.
                    binding.forgotPasswordConfirm.setSelected(true)
                }
            })

            primaryContrastColourLiveData.observe(viewLifecycleOwner, Observer { primaryContrastColour ->
                run {
                    // If the icon is null, no colour is applied.
                    binding.forgotPasswordConfirmIcon.icon?.let { UiBindingAdapters.setIconColor(primaryContrastColour, it) }
                }
            })


            topPaddingLiveData.observe(viewLifecycleOwner, Observer { topPadding ->
                run {
                    // Only the top padding comes from the view model; the left, right and bottom
                    // padding are reset to 0.
                    binding.root.setPadding(0, topPadding, 0, 0)
                }
            })
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Reads the field's current text instead of using s.
            viewModel.onTextChanged(binding.forgotEmail.text)
        }
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Go is consumed only while the button is enabled and calls onConfirmEmail. Any other
        // action, or a disabled button, returns false and leaves the default handling in place.
        if (actionId == EditorInfo.IME_ACTION_GO && binding.forgotPasswordConfirm.isEnabled) {
            viewModel.onConfirmEmail()
            return true
        }

        return false
    }

    override fun onClick(v: View?) {
        // Clicks that arrive after the binding is cleared are dropped.
        _binding?.let { binding ->
            if (v == binding.forgotPasswordConfirm) {
                // A tap calls onForgotPasswordClicked, which is a different entry point from
                // onConfirmEmail on the keyboard path.
                viewModel.onForgotPasswordClicked()
            }
        }
    }

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(this, R.id.forgotBackground,
            R.id.forgotTitle, R.id.forgotEmail,
            R.id.forgotDescription, R.id.forgotPasswordConfirm)
    }

    companion object {
        const val FRAGMENT_TAG = "ForgotPasswordFragment"
        /**
         * Passes this fragment's tag, the optional email and popToTag to the view model's static
         * show.
         */
        fun show(email: String?, popToTag: String) {
            ForgotPasswordViewModel.show(FRAGMENT_TAG, email, popToTag)
        }

        /**
         * Each of these helpers calls callback with value right away, on the calling thread, and
         * returns whatever it returns.
         */
        @JvmStatic fun dispatchObserverCallbackA(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserverCallbackB(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserverCallbackC(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserverCallbackD(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserverCallbackE(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserverCallbackF(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserverCallbackG(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }
}
