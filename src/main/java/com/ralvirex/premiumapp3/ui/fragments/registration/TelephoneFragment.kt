package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.TelephoneBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.UiBindingAdapters
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.SimpleTextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.TelephoneViewModel
import kotlin.LazyThreadSafetyMode

/**
 * A page of the Registration screen where the user is asked to enter their mobile phone number.
 */
class TelephoneFragment : BaseFragment<TelephoneBinding>(), TextView.OnEditorActionListener {

    companion object {
        /**
         * Show the Telephone Fragment
         * @param forgotMyEmail Whether the user is entering their mobile phone number as a result
         *                      of initiating a forgot email request.
         */
        fun show(forgotMyEmail: Boolean, isRegistering: Boolean = false, captchaToken: String? = null) {
            // The tag is passed along so the view model shows the fragment under the same tag that
            // getFragmentTag returns.
            TelephoneViewModel.show(
                forgotMyEmail,
                isRegistering,
                captchaToken,
                FRAGMENT_TAG
            )
        }

        /**
         * The FragmentManager tag used by this fragment
         */
        const val FRAGMENT_TAG = "TelephoneFragment"

        @JvmStatic fun invokeCallback5(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeCallback6(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeCallback7(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeCallback8(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeCallback9(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeCallback10(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeCallback11(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeCallback12(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeCallback13(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeCallback14(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeCallback15(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeCallback16(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardConfirmClick(fragment: TelephoneFragment, view: View) = fragment.viewModel.onConfirmClicked()
        @JvmStatic fun forwardDialCodeClick(fragment: TelephoneFragment, view: View) = fragment.viewModel.onDialCodeContainerClicked()
    }

    /**
     * The view model for this fragment, created lazily and given this fragment's parameters.
     */
    private val viewModel: TelephoneViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Created on first access from the main thread, so no locking is needed; the fragment's
        // parameters are handed over before any use.
        ViewModelProvider(this)[TelephoneViewModel::class.java].apply { setParameters(this@TelephoneFragment.parameters) }
    }

    override val fragmentTag: String get() {
        return FRAGMENT_TAG
    }

    /**
     * Pass the back key press on to the view model, along with whether the fragment is visible
     */
    override fun onBackKeyPressed() {
        // Visibility is passed so the view model can tell whether this page is the one showing
        // when back is pressed.
        viewModel.onBackClicked(isVisible)
    }

    /**
     * Inflate the view and add the [viewModel] to the list of its lifecycle observers.
     * @param inflater The LayoutInflater used to inflate the layout
     * @param container The view which contains this fragment
     * @param savedInstanceState The saved state of the application, if applicable
     * @return Inflate the layout and return it to be used as this fragment's view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TelephoneBinding.inflate(inflater, container, false)
        // The view model receives this fragment's lifecycle events from here on.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    /**
     * Handle any of the editor actions by the soft input method. In this case, the only
     * editor action handled is when the "Go" button is pressed on the soft input method after
     * entering the mobile phone number.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // "Go" confirms only while the confirm card is enabled, so the keyboard cannot submit
            // input that the button would reject.
            if (binding.telephoneConfirm.isEnabled) {
                viewModel.onConfirmClicked()
                return true
            }
        }
        // Returning false lets other actions, and "Go" while confirm is disabled, fall through to
        // the default editor handling.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObservers()
        binding.apply {
            telephoneInput.apply {
                setOnFocusChangeListener { _, hasFocus -> viewModel.onFocusChanged(hasFocus) }
                addTextChangedListener(textWatcher)
                setOnEditorActionListener(this@TelephoneFragment)
            }
            telephoneConfirm.setOnClickListener { viewModel.onConfirmClicked() }
            telephoneDialCodeContainer.root.setOnClickListener { viewModel.onDialCodeContainerClicked() }
        }
    }

    /**
     * A text watcher which triggers when the mobile phone number the user has entered has changed
     */
    private val textWatcher = SimpleTextWatcher { text: String ->
        viewModel.onInputChanged(text)
    }

    /**
     * Observe the view model's live data and update the views accordingly
     */
    private fun setUpObservers() {
        viewModel.apply {
            topPaddingLiveData.observe(viewLifecycleOwner) {
                // Only the top padding comes from the view model; the other sides are reset to
                // zero.
                binding.root.setPadding(0, it, 0, 0)
            }
            hideKeyboardLiveData.observe(viewLifecycleOwner) {
                binding.root.hideKeyboard()
            }
            primaryColourStateListLiveData.observe(viewLifecycleOwner) {
                binding.telephoneConfirm.apply {
                    setCardBackgroundColor(it)
                    // Marks the card selected so the selected state of the colour state list is
                    // the one shown.
                    isSelected = true
                }
            }
            // Tints the icon only if one is set; a null icon is left alone.
            primaryContrastColourLiveData.observe(viewLifecycleOwner) { colour ->
                binding.telephoneConfirmIcon.icon?.let { icon ->
                    UiBindingAdapters.setIconColor(colour, icon)
                }
            }
            enableConfirmLiveData.observe(viewLifecycleOwner) {
                UiBindingAdapters.setCardEnabled(it, binding.telephoneConfirm)
            }
            telephoneLiveData.observe(viewLifecycleOwner) {
                binding.telephoneInput.apply {
                    // Detach the watcher while setting text from the view model, so the
                    // programmatic update is not reported back through onInputChanged and echoed
                    // again.
                    removeTextChangedListener(textWatcher)
                    setText(it)
                    // Reattach so later user edits reach the view model again.
                    addTextChangedListener(textWatcher)
                }
            }
            descriptionLiveData.observe(viewLifecycleOwner) {
                binding.telephoneDescription.text = it
            }
            // Until the country code is ready, only the progress bar shows, and the number field
            // stays disabled so no number is typed without a dial code.
            countryCodeReadyLiveData.observe(viewLifecycleOwner) {
                binding.apply {
                    telephoneCountryProgressBar.apply {
                        visibility = if (!it) View.VISIBLE else View.GONE
                    }
                    telephoneDialCodeContainer.countryArrow.apply {
                        visibility = if (it) View.VISIBLE else View.GONE
                    }
                    telephoneDialCodeContainer.intDialCode.apply {
                        visibility = if (!it) View.GONE else View.VISIBLE
                    }
                    telephoneInput.isEnabled = it
                }
            }
            countryEntryLiveData.observe(viewLifecycleOwner) {
                binding.telephoneDialCodeContainer.apply {
                    intDialCode.text = it.dialCode
                    countryIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), it.res))
                }
            }
            containerStrokeColourLiveData.observe(viewLifecycleOwner) {
                binding.telephoneCountryContainer.apply {
                    strokeColor = it
                }
            }
            animateTelephoneErrorLiveData.observe(viewLifecycleOwner) {
                // The same animation instance is restarted on each error event.
                binding.telephoneCountryContainer.startAnimation(animErrorShake)
            }
            telephoneTextColourLiveData.observe(viewLifecycleOwner) {
                binding.telephoneInput.apply {
                    setTextColor(it)
                }
            }
        }
    }

    /**
     * An animation to shake the container when an invalid entry is submitted
     */
    private val animErrorShake =
        TranslateAnimation(Animation.ABSOLUTE, -6f, Animation.ABSOLUTE, 6f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f).apply {
            // The interpolator runs 3 full swings between -6 and +6 px in 500 ms, about 167 ms per
            // swing, ending back at the start.
            duration = 500
            interpolator = CycleInterpolator(3f)
        }

    /**
     * Handle the animations to show and hide the fragment
     */
    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.telephoneBackground,
            R.id.telephoneTitle,
            R.id.telephoneDescription,
            R.id.telephoneCountryContainer,
            R.id.telephoneConfirm
        )
    }
}
