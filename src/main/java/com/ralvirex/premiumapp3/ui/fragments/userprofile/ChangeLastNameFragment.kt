/*
 * Lets the user change their last name after entering a password. Edits and confirm actions go to
 * ChangeLastNameViewModel, and the fragment draws the view model's LiveData state: padding,
 * keyboard hiding, field errors, button state and colours. The view model is created on first use
 * and registered as a lifecycle observer in onCreateView. Listeners and observers are wired in
 * onViewCreated, because they need the binding. The fields and the confirm button slide in and out
 * in opposite directions.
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
import com.ralvirex.premiumapp3.databinding.ChangeLastNameBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.utils.onEditorAction
import com.ralvirex.premiumapp3.viewmodels.userprofile.ChangeLastNameViewModel
import com.mikepenz.iconics.utils.colorInt

class ChangeLastNameFragment : BaseFragment<ChangeLastNameBinding>() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, and every access shown comes from lifecycle
     * callbacks or view listeners. setParameters runs only once for each fragment instance, when
     * the initializer first runs.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChangeLastNameViewModel::class.java).also {
            it.setParameters(parameters)
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun onBackKeyPressed() {
        // isVisible is passed so the view model can tell whether the back press came while this
        // screen was on display.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChangeLastNameBinding.inflate(inflater, container, false)
        // This is usually the first read of viewModel, so it creates the view model and hands it
        // the parameters before any listener can fire.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupObservers()
    }

    private fun setupListeners() {
        // Both watchers send the current text of both fields, so the view model always checks the
        // pair as a whole, whichever field changed.
        binding.changeLastName.onAfterTextChanged {
            viewModel.onAfterTextChanged(binding.changeLastName.text, binding.lastNamePassword.text)
        }

        binding.lastNamePassword.onAfterTextChanged {
            viewModel.onAfterTextChanged(binding.changeLastName.text, binding.lastNamePassword.text)
        }

        // The keyboard's "Go" action confirms the change when the confirm button is enabled
        binding.lastNamePassword.onEditorAction {
            // Returning true consumes the Go action. Returning false leaves any other editor
            // action to the default handling.
            if (it == EditorInfo.IME_ACTION_GO && binding.changeLastNameConfirm.isEnabled) {
                viewModel.confirmNameClicked()
                true
            } else false
        }

        binding.changeLastNameConfirm.setOnClickListener { viewModel.confirmNameClicked() }
    }

    private fun setupObservers() {
        with(viewModel) {
            // Only the top inset comes from the view model; the other sides are set to zero.
            topPaddingLiveData.observe(viewLifecycleOwner) { binding.root.setPadding(0, it, 0, 0) }
            hideKeyboardLiveData.observe(viewLifecycleOwner) { binding.hideKeyboard() }
            // Each error observer marks its own field and clears the other, so at most one of the
            // two fields shows an error at a time.
            changeLastNameErrorLiveData.observe(viewLifecycleOwner) {
                binding.changeLastName.setError("")
                binding.lastNamePassword.setError(null)
            }

            lastNamePasswordErrorLiveData.observe(viewLifecycleOwner) {
                binding.changeLastName.setError(null)
                binding.lastNamePassword.setError("")
            }

            confirmEnabledLiveData.observe(viewLifecycleOwner) {
                binding.changeLastNameConfirm.isEnabled = it
            }
            // The selected flag is set after the colour list, so the button takes the colour the
            // list gives for the selected state.
            primaryColourStateListLiveData.observe(viewLifecycleOwner) {
                binding.changeLastNameConfirm.setCardBackgroundColor(it)
                binding.changeLastNameConfirm.isSelected = true
            }
            primaryContrastColourLiveData.observe(viewLifecycleOwner) {
                // When the icon is null, no tint is applied.
                binding.changeLastNameConfirmIcon.icon?.colorInt = it
            }
        }
    }

    /**
     * Entry waits 350 ms, then moves for 350 ms with deceleration, so it ends about 700 ms after
     * it starts. Exit starts at once and takes 350 ms with acceleration. The fields slide from the
     * top and the confirm button from the bottom.
     */
    override fun setupAnimations() {
        val enterFields = Slide(Gravity.TOP).apply {
            addTarget(R.id.lastNameTitle)
            addTarget(R.id.changeLastName)
            addTarget(R.id.lastNamePassword)
            startDelay = 350L
            duration = 350L
            interpolator = DecelerateInterpolator()
        }
        val enterConfirm = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changeLastNameConfirm)
            startDelay = 350L
            duration = 350L
            interpolator = DecelerateInterpolator()
        }
        val enterSet = TransitionSet().apply {
            addTransition(enterFields)
            addTransition(enterConfirm)
        }
        enterTransition = enterSet
        // The same set is used when this screen comes back after another screen on top of it is
        // removed.
        reenterTransition = enterSet

        val exitFields = Slide(Gravity.TOP).apply {
            addTarget(R.id.lastNameTitle)
            addTarget(R.id.changeLastName)
            addTarget(R.id.lastNamePassword)
            duration = 350L
            interpolator = AccelerateInterpolator()
        }
        val exitConfirm = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changeLastNameConfirm)
            duration = 350L
            interpolator = AccelerateInterpolator()
        }
        val exitSet = TransitionSet().apply {
            addTransition(exitFields)
            addTransition(exitConfirm)
        }
        exitTransition = exitSet
        // Leaving this screen and popping it back both play the same exit set.
        returnTransition = exitSet
    }

    companion object {
        const val FRAGMENT_TAG = "ChangeLastNameFragment"
        /**
         * The request goes through the view model together with this fragment's tag.
         */
        fun show() {
            ChangeLastNameViewModel.show(FRAGMENT_TAG)
        }

        @JvmStatic fun dispatchObserver10(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver11(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver12(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver13(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver7(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver8(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchObserver9(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }
}
