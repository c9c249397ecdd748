/*
 * Registration screen that collects a first and last name and hands every edit and confirm action
 * to NameViewModel. onCreateView inflates the binding and registers the view model as a lifecycle
 * observer. onViewCreated then wires observers that copy view-model state (padding, errors, text,
 * enabled flag, colours) onto the views, and listeners that send text changes and confirm actions
 * back. Confirmation starts either from the button click or from the GO key on the last-name
 * field, and the key only counts while the button is enabled.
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
import com.ralvirex.premiumapp3.databinding.NameBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.NameViewModel

class NameFragment: BaseFragment<NameBinding>(), TextView.OnEditorActionListener, View.OnClickListener {
    companion object {
        const val FRAGMENT_TAG = "NameFragment"

        /**
         * Passes the input bundle and this fragment's tag on to NameViewModel.show; no fragment
         * instance is created here.
         */
        fun show(input: Bundle) {
            NameViewModel.show(input, FRAGMENT_TAG)
        }

        /**
         * Each forward helper calls the callback with the given value unchanged, so
         * forwardTopPadding(24) { ... } hands 24 straight to the lambda.
         */
        @JvmStatic fun forwardConfirmEnabled(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardFirstName(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardFirstNameError(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardHideKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardLastName(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardLastNameError(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardPrimaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardPrimaryContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    override val fragmentTag: String get() {
        return FRAGMENT_TAG
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = NameBinding.inflate(inflater, container, false)
        // Reading viewModel here is its first access, so the lazy block builds it and calls
        // setParameters before it starts receiving lifecycle events.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
                this,
                R.id.nameBackground,
                R.id.nameTitle,
                R.id.nameDescription,
                R.id.nameFirstName,
                R.id.nameLastName,
                R.id.nameConfirm
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupListeners()
    }

    /**
     * NONE mode does no locking, so the first access must not happen on two threads at once.
     */
    internal val viewModel: NameViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(NameViewModel::class.java).apply { setParameters(parameters) }
    }

    /**
     * One watcher is shared by both fields, so an edit to either one sends both current texts, and
     * the view model always sees the pair together.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            viewModel.onTextChanged(binding.nameFirstName.text, binding.nameLastName.text)
        }
    }

    /**
     * All observers are bound to viewLifecycleOwner, so LiveData removes them when the view is
     * destroyed, and the next onViewCreated registers a fresh set.
     */
    private fun setupObservers() = viewModel.run {
        topPaddingLiveData.observe(viewLifecycleOwner,
                Observer {
                    // Only the top padding changes; left, right and bottom are forced to 0.
                    binding.root.setPadding(0, it, 0, 0)
                }
        )
        hideKeyboardLiveData.observe(viewLifecycleOwner,
                Observer {
                    binding.hideKeyboard()
                }
        )
        setFirstNameErrorLiveData.observe(viewLifecycleOwner,
                Observer {
                    binding.nameFirstName.setError(it)
                }
        )
        setLastNameErrorLiveData.observe(viewLifecycleOwner,
                Observer {
                    binding.nameLastName.setError(it)
                }
        )

        firstNameLiveData.observe(viewLifecycleOwner,
                Observer {
                    binding.nameFirstName.setText(it)
                }
        )
        lastNameLiveData.observe(viewLifecycleOwner,
                Observer {
                    binding.nameLastName.setText(it)
                }
        )

        confirmEnabledLiveData.observe(viewLifecycleOwner,
                Observer {
                    binding.nameConfirm.isEnabled = it
                }
        )
        primaryColourStateListLiveData.observe(viewLifecycleOwner,
                Observer {
                    binding.nameConfirm.setCardBackgroundColor(it)
                    // The button is marked selected each time a colour arrives, alongside the new
                    // background.
                    binding.nameConfirm.isSelected = true
                }
        )
        primaryContrastColourLiveData.observe(viewLifecycleOwner,
                Observer {
                    // The tint is applied only when the icon drawable exists; with a null icon the
                    // emission is ignored.
                    binding.nameConfirmIcon.icon?.let { iconicsDrawable ->
                        iconicsDrawable.setTint(it)
                    }
                }
        )
    }

    private fun setupListeners() {
        binding.nameFirstName.setCustomTextWatcher(textWatcher)
        binding.nameLastName.setCustomTextWatcher(textWatcher)
        binding.nameLastName.setCustomEditorAction(this)
        binding.nameConfirm.setOnClickListener(this)
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The isEnabled check stops the keyboard GO action from confirming while the button is
        // disabled. Returning false for any other action leaves it to the default handling.
        if (actionId == EditorInfo.IME_ACTION_GO && binding.nameConfirm.isEnabled) {
            viewModel.onConfirmClicked()
            return true
        }
        return false
    }

    override fun onClick(v: View?) {
        // Clicks that arrive once _binding is null are dropped before binding is read.
        if (_binding != null) {
            if (v == binding.nameConfirm) {
                viewModel.onConfirmClicked()
            }
        }
    }
}
