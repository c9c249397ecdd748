/*
 * Runs the screen for changing the account telephone number, with a password field and a country
 * dial-code picker. The fragment inflates its binding and registers the view model as a lifecycle
 * observer. It then wires listeners that send text, focus, click and IME events one way to
 * ChangeTelephoneViewModel. LiveData observers carry state back into the views: padding, colours,
 * enablement, errors, field text and the shake animation. When the view model writes text into a
 * field, that field's watcher is detached first, so the write is not reported back as user input.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ChangeTelephoneBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.UiBindingAdapters
import com.ralvirex.premiumapp3.ui.fragments.createSlide
import com.ralvirex.premiumapp3.utils.SimpleTextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.userprofile.ChangeTelephoneViewModel
import kotlin.LazyThreadSafetyMode

/**
 * Implements OnEditorActionListener so the fragment itself can be handed to the password field's
 * setCustomEditorAction in setupListeners.
 */
class ChangeTelephoneFragment : BaseFragment<ChangeTelephoneBinding>(), TextView.OnEditorActionListener {

    companion object {
        const val FRAGMENT_TAG = "ChangeTelephoneFragment"

        /**
         * Builds no fragment here; it delegates to ChangeTelephoneViewModel.show with this class's
         * tag.
         */
        fun show() {
            ChangeTelephoneViewModel.show(FRAGMENT_TAG)
        }

        /**
         * Each relay function passes the value to the callback unchanged and returns the
         * callback's result.
         */
        @JvmStatic fun relayEighthValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayEleventhValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFifthValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFirstValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFourteenthValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFourthValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayNinthValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySecondValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySeventhValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySixthValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayTenthValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayThirdValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayThirteenthValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayTwelfthValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * These reach the view model through the given fragment and call the same methods as the
         * click listeners set in setupListeners.
         */
        @JvmStatic fun handleFirstButtonClick(fragment: ChangeTelephoneFragment, view: View) = fragment.viewModel.onDialCodeClicked()
        @JvmStatic fun handleSecondButtonClick(fragment: ChangeTelephoneFragment, view: View) = fragment.viewModel.onConfirmTelephoneNumberClicked()
    }

