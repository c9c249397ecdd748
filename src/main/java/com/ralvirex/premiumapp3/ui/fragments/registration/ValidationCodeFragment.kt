/*
 * Runs the screen where the user enters a verification code, either during registration or during
 * a profile change. The fragment only wires views to ValidationCodeViewModel: listeners forward
 * typing, editor actions and clicks to it, and observers copy its LiveData back into the views.
 * SMS autofill uses two steps from the ViewModel: one emission starts the Play services SMS user
 * consent request, and a later emission carries the consent Intent, which is launched through
 * resultLauncher, whose result goes back to the ViewModel.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ValidationCodeBinding
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.SimpleTextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.ValidationCodeViewModel
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.mikepenz.iconics.utils.colorInt

class ValidationCodeFragment : BaseFragment<ValidationCodeBinding>() {

    companion object {
        const val FRAGMENT_TAG = "ValidationCodeFragment"

        /**
         * Hands the arguments and this fragment's tag to the ViewModel's static show, which does
         * the navigation.
         */
        fun show(input: Bundle) {
            ValidationCodeViewModel.show(input, FRAGMENT_TAG)
        }

        /**
         * Each deliver function calls the callback with its value unchanged and returns the
         * callback's result.
         */
        @JvmStatic fun deliverCodeText(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverConfirmEnabled(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverDescription(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverError(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverHideKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverIntentResult(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverPrimaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverResendEnabled(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverTypeface(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * The click handlers ignore the view and call the same ViewModel methods as the listeners
         * in setupListeners.
         */
        @JvmStatic fun handleResendClick(fragment: ValidationCodeFragment, view: View) = fragment.viewModel.onResendCodeClicked()
        @JvmStatic fun handleConfirmClick(fragment: ValidationCodeFragment, view: View) = fragment.viewModel.onConfirmCodeClicked(fragment.binding.validationCode.text)
        /**
         * Returns whatever onEditorAction returns, which becomes the listener's "consumed" flag.
         */
        @JvmStatic fun handleEditorAction(fragment: ValidationCodeFragment, textView: TextView, actionId: Int, event: KeyEvent?) =
            fragment.viewModel.onEditorAction(actionId, textView.isEnabled, textView.text.toString())

        /**
         * The Unit argument is ignored; it only matches the LiveData value type. requireActivity
         * throws if the fragment is not attached, and the consent request is started with a null
         * sender number.
         */
        @JvmStatic fun ValidationCodeFragment.confirmSmsConsent(unit: Unit) = SmsRetriever.getClient(this.requireActivity())
                                                                                        .startSmsUserConsent(null)

        /**
         * Launching can throw, for example when no activity can handle the Intent. The exception
         * is recorded to Crashlytics instead of crashing, so the screen simply stays as it is.
         */
        @JvmStatic fun ValidationCodeFragment.launchSmsIntent(intent: Intent) {
            try {
                resultLauncher.launch(intent)
            }
            catch (e: Exception) {
                CrashlyticsController.recordException(e)
            }
        }
    }

    /**
     * Created on first access, which happens on the main thread, so no lock is used.
     * ViewModelProvider can return an instance that survived a configuration change, and
     * setParameters then runs again with this fragment's parameters.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[ValidationCodeViewModel::class.java].also { it.setParameters(parameters) }
    }

    /**
     * Sends every text change to the ViewModel, which derives state such as whether confirm is
     * enabled.
     */
    private val textWatcher = SimpleTextWatcher { viewModel.onTextChanged(it) }
    /**
     * Passes the action id, whether the field is enabled and the current text, so the ViewModel
     * decides whether to confirm.
     */
    private val actionListener = TextView.OnEditorActionListener { v, actionId, _ -> viewModel.onEditorAction(actionId, v.isEnabled, v.text.toString()) }

    // Receives the result of the SMS user consent prompt
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { viewModel.onSmsResult(it) }

    /**
     * Tag used by BaseFragment; it is the same constant that show passes to the ViewModel.
     */
    override val fragmentTag = FRAGMENT_TAG

    /**
     * Passes the fragment's current visibility so the ViewModel can decide how to handle back.
     */
    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ValidationCodeBinding.inflate(inflater, container, false)
        // Observes the fragment's lifecycle rather than the view's, so the ViewModel also sees
        // events while no view exists.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before observers, so the views already forward input when
        // observers push their stored values.
        setupListeners()
        setupObservers()
    }

    /**
     * A missing "ForProfileChange" key reads as false, which selects the registration animations.
     */
    override fun setupAnimations() = when {
        parameters.getBoolean("ForProfileChange") -> changeProfileAnimations()
        else -> registerAnimations()
    }

    /**
     * Enter and reenter share one set: the text group slides in from the top and the confirm
     * button from the bottom, each after a 350 ms delay for 350 ms, so both finish 700 ms after
     * the start.
     */
    private fun changeProfileAnimations() = TransitionSet().apply {
        addTransition(Slide(Gravity.TOP).apply {
            addTarget(R.id.validationTitle)
            addTarget(R.id.validationDescription)
            addTarget(R.id.validationCode)
            addTarget(R.id.resendLayout)
            startDelay = 350L
            duration = 350L
            interpolator = DecelerateInterpolator()
        })
        addTransition(Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.validationCodeConfirm)
            startDelay = 350L
            duration = 350L
            interpolator = DecelerateInterpolator()
        })
    }.also {
        enterTransition = it
        reenterTransition = it
    }.let {
        // Return and exit share a second set with the same slides but no delay and an accelerating
        // curve, so elements leave within 350 ms.
        returnTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.validationTitle)
                addTarget(R.id.validationDescription)
                addTarget(R.id.validationCode)
                addTarget(R.id.resendLayout)
                duration = 350L
                interpolator = AccelerateInterpolator()
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.validationCodeConfirm)
                duration = 350L
                interpolator = AccelerateInterpolator()
            })
        }.also { t -> exitTransition = t }
    }

    /**
     * Registration screens use the shared animation helper with the background and all content
     * views as targets.
     */
    private fun registerAnimations() = AnimationUtility.setupRegisterAnimations(this,
                                                                                R.id.validationBackground,
                                                                                R.id.validationTitle,
                                                                                R.id.validationDescription,
                                                                                R.id.validationCode,
                                                                                R.id.resendLayout,
                                                                                R.id.validationCodeConfirm)

    private fun setupListeners() {
        // Custom setters on the code view, so they work only with that view type.
        binding.validationCode.setCustomTextWatcher(textWatcher)
        binding.validationCode.setCustomEditorAction(actionListener)
        binding.resendCode.setOnClickListener { viewModel.onResendCodeClicked() }
        binding.validationCodeConfirm.setOnClickListener { viewModel.onConfirmCodeClicked(binding.validationCode.text) }
    }

    private fun setupObservers() {
        // Replaces all padding, so left, right and bottom become 0, for example (0, 48, 0, 0) when
        // the value is 48.
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) { binding.root.setPadding(0, it, 0, 0) }
        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner) { binding.root.hideKeyboard() }
        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) {
            binding.validationCodeConfirm.setCardBackgroundColor(it)
            // Marks the card as selected, apparently so the colour state list shows its selected
            // state.
            binding.validationCodeConfirm.isSelected = true
        }
        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) { colour ->
            binding.validationCodeConfirmIcon.icon?.let { icon -> icon.colorInt = colour }
        }
        viewModel.startSmsRetriever.observe(viewLifecycleOwner) { confirmSmsConsent(it) }
        viewModel.launchSmsRetriever.observe(viewLifecycleOwner) { launchSmsIntent(it) }

        viewModel.descriptionText.observe(viewLifecycleOwner) { binding.validationDescription.text = it }
        viewModel.validationCodeText.observe(viewLifecycleOwner) { binding.validationCode.setText(it) }
        viewModel.timerText.observe(viewLifecycleOwner) { binding.timer.text = it }
        // The emitted value is ignored; every emission sets an empty error on the code field.
        viewModel.validationCodeError.observe(viewLifecycleOwner) { binding.validationCode.setError("") }
        viewModel.resendCodeEnabled.observe(viewLifecycleOwner) {
            binding.resendCode.isEnabled = it
            // The timer is shown only while resending is disabled; once resend is enabled, the
            // timer is hidden.
            binding.timer.isVisible = !it
        }
        viewModel.codeTypeFace.observe(viewLifecycleOwner) { binding.validationCode.setTypeface(it) }
        viewModel.codeConfirmEnabled.observe(viewLifecycleOwner) { binding.validationCodeConfirm.isEnabled = it }
    }
}
