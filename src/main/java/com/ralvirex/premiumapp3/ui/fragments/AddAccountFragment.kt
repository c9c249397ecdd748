/*
 * Shows an add-account screen with an id field, a password field and a confirm button, and hands
 * each edit and the confirm click to AddAccountViewModel. The fragment then mirrors that view
 * model's LiveData back into the views: button state, top padding, colours, keyboard and toast
 * hiding. onCreateView inflates the binding and registers the view model as a lifecycle observer.
 * onViewCreated then attaches the observers before wiring the text watchers and click listener.
 * The view model is created lazily and receives this fragment's parameters on first access.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddAccountScreenBinding
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.SimpleTextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.AddAccountViewModel
import com.mikepenz.iconics.utils.colorInt

class AddAccountFragment :
    BaseFragment<AddAccountScreenBinding>() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so first access must not race across threads;
     * setParameters runs once per fragment instance, right after the provider returns the view
     * model.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[AddAccountViewModel::class.java].apply {
            setParameters(this@AddAccountFragment.parameters)
        }
    }

    private fun setupObservable() {
        viewModel.run {

            // Enabled and clickable both follow the same submittable flag.
            accountSubmittableLiveData.observe(viewLifecycleOwner) { submittable ->
                with(binding) {
                    addAccountConfirmBtn.isEnabled = submittable
                    addAccountConfirmBtn.isClickable = submittable
                }
            }

            // Only the top padding varies; left, right and bottom are forced to 0.
            topPaddingLiveData.observe(viewLifecycleOwner) { padding ->
                binding.root.setPadding(0, padding, 0, 0)
            }

            hideKeyboardLiveData.observe(viewLifecycleOwner) {
                _binding.hideKeyboard()
            }

            hideToastLiveData.observe(viewLifecycleOwner) { hideToast ->
                setShouldHideToast(hideToast)
            }

            // isSelected is set so the card is in the selected state when the colour state list is
            // resolved.
            primaryColourStateListLiveData.observe(viewLifecycleOwner) { colorStateList ->
                with(binding.addAccountConfirmBtn) {
                    setCardBackgroundColor(colorStateList)
                    isSelected = true
                }
            }

            primaryContrastColourLiveData.observe(viewLifecycleOwner) { colour ->
                binding.addAccountConfirmIcon.icon?.colorInt = colour
            }
        }
    }

    private fun updateUI() {
        binding.run {
            // One watcher serves both fields, so every edit reports the id and password together.
            addAccountId.setCustomTextWatcher(textWatcher)
            addAccountPassword.setCustomTextWatcher(textWatcher)
            addAccountConfirmBtn.apply {
                // Disabling here is not final: LiveData delivers to viewLifecycleOwner only once
                // it reaches STARTED, after onViewCreated, so the latest submittable value
                // overwrites this.
                isEnabled = false
                setOnClickListener {
                    viewModel.onConfirmClicked(
                        binding.addAccountId.text,
                        binding.addAccountPassword.text
                    )
                }
            }
        }
    }

    /**
     * Built when the fragment is constructed but only touches viewModel when text changes;
     * _binding?.run makes a late callback after the view is gone do nothing.
     */
    private val textWatcher =
        SimpleTextWatcher {
            _binding?.run {
                viewModel.onAccountProvidedChanged(
                    addAccountId.text,
                    addAccountPassword.text
                )
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AddAccountScreenBinding.inflate(inflater, container, false)
        // This is the first use of viewModel, so the view model is created and given its
        // parameters here.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before the listeners in updateUI exist, so no edit or click
        // reaches the view model before its outputs are observed.
        setupObservable()
        updateUI()
    }

    /**
     * isVisible is passed so the view model can act differently when the screen is not showing.
     */
    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply { addTarget(R.id.addAccountTitle) })
            addTransition(ScaleAndFade().apply {
                addTarget(R.id.addAccountId)
                addTarget(R.id.addAccountPassword)
            })
            addTransition(Slide(Gravity.BOTTOM).apply { addTarget(R.id.addAccountConfirmBtn) })
        }

        // Reenter reuses the enter set and return reuses the exit set; both sets target the same
        // title, fields and button.
        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply { addTarget(R.id.addAccountTitle) })
            addTransition(ScaleAndFade().apply {
                addTarget(R.id.addAccountId)
                addTarget(R.id.addAccountPassword)
            })
            addTransition(Slide(Gravity.BOTTOM).apply { addTarget(R.id.addAccountConfirmBtn) })
        }

        returnTransition = exitTransition
    }

    companion object {
        const val FRAGMENT_TAG = "AddAccountFragment"

        /**
         * fromSideMenu defaults to false; the fragment tag is always passed along with the flow.
         */
        fun show(
            fromSideMenu: Boolean = false,
            flow: AnalyticsController.FLOW
        ) = AddAccountViewModel.show(
            fromSideMenu,
            flow,
            FRAGMENT_TAG
        )

        /**
         * Each relay just invokes callback with value and returns its result.
         */
        @JvmStatic fun relayCallback10(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayCallback11(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayCallback6(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayCallback7(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayCallback8(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayCallback9(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Makes the same call as the confirm button's listener, reading both fields from the given
         * fragment's binding.
         */
        @JvmStatic fun handleConfirmClick(fragment: AddAccountFragment, view: View) = fragment.viewModel.onConfirmClicked(fragment.binding.addAccountId.text, fragment.binding.addAccountPassword.text)
    }
}