    /**
     * The first access creates or fetches the view model and calls setParameters on it. With
     * LazyThreadSafetyMode.NONE there is no locking, so that first access must not happen from two
     * threads at once.
     */
    private val viewModel: ChangeTelephoneViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChangeTelephoneViewModel::class.java).apply {
            setParameters(parameters)
        }
    }

    // Horizontal shake played on the telephone field when the number is rejected
    private val animErrorShake = TranslateAnimation(-6f, 6f, 0f, 0f).apply {
        // CycleInterpolator(3f) over 500 ms gives three back-and-forth swings between -6 and +6
        // pixels, roughly 167 ms each.
        duration = 500L
        interpolator = CycleInterpolator(3f)
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun onBackKeyPressed() {
        // isVisible is passed so the view model can tell whether the back press came while this
        // screen was showing.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChangeTelephoneBinding.inflate(inflater, container, false)
        // This is the first use of the lazy viewModel, so creation and setParameters happen here,
        // after the binding has been inflated.
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returns true, consuming the action, only for IME_ACTION_GO while the confirm card is
        // enabled. For example, a Done action or Go on a disabled card returns false, leaving the
        // editor's default handling.
        return if (actionId == EditorInfo.IME_ACTION_GO && binding.changeTelephoneConfirm.isEnabled) {
            viewModel.onConfirmTelephoneNumberClicked()
            true
        } else
            false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are set first, so telephoneTextWatcher is already attached when the telephone
        // observer removes and re-adds it.
        setupListeners()
        setUpObservers()
    }

    private fun setUpObservers() {

        // Only the top padding comes from the view model; left, right and bottom are forced to
        // zero.
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) { binding.root.setPadding(0, it, 0, 0) }
        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner) { hideKeyboard(binding) }
        // The confirm card is also marked selected every time a colour arrives.
        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) { binding.changeTelephoneConfirm.setCardBackgroundColor(it); binding.changeTelephoneConfirm.isSelected = true }
        // The contrast colour is applied only when the confirm icon has a drawable; otherwise the
        // value is dropped.
        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) { binding.changeTelephoneConfirmIcon.icon?.let { icon -> UiBindingAdapters.setIconColor(it, icon) } }
        viewModel.enableConfirmLiveData.observe(viewLifecycleOwner) { UiBindingAdapters.setCardEnabled(it, binding.changeTelephoneConfirm) }
        // Detaching the watcher around setText stops the view model's own value from coming back
        // through onTelephoneInputChange. The password observer below does the same by clearing
        // its custom watcher.
        viewModel.telephoneLiveData.observe(viewLifecycleOwner) { binding.telephone.removeTextChangedListener(telephoneTextWatcher); binding.telephone.setText(it); binding.telephone.addTextChangedListener(telephoneTextWatcher) }
        viewModel.passwordLiveData.observe(viewLifecycleOwner) { binding.telephonePassword.setCustomTextWatcher(null); binding.telephonePassword.setText(it); binding.telephonePassword.setCustomTextWatcher(passwordTextWatcher) }
        // false shows the progress bar, hides the arrow and dial code, and disables telephone
        // entry; true reverses all four.
        viewModel.countryCodeReadyLiveData.observe(viewLifecycleOwner) { binding.countryProgressBar.visibility = if (it) View.GONE else View.VISIBLE; binding.changeTelephoneDialCodeContainer.countryArrow.visibility = if (it) View.VISIBLE else View.GONE; binding.changeTelephoneDialCodeContainer.intDialCode.visibility = if (it) View.VISIBLE else View.GONE; binding.telephone.isEnabled = it }
        // it.res is used as a drawable resource id for the country flag icon.
        viewModel.countryEntryLiveData.observe(viewLifecycleOwner) { binding.changeTelephoneDialCodeContainer.intDialCode.setText(it.dialCode); binding.changeTelephoneDialCodeContainer.countryIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), it.res)) }
        viewModel.telephoneContainerStrokeColourLiveData.observe(viewLifecycleOwner) { binding.changeTelephone.setStrokeColor(it) }
        viewModel.passwordErrorLiveData.observe(viewLifecycleOwner) { if (it) binding.telephonePassword.setError() else binding.telephonePassword.clearError() }
        // Each emission restarts the single shared shake animation on the telephone container,
        // whatever the value.
        viewModel.animateTelephoneErrorLiveData.observe(viewLifecycleOwner) { binding.changeTelephone.startAnimation(animErrorShake) }
        viewModel.telephoneTextColourLiveData.observe(viewLifecycleOwner) { binding.telephone.setTextColor(it) }
        viewModel.removeFocusLiveData.observe(viewLifecycleOwner) { binding.telephone.clearFocus() }
    }

    private fun setupListeners() {
        with(binding) {
            telephone.let {
                it.setOnFocusChangeListener { _, hasFocus -> viewModel.onTelephoneFocusChanged(hasFocus) }
                it.addTextChangedListener(telephoneTextWatcher)
            }
            telephonePassword.let {
                it.setCustomTextWatcher(passwordTextWatcher)
                it.setCustomEditorAction(this@ChangeTelephoneFragment)
            }
            // run { root } gives the included layout's root view, so the whole dial-code container
            // is clickable rather than one child.
            changeTelephoneDialCodeContainer.run { root }.setOnClickListener { viewModel.onDialCodeClicked() }
            changeTelephoneConfirm.setOnClickListener { viewModel.onConfirmTelephoneNumberClicked() }
        }
    }

    /**
     * One set serves both enter and reenter. The title, telephone field and password slide from
     * the top, the confirm card from the bottom. Both start after a 350 ms delay and run for 350
     * ms.
     */
    override fun setupAnimations() {
        with(TransitionSet()) {
            enterTransition = this
            reenterTransition = this

            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.telephoneTitle)
                addTarget(R.id.changeTelephone)
                addTarget(R.id.telephonePassword)
                interpolator = DecelerateInterpolator()
                startDelay = 350L
                duration = 350L
            })

            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.changeTelephoneConfirm)
                interpolator = DecelerateInterpolator()
                startDelay = 350L
                duration = 350L
            })
        }

        with(TransitionSet()) {
            // The exit and return set has no start delay and accelerates out over 350 ms,
            // mirroring the entering slides.
            exitTransition = this
            returnTransition = this

            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.telephoneTitle)
                addTarget(R.id.changeTelephone)
                addTarget(R.id.telephonePassword)
                interpolator = AccelerateInterpolator()
                duration = 350L
            })

            addTransition(createSlide(Gravity.BOTTOM, R.id.changeTelephoneConfirm, 350L).apply {
                interpolator = AccelerateInterpolator()
            })
        }
    }

    /**
     * Both watchers are built when the fragment is constructed but read binding only when text
     * changes, after the views exist. The password watcher hands the view model the field's text
     * value as is, without toString.
     */
    private val telephoneTextWatcher = SimpleTextWatcher { viewModel.onTelephoneInputChange(binding.telephone.text.toString()) }
    private val passwordTextWatcher = SimpleTextWatcher { viewModel.onPasswordInputChange(binding.telephonePassword.text) }
}
