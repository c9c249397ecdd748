/*
 * Collects a new first name and a password in two text fields and hands every edit to
 * ChangeFirstNameViewModel, which decides whether the confirm card is enabled. Confirming happens
 * through the card's click or the keyboard's Go action on the password field. The view model is
 * created lazily with the fragment's parameters and registered as a lifecycle observer in
 * onCreateView. Its LiveData streams then drive top padding, keyboard hiding, field errors and the
 * confirm card's colours. Fields slide in from the top and the card from the bottom, and both
 * slide back out the same way.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ChangeFirstNameBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.UiBindingAdapters
import com.ralvirex.premiumapp3.ui.fragments.createSlide
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.utils.onEditorAction
import com.ralvirex.premiumapp3.viewmodels.userprofile.ChangeFirstNameViewModel

class ChangeFirstNameFragment : BaseFragment<ChangeFirstNameBinding>() {

    companion object {
        const val FRAGMENT_TAG = "ChangeFirstNameFragment"

        fun show() = ChangeFirstNameViewModel.show(FRAGMENT_TAG)

        /**
         * Each relay calls the callback with the value unchanged and returns whatever the callback
         * returns.
         */
        @JvmStatic fun relayChangeError(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayConfirmEnabled(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayHideKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayPasswordError(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayPrimaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    /**
     * The first access creates the fragment-scoped view model and calls setParameters, so that
     * call runs once per fragment instance. Later accesses reuse the cached object, and NONE skips
     * synchronisation, so access must stay on one thread.
     */
    private val viewModel: ChangeFirstNameViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChangeFirstNameViewModel::class.java).apply {
            setParameters(this@ChangeFirstNameFragment.parameters)
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    /**
     * Forwards the back key together with whether the fragment is currently visible.
     */
    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Must be assigned before binding.root is read below.
        _binding = ChangeFirstNameBinding.inflate(inflater, container, false)
        // This is usually the first access to viewModel, so it also creates the view model and
        // hands it the parameters.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps need the binding inflated in onCreateView; the observers are bound to
        // viewLifecycleOwner, so they stop when the view is destroyed.
        setupListeners()
        setupObservers()
    }

    override fun setupAnimations() {
        // Both parts of the enter set wait 350 ms and then run for 350 ms, so the whole entry
        // takes 700 ms; the same set is reused for reentry.
        val fieldsIn = Slide(Gravity.TOP).apply {
            addTarget(R.id.firstNameTitle)
            addTarget(R.id.changeFirstName)
            addTarget(R.id.firstNamePassword)
            startDelay = 350L
            duration = 350L
            interpolator = DecelerateInterpolator()
        }
        val changeButtonIn = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changeFirstNameConfirm)
            startDelay = 350L
            duration = 350L
            interpolator = DecelerateInterpolator()
        }

        val enterTransition = TransitionSet().apply {
            addTransition(fieldsIn)
            addTransition(changeButtonIn)
        }

        this.enterTransition = enterTransition
        reenterTransition = enterTransition

        // Unlike entry, exit has no start delay and accelerates, so content leaves within 350 ms;
        // one set serves as both exit and return transition.
        val fieldsOut = Slide(Gravity.TOP).apply {
            addTarget(R.id.firstNameTitle)
            addTarget(R.id.changeFirstName)
            addTarget(R.id.firstNamePassword)
            duration = 350L
            interpolator = AccelerateInterpolator()
        }
        // Built by createSlide with the card id and 350 ms, then given the same accelerating
        // interpolator as fieldsOut.
        val changeButtonOut =
            createSlide(Gravity.BOTTOM, R.id.changeFirstNameConfirm, 350L).apply {
                interpolator = AccelerateInterpolator()
            }

        val returnTransition = TransitionSet().apply {
            addTransition(fieldsOut)
            addTransition(changeButtonOut)
        }

        exitTransition = returnTransition
        this.returnTransition = returnTransition
    }

    private fun setupListeners() {
        // Both listeners send the current text of both fields, so the view model always judges the
        // full pair, whichever field changed.
        binding.changeFirstName.onAfterTextChanged {
            viewModel.onAfterTextChanged(
                binding.changeFirstName.text,
                binding.firstNamePassword.text,
            )
        }
        binding.firstNamePassword.onAfterTextChanged {
            viewModel.onAfterTextChanged(
                binding.changeFirstName.text,
                binding.firstNamePassword.text,
            )
        }
        // Go confirms only while the card is enabled, so the keyboard follows the same gate as a
        // click. Returning true consumes the action; returning false for a disabled card or any
        // other action leaves it to default handling.
        binding.firstNamePassword.onEditorAction { actionId ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                if (binding.changeFirstNameConfirm.isEnabled) {
                    viewModel.confirmNameClicked()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
        binding.changeFirstNameConfirm.setOnClickListener { viewModel.confirmNameClicked() }
    }

    private fun setupObservers() {
        viewModel.run {
            // Only top padding is set; left, right and bottom are forced to 0.
            topPaddingLiveData.observe(viewLifecycleOwner, Observer { padding ->
                binding.root.setPadding(0, padding, 0, 0)
            })
            hideKeyboardLiveData.observe(viewLifecycleOwner, Observer {
                hideKeyboard(binding)
            })
            // Sets an empty error on the name field and clears the password field's error; the
            // next observer does the reverse, so the two never show errors at once.
            changeFirstNameErrorLiveData.observe(viewLifecycleOwner, Observer {
                binding.changeFirstName.setError("")
                binding.firstNamePassword.setError(null)
            })
            firstNamePasswordErrorLiveData.observe(viewLifecycleOwner, Observer {
                binding.changeFirstName.setError(null)
                binding.firstNamePassword.setError("")
            })
            confirmEnabledLiveData.observe(viewLifecycleOwner, Observer {
                UiBindingAdapters.setCardEnabled(it, binding.changeFirstNameConfirm)
            })
            primaryColourStateListLiveData.observe(viewLifecycleOwner, Observer {
                // After the colour is applied, the card is also marked selected.
                binding.changeFirstNameConfirm.setCardBackgroundColor(it)
                binding.changeFirstNameConfirm.isSelected = true
            })
            primaryContrastColourLiveData.observe(viewLifecycleOwner, Observer {
                // When the icon drawable is null, the contrast colour is skipped.
                binding.changeFirstNameConfirmIcon.icon?.let { drawable ->
                    UiBindingAdapters.setIconColor(it, drawable)
                }
            })
        }

    }
}
