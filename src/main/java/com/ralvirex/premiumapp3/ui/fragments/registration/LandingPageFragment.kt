/*
 * Shows the registration landing screen, where the user types an email and password. It passes
 * every input and click to LandingPageViewModel and draws that viewmodel's LiveData back onto the
 * views. onCreateView inflates the binding and attaches the viewmodel to the fragment lifecycle.
 * onViewCreated then wires the text watchers, the keyboard action and the click listeners, and
 * subscribes the observers. Each input event reads the current field texts from the binding and
 * sends them to the viewmodel. The viewmodel answers with errors, colours, padding and a
 * submit-allowed flag, and only that flag enables the confirm button.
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
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.LandingPageBinding
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.UiBindingAdapters
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.LandingPageViewModel

class LandingPageFragment: BaseFragment<LandingPageBinding>(), View.OnClickListener, TextView.OnEditorActionListener {

    companion object {
        const val FRAGMENT_TAG = "LandingPageFragment"

        /**
            This is a convenience method to show this fragment through its viewmodel.
         */
        fun show(forVerification: Boolean = false) {
            // The fragment tag and the verification flag are passed through unchanged, so the
            // viewmodel alone decides how the screen is shown.
            LandingPageViewModel.show(FRAGMENT_TAG, forVerification)
        }

        /**
         * Each notify method calls its callback at once with the value it was given. None of them
         * stores or changes that value.
         */
        @JvmStatic fun notifyContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyEmailChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyEmailError(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyForVerification(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyHideKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyPasswordError(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyPrimaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifySimChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifySubmitAllowed(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    /**
        The viewmodel class for this fragment. The viewmodel can observe lifecycle events.
     */
    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(LandingPageViewModel::class.java).apply {
        // setParameters runs once, on the first access to the lazy property, and that first access
        // is the addObserver call in onCreateView. LazyThreadSafetyMode.NONE adds no locking, so
        // that first access must not race between threads.
        setParameters(this@LandingPageFragment.parameters)
    } }

    /**
     * One watcher serves both the email and the password field. A change in either field sends
     * both current texts, so the viewmodel always checks the pair together.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // The null check skips the update when no binding is held, for example when a text
            // event arrives after the view is gone.
            _binding?.let {
                viewModel.onTextChange(it.landingEmail.text, it.landingPassword.text)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the returned root is handed back to the fragment
        // framework to attach.
        _binding = LandingPageBinding.inflate(inflater, container, false)

        // Attach the viewmodel to the Lifecycle of this fragment
        lifecycle.addObserver(viewModel)

        // This sets only the first visibility. Any later emission from isSimLiveData makes the
        // link visible whatever this check decided.
        binding.forgottenEmail.visibility =
            if (SettingsController.validationMethod.isSms()) View.VISIBLE else View.GONE

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.landingEmail.setCustomTextWatcher(textWatcher)

        binding.landingPassword.setCustomTextWatcher(textWatcher)
        binding.landingPassword.setCustomEditorAction(this)

        binding.forgottenEmail.setOnClickListener(this)
        binding.forgottenPassword.setOnClickListener(this)
        // The button starts disabled and stays that way until submitAllowedLiveData emits true.
        binding.landingPageConfirm.isEnabled = false
        binding.landingPageConfirm.setOnClickListener(this)
        binding.signUp.setOnClickListener(this)

        // Monitor LiveData
        setUpObservers()

        // If reporting the screen as fully drawn throws, the exception is recorded and the screen
        // keeps working.
        try {
            requireActivity().reportFullyDrawn()
        } catch (e: Exception) {
            CrashlyticsController.recordException(e)
        }
    }

    private fun setUpObservers() {

        // Monitor LiveData
        viewModel.apply {
            // Every observer is bound to viewLifecycleOwner. They stop when the view is destroyed
            // and are registered again each time onViewCreated runs for a new view.
            topPaddingLiveData.observe(viewLifecycleOwner) {
                binding.root.setPadding(0, it, 0, 0)
            }
            // Any emission shows the forgotten-email link and attaches the listener again,
            // whatever the emitted value is.
            isSimLiveData.observe(viewLifecycleOwner) {
                binding.forgottenEmail.setOnClickListener(this@LandingPageFragment)
                binding.forgottenEmail.visibility = View.VISIBLE
            }
            primaryColourStateListLiveData.observe(viewLifecycleOwner) {
                binding.landingPageConfirm.setCardBackgroundColor(it)
                // Marking the button selected happens only after a primary colour has arrived.
                binding.landingPageConfirm.isSelected = true
            }
            primaryContrastColourLiveData.observe(viewLifecycleOwner) {
                binding.landingPageConfirmIcon.icon?.let { icon -> UiBindingAdapters.setIconColor(it, icon) }
            }
            hideKeyboardLiveData.observe(viewLifecycleOwner) {
                binding.hideKeyboard()
            }
            emailLiveData.observe(viewLifecycleOwner) {
                binding.landingEmail.setText(it)
            }
            passwordErrorLiveData.observe(viewLifecycleOwner) {
                // true marks the password field as invalid and false removes the mark, so the
                // viewmodel can switch the error on and off.
                if (it) {
                    binding.landingPassword.setError()
                } else {
                    binding.landingPassword.clearError()
                }
            }
            emailErrorLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    binding.landingEmail.setError()
                } else {
                    binding.landingEmail.clearError()
                }
            }
            submitAllowedLiveData.observe(viewLifecycleOwner) {
                binding.landingPageConfirm.setEnabled(it)
            }
            isForVerificationLiveData.observe(viewLifecycleOwner) {
                // When the screen is in verification mode, true hides the sign-up area, shows the
                // explanatory text and uses the verify title. false does the opposite and uses the
                // normal login title.
                binding.signUpContainer.visibility = if (it) View.GONE else View.VISIBLE
                binding.landingText.visibility = if (it) View.VISIBLE else View.GONE

                if (it)
                    binding.landingTitle.setText(R.string.login_title_verifiy_new)
                else
                    binding.landingTitle.setText(R.string.login_title_new)
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // View.OnClickListener event handler                                                      //
    /////////////////////////////////////////////////////////////////////////////////////////////

    override fun onClick(v: View?) {
        // v is matched against the binding's views by equality. A view that matches none of them
        // does nothing, and with no binding held the whole click is ignored.
        _binding?.apply {
            when (v) {
                landingPageConfirm -> viewModel.onConfirmClicked(landingEmail.text, landingPassword.text)
                forgottenEmail -> viewModel.forgottenEmailClicked()
                // The typed email is sent along with this fragment's tag.
                forgottenPassword -> viewModel.onForgottenPasswordClicked(landingEmail.text, FRAGMENT_TAG)
                signUp -> viewModel.onSignUpClicked()
            }
        }
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the GO action triggers a submit, and only while the confirm button is enabled, so
        // the keyboard cannot get past the submit-allowed gate. Returning false leaves every other
        // action to default handling.
        return if (actionId == EditorInfo.IME_ACTION_GO && binding.landingPageConfirm.isEnabled) {
            viewModel.onConfirmClicked(binding.landingEmail.text, binding.landingPassword.text)
            true
        } else false
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Other UI Events we are interested in                                                    //
    /////////////////////////////////////////////////////////////////////////////////////////////

    override fun onBackKeyPressed()
    {
        // The fragment's current visibility is passed along, so the viewmodel can treat a back
        // press differently when the fragment is not visible.
        viewModel.onBackClicked(isVisible)
    }

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    override fun setupAnimations() {
        // These view ids are the elements that the register animations act on for this screen.
        AnimationUtility.setupRegisterAnimations(
            fragment = this,
            R.id.landingBackground,
            R.id.landingText,
            R.id.landingTitle,
            R.id.landingEmail,
            R.id.forgottenEmail,
            R.id.landingPassword,
            R.id.forgottenPassword,
            R.id.landingPageConfirm,
            R.id.signUpContainer
        )
    }

}
