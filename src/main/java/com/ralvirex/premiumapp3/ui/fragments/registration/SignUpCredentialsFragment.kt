/*
 * Drives the sign-up email and password screen by sending user input from text watchers, editor
 * actions, focus changes, touches and clicks into SignUpCredentialsViewModel. The view model's
 * LiveData streams then set text, padding, visibility, error state, colours and the confirm
 * button's enabled state. The view model is created lazily, receives the fragment's parameters on
 * creation, and is added as a lifecycle observer in onCreateView. Listeners and observers are
 * wired in onViewCreated, after the binding exists, because both read binding. Observers use
 * viewLifecycleOwner, so they stop delivering once the view is destroyed.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SignUpCredentialsBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.UiBindingAdapters
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.SimpleTextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.showKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.SignUpCredentialsViewModel

/**
 * The suppression covers onTouchListener, which consumes touches without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class SignUpCredentialsFragment : BaseFragment<SignUpCredentialsBinding>(),
    TextView.OnEditorActionListener,
    View.OnClickListener {

    companion object {
        const val FRAGMENT_TAG = "SignUpCredentialsFragment"
        /**
         * Passes the input bundle and FRAGMENT_TAG straight to SignUpCredentialsViewModel.show.
         */
        fun show(input: Bundle) {
            SignUpCredentialsViewModel.show(input, FRAGMENT_TAG)
        }

        /**
         * Each relaySignUp function calls callback synchronously with value, null included, and
         * returns the callback's result.
         */
        @JvmStatic fun relaySignUpA(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpB(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpC(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpD(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpE(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpF(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpG(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpH(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpI(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpJ(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpK(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpL(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpM(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpN(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpP(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpQ(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySignUpS(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    /**
     * Reuses FRAGMENT_TAG so the base class and show refer to the same tag.
     */
    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first read must happen on a single thread,
     * here the main thread through lifecycle callbacks. ViewModelProvider(this) scopes the
     * instance to this fragment, so it survives configuration changes. setParameters runs only on
     * the first access in each fragment instance.
     */
    private val viewModel: SignUpCredentialsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(SignUpCredentialsViewModel::class.java)
            .apply { setParameters(parameters) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SignUpCredentialsBinding.inflate(inflater, container, false)
        // If viewModel was not read earlier, this access creates it. Observing the lifecycle lets
        // the view model react to lifecycle events.
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupObservers()
    }

    override fun onBackKeyPressed() {
        // Passes isVisible so the view model can tell whether this screen is currently showing
        // when back is pressed.
        viewModel.onBackKeyPressed(isVisible)
    }

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.credentialsBackground,
            R.id.credentialsCheers,
            R.id.credentialsTitle,
            R.id.credentialsDescription,
            R.id.credentialsPasswordRequirements,
            R.id.credentialsEmail,
            R.id.credentialsPassword,
            R.id.credentialsConfirm
        )
    }

    private fun setupListeners() {
        // The view model is notified first, then the event is forwarded to the field's own
        // onFocusChange. Without that forwarding, replacing the listener would drop the field's
        // built-in focus handling.
        binding.credentialsPassword.editText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            viewModel.onPasswordFocusChanged(hasFocus)
            binding.credentialsPassword.onFocusChange(view, hasFocus)
        }

        // Both fields share one watcher, so an edit in either field sends both current texts and
        // the view model always sees the pair.
        binding.credentialsEmail.setCustomTextWatcher(textWatcher)
        binding.credentialsPassword.setCustomTextWatcher(textWatcher)
        // This fragment handles editor actions for both fields; see onEditorAction.
        binding.credentialsPassword.setCustomEditorAction(this)
        binding.credentialsEmail.setCustomEditorAction(this)
        binding.credentialsConfirm.setOnClickListener(this)
    }

    /**
     * Reads binding when it fires, not when it is created, so it must only fire while the view
     * exists.
     */
    private val textWatcher = SimpleTextWatcher {
        viewModel.onTextChanged(
            binding.credentialsEmail.text,
            binding.credentialsPassword.text
        )
    }

    /**
     * Returning true consumes every touch, so the field's own touch handling never runs. Only
     * ACTION_DOWN reaches the view model, which gives one call per tap rather than one per move or
     * up event.
     */
    private val onTouchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            viewModel.onPasswordClicked()
        }
        return@OnTouchListener true
    }

    private fun setupObservers() {
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner, Observer { padding ->
            binding.root.setPadding(0, padding, 0, 0)
        })

        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner, Observer {
            hideKeyboard(binding)
        })

        viewModel.passwordShowKeyboardLiveData.observe(viewLifecycleOwner, Observer {
            showKeyboard(binding.credentialsPassword.editText)
        })

        // The watcher is detached before setText so the programmatic text does not echo back into
        // onTextChanged, and it is reattached afterwards.
        viewModel.emailLiveData.observe(viewLifecycleOwner, Observer { email ->
            binding.credentialsEmail.setCustomTextWatcher(null)
            binding.credentialsEmail.editText.setText(email)
            binding.credentialsEmail.setCustomTextWatcher(textWatcher)
        })

        viewModel.passwordClearFocusLiveData.observe(viewLifecycleOwner, Observer {
            binding.credentialsPassword.clearFocus()
        })

        // Same detach, set, reattach order as for email, for the same reason.
        viewModel.passwordLiveData.observe(viewLifecycleOwner, Observer { password ->
            binding.credentialsPassword.setCustomTextWatcher(null)
            binding.credentialsPassword.editText.setText(password)
            binding.credentialsPassword.setCustomTextWatcher(textWatcher)
        })

        viewModel.credentialsCheersLiveData.observe(viewLifecycleOwner, Observer { title ->
            binding.credentialsCheers.text = title
        })

        viewModel.visiblePasswordRequirementsLiveData.observe(viewLifecycleOwner, Observer {
            // GONE removes the requirements text from layout rather than just hiding it.
            binding.credentialsPasswordRequirements.visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.credentialsDescriptionLiveData.observe(viewLifecycleOwner, Observer {
            binding.credentialsDescription.setText(it)
        })

        viewModel.visibleProgressBarLiveData.observe(viewLifecycleOwner, Observer {
            binding.credentialsEmailProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        })

        // Only the arrival of the event matters here; the emitted value is ignored.
        viewModel.emailErrorLiveData.observe(viewLifecycleOwner, Observer {
            binding.credentialsEmail.setError("")
        })

        viewModel.passwordErrorLiveData.observe(viewLifecycleOwner, Observer {
            binding.credentialsPassword.setError("")
        })

        viewModel.confirmEnabledLiveData.observe(viewLifecycleOwner, Observer {
            binding.credentialsConfirm.isEnabled = it
        })

        viewModel.passwordRequirementsTextLiveData.observe(viewLifecycleOwner, Observer { text ->
            binding.credentialsPasswordRequirements.setText(text)
        })

        // Besides the colour, the confirm card is marked selected each time a colour list arrives.
        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner, Observer {
            binding.credentialsConfirm.setCardBackgroundColor(it)
            binding.credentialsConfirm.isSelected = true
        })

        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner, Observer {
            // If the icon is null, the colour is not applied.
            binding.credentialsConfirmIcon.icon?.let { icon -> UiBindingAdapters.setIconColor(it, icon) }
        })

        // Passing false removes the listener, which restores normal touch editing on the password
        // field.
        viewModel.enableOnTouchListenerLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                binding.credentialsPassword.editText.setOnTouchListener(onTouchListener)
            } else {
                binding.credentialsPassword.editText.setOnTouchListener(null)
            }
        })
    }

    /**
     * Returns true only when the view model reports it handled the action. Only NEXT on email and
     * GO on password are forwarded; GO is forwarded only while confirm is enabled. For example, GO
     * with confirm disabled falls through and returns false, leaving the default IME behaviour.
     */
    override fun onEditorAction(view: TextView, action: Int, event: KeyEvent?): Boolean {
        if (view == binding.credentialsEmail.editText) {
            if (action == EditorInfo.IME_ACTION_NEXT) {
                return viewModel.onPasswordClicked()
            }
        } else if (view == binding.credentialsPassword.editText) {
            if (action == EditorInfo.IME_ACTION_GO) {
                if (binding.credentialsConfirm.isEnabled) {
                    return viewModel.onConfirmClicked()
                }
            }
        }

        return false
    }

    override fun onClick(view: View?) {
        // Reads _binding into a local because a click can arrive after the view is destroyed, when
        // _binding is null. The null check guards against that case.
        val binding = _binding
        if (binding != null && view == binding.credentialsConfirm) {
            viewModel.onConfirmClicked()
        }
    }
}
