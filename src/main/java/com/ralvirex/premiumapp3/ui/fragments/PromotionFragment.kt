/*
 * Drives a promotional-code entry screen: the fragment forwards typing, button clicks and the
 * keyboard's done action to PromotionViewModel, and mirrors that ViewModel's LiveData into
 * colours, visibility, padding and text. The calls must come in order. onCreateView inflates the
 * binding, sets the initial clear and remove visibility from bookingHasPromoCode, and registers
 * the ViewModel as a lifecycle observer. Only after that does onViewCreated attach listeners and
 * observers. Slide transitions move the main views in from and out to the top.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PromotionsCodeFrameBinding
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.PromotionViewModel

class PromotionFragment : BaseFragment<PromotionsCodeFrameBinding>(),
    View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Created on first access, which happens in onCreateView, so the view must not be touched
     * first. ViewModelProvider scoped to this fragment returns the existing instance after
     * recreation, so setParameters runs again on that instance with the current parameters.
     */
    private val viewModel: PromotionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[PromotionViewModel::class.java].apply {
            setParameters(this@PromotionFragment.parameters)
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    /**
     * Needs the binding, so it only runs from onViewCreated. Every text edit is sent to the
     * ViewModel as a string, which lets it recompute state such as whether the code can be
     * submitted.
     */
    private fun setUpButtonsAndCallbacks() {
        with(binding) {

            promoConfirm.setOnClickListener(this@PromotionFragment)
            promoClear.setOnClickListener(this@PromotionFragment)
            removePromo.setOnClickListener(this@PromotionFragment)
            promo.setOnEditorActionListener(this@PromotionFragment)
            promo.onAfterTextChanged {
                viewModel.onPromotionalCodeChange(it.toString())
            }
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so updates stop when the view is destroyed and
     * are re-registered when it is recreated.
     */
    private fun setUpObservers() {
        with(viewModel) {
            promoConfirmBackgroundColourLiveData.observe(viewLifecycleOwner) {
                binding.promoConfirm.setCardBackgroundColor(it)
            }

            promoConfirmTxtColourLiveData.observe(viewLifecycleOwner) {
                // If the text view has no icon, the colour update is skipped.
                binding.promoConfirmTxt.icon?.apply {
                    UiBindingAdapters.setIconColor(it, this)
                }
            }

            containerStrokeColourLiveData.observe(viewLifecycleOwner) {
                binding.promoEntryContainer.strokeColor = it
            }

            containerBackgroundColourLiveData.observe(viewLifecycleOwner) {
                binding.promoEntryContainer.setCardBackgroundColor(it)
            }

            cardBackgroundColourLiveData.observe(viewLifecycleOwner) {
                binding.promoEntryCard.setCardBackgroundColor(it)
            }


            hideKeyboardLiveData.observe(viewLifecycleOwner) {
                binding.hideKeyboard()
            }

            // A disabled confirm button is drawn at half opacity. onEditorAction also reads
            // isEnabled, so this state also controls whether the keyboard can submit.
            submittableStateChangeLiveData.observe(viewLifecycleOwner) {
                binding.promoConfirm.isEnabled = it
                binding.promoConfirm.alpha = if (it) 1.0f else 0.5f
            }

            showPromotionCodeClearLiveData.observe(viewLifecycleOwner) {
                // INVISIBLE keeps the clear button's space in the layout, unlike removePromo
                // below, which uses GONE and collapses.
                binding.promoClear.visibility = if (it) View.VISIBLE else View.INVISIBLE
            }

            topPaddingLiveData.observe(viewLifecycleOwner) {
                binding.root.setPadding(0, it, 0, 0)
            }

            showRemovePromoCodeLiveData.observe(viewLifecycleOwner) {
                binding.removePromo.visibility = if (it) View.VISIBLE else View.GONE
            }

            updatePromoCodeLiveData.observe(viewLifecycleOwner) {
                binding.promo.setText(it)
            }
        }
    }

    override fun onClick(v: View?) {
        // _binding is null once the view is gone, so late clicks are ignored. Each view is matched
        // by identity against the binding's views.
        _binding?.apply {
            when (v) {
                promoConfirm -> {
                    viewModel.onConfirmClicked(promo.text.toString())
                }
                promoClear -> {
                    viewModel.onClearClicked()
                }
                removePromo -> {
                    viewModel.onRemoveClicked()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = PromotionsCodeFrameBinding.inflate(inflater, container, false)

        // Sets visibility before any observer is attached, so an existing booking code shows the
        // clear and remove controls on the first frame.
        val hasCode = viewModel.bookingHasPromoCode()
        binding.promoClear.visibility = if (hasCode) View.VISIBLE else View.INVISIBLE
        binding.removePromo.visibility = if (hasCode) View.VISIBLE else View.GONE

        // The observer is attached to the fragment's own lifecycle, not the view lifecycle.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the promo field is handled. The action is tested by masking, so any actionId with
        // all the done bits set counts, and the code is submitted only while confirm is enabled.
        if (v == binding.promo) {

            // Submit the code when the keyboard's "done" action is used and confirming is allowed
            if ((actionId and EditorInfo.IME_ACTION_DONE) == EditorInfo.IME_ACTION_DONE && binding.promoConfirm.isEnabled) {
                viewModel.saveCode(binding.promo.text.toString())
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false
    }

    /**
     * The ViewModel decides the result, using whether this fragment is currently visible.
     */
    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpButtonsAndCallbacks()
        setUpObservers()
    }

    /**
     * Entering waits 350 ms and then slides for 350 ms, 700 ms in all. Exiting starts at once and
     * lasts 350 ms. Re-entry reuses the enter slide, and return reuses the exit slide.
     */
    override fun setupAnimations() {

        val slideInFromTop = Slide(Gravity.TOP).apply {
            addTarget(R.id.promoTitle)
            addTarget(R.id.promoDescription)
            addTarget(R.id.promoEntryCard)
            addTarget(R.id.removePromo)
            addTarget(R.id.promoConfirm)
            startDelay = 350L
            duration = 350L
            interpolator = DecelerateInterpolator()
        }
        val slideOutToTop = Slide(Gravity.TOP).apply {
            addTarget(R.id.promoTitle)
            addTarget(R.id.promoDescription)
            addTarget(R.id.promoEntryCard)
            addTarget(R.id.removePromo)
            addTarget(R.id.promoConfirm)
            duration = 350L
            interpolator = AccelerateInterpolator()
        }
        enterTransition = slideInFromTop
        reenterTransition = slideInFromTop
        exitTransition = slideOutToTop
        returnTransition = slideOutToTop
    }

    companion object {
        const val FRAGMENT_TAG = "PromotionFragment"
        /**
         * Delegates to PromotionViewModel with this fragment's tag.
         */
        fun show() = PromotionViewModel.show(FRAGMENT_TAG)

        /**
         * Each deliverValue method calls the callback synchronously with the value unchanged and
         * returns what the callback returns.
         */
        @JvmStatic fun deliverValue0(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverValue1(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverValue10(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverValue2(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverValue3(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverValue4(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverValue5(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverValue6(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverValue7(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverValue8(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun deliverValue9(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }
}
