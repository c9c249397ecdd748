/*
 * Runs the screen shown when a booking is paid at the end of the trip. It shows the driver,
 * vehicle, fare and payment method, lets the rider pick or type a tip, and starts payment. Taps go
 * to PayAtEndViewModel. The view model's LiveData streams, observed in setupObservers, write every
 * result back into the binding. When the view model publishes a 3-D Secure page, it loads into an
 * embedded WebView, and the threeDSState stream cross-fades between that page and the normal
 * content. onViewCreated sets up the WebView, click handlers, observers and the custom-tip text
 * watcher, all on the binding inflated in onCreateView.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PayAtEndScreenBinding
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.SimpleTextWatcher
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onClick
import com.ralvirex.premiumapp3.utils.show
import com.ralvirex.premiumapp3.viewmodels.PayAtEndViewModel
import com.mikepenz.iconics.utils.colorInt

/**
 * Views are reached through binding, which onCreateView fills via _binding. The fade helpers at
 * the bottom read _binding in their callbacks instead, so a callback that fires while _binding is
 * null changes nothing.
 */
class PayAtEndFragment : BaseFragment<PayAtEndScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "PayAtEndFragment"

        /**
         * Shows this screen for a booking by handing the booking id and this fragment's tag to
         * PayAtEndViewModel.show.
         */
        fun show(bookingID: Int) {
            PayAtEndViewModel.show(FRAGMENT_TAG, bookingID)
        }

        @JvmStatic fun observe3DSecurePage(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeCanPayNow(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeCanTip(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeDisplayPrice(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeDriverImage(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeDriverName(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeDriverRating(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeHasTipSet(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeHideKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observePaymentFlowFinished(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observePaymentType(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeSetCustomTip(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeSetupCustomTipEntry(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeShowCustomTipEntry(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeThreeDSState(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeTipInfoProvided(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeVehicle(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * applyPresetTips and the handlers below it make the same calls as setupPresetTips and
         * setupOnClicks, but take the fragment as an explicit argument.
         */
        @JvmStatic fun applyPresetTips(fragment: PayAtEndFragment, index: Int?) = fragment.setupPresetTips(index)
        @JvmStatic fun hideWebAndStopLoading(fragment: PayAtEndFragment, unit: Unit?) { fragment.binding.webLayout.isVisible = false; fragment.binding.threeDSecurePage.stopLoading() }
        @JvmStatic fun startJudoPayment(fragment: PayAtEndFragment, unit: Unit?) = PaymentController.takeJudoPayment(fragment.requireActivity(), fragment.resultLauncher)
        @JvmStatic fun onPayNowClicked2(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onPayNowClicked(fragment.binding.threeDSecurePage.height, fragment.binding.threeDSecurePage.width)
        @JvmStatic fun onPaymentMethodClicked2(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onPaymentMethodClicked()
        @JvmStatic fun onEnterCustomTipClicked2(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onEnterCustomTipClicked()
        @JvmStatic fun onCustomTipSetClicked2(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onCustomTipSetClicked(fragment.binding.customTipEntry.customTipEntryEditText.text.toString())
        @JvmStatic fun onClearCustomTipClicked2(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onClearCustomTipClicked()
        @JvmStatic fun onTipOneClicked(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onPresetTipSelected(0)
        @JvmStatic fun onTipTwoClicked(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onPresetTipSelected(1)
        @JvmStatic fun onTipThreeClicked(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onPresetTipSelected(2)
        @JvmStatic fun onNoTipClicked(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onPresetNoTipSelected()
        @JvmStatic fun onZeroCustomTipClicked(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onCustomTipChanged("0", fragment.binding.customTipEntry.root.isVisible)
        @JvmStatic fun onCustomTipEditorAction(fragment: PayAtEndFragment, textView: TextView, actionId: Int, event: KeyEvent?) =
            fragment.viewModel.onCustomTipSetClicked(fragment.binding.customTipEntry.customTipEntryEditText.text.toString()).let { true }
    }

    /**
     * Obtained through the base class's getViewModel. It is also added as an observer of the
     * fragment's lifecycle in onCreateView.
     */
    private val viewModel by getViewModel<PayAtEndViewModel>()
    /**
     * One client serves the fragment's whole life. It is attached to the WebView in onViewCreated,
     * and its timeout is started each time a 3-D Secure page is loaded.
     */
    private val webClient = PaymentController.PaymentWebClient()

    /**
     * Fare fade from the displayPrice observer. It is cancelled before a new one starts and in
     * onDestroyView, so its update listener stops writing to the views.
     */
    private var animator: ValueAnimator? = null
    /**
     * Each fading view has its own slot, so a new fade of the same view cancels the old one.
     * Without that, two animators would set the same alpha at once.
     */
    private var contentFadeAnimation: ObjectAnimator? = null
    private var webFadeAnimation: ObjectAnimator? = null
    private var customTipAnimation: ObjectAnimator? = null

    /**
     * Kept as a single instance so setupCustomTipEntry can remove and re-add the exact listener.
     * Every edit is reported together with whether the custom-tip entry panel is currently
     * visible.
     */
    private val textChangeListener = SimpleTextWatcher { viewModel.onCustomTipChanged(it, binding.customTipEntry.root.isVisible) }

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * Passes the fragment's own visibility so the view model can decide whether this screen should
     * handle the back press.
     */
    override fun onBackKeyPressed() {
        viewModel.onBackPressed(isVisible)
    }

    /**
     * The fare animator is cancelled before the view goes away, because its listener writes to
     * binding views on every frame.
     */
    override fun onDestroyView() {
        animator?.cancel()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PayAtEndScreenBinding.inflate(inflater, container, false)
        // Lets the view model receive the fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    /**
     * The 3-D Secure page gets JavaScript, and pinch zoom without on-screen zoom buttons. Overview
     * mode zooms the page out so its full width fits the WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.threeDSecurePage.webViewClient = webClient
        val settings: WebSettings = binding.threeDSecurePage.settings
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = true
        settings.setSupportZoom(true)
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        setupOnClicks()
        setupObservers()
        setupEditTexts()
        // These loading indicators keep running until the driver image and driver name observers
        // hide them.
        binding.driverImageLoading.start()
        binding.driverNameLoading.start()
    }

    /**
     * Gives the ids of the title, subtitle, both cards and the pay button to the shared entry
     * animation.
     */
    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.payAtEndTitle,
            R.id.payAtEndSubTitle,
            R.id.driverCard,
            R.id.paymentCard,
            R.id.payNow
        )
    }

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires. The same launcher is passed to takeJudoPayment, and its
     * result is forwarded to PaymentController.onGooglePayResult.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        PaymentController.onGooglePayResult(result)
    }

    /**
     * Every observer is tied to viewLifecycleOwner. Updates stop when the view is destroyed and
     * resume against the new view after recreation.
     */
    private fun setupObservers() {
        with(viewModel) {
            // The same top inset goes to the root and to the custom-tip overlay, so both start
            // below the same offset.
            topPaddingLiveData.observe(viewLifecycleOwner) {
                binding.root.setPadding(0, it, 0, 0)
                binding.customTipEntry.root.setPadding(0, it, 0, 0)
            }
            // The first image replaces the loading indicator. Later images just replace the
            // bitmap.
            driverImageLiveData.observe(viewLifecycleOwner) {
                binding.driverImageLoading.isVisible = false
                binding.driverImage.isVisible = true
                binding.driverImage.setImageBitmap(it)
            }
            driverNameLiveData.observe(viewLifecycleOwner) {
                binding.driverNameLoading.isVisible = false
                binding.driverName.isVisible = true
                binding.driverName.text = it
                // The tip section's title is built from the driver's name as well.
                binding.tippingAmountName.text = getString(R.string.tip_driver_title, it)
            }
            driverRatingLiveData.observe(viewLifecycleOwner) {
                binding.driverRating.text = it
                // An empty rating hides the rating view instead of showing a blank.
                binding.driverRating.isVisible = it.isNotEmpty()
            }
            displayPrice.observe(viewLifecycleOwner) {
                binding.driverCard.isVisible = true
                // The sub-text under the fare only appears when tipping is enabled for this trip.
                binding.FareSubText.isVisible = it.tippingEnabled
                val tippingAppliedSubText =
                    if (it.tippingApplied)
                        getString(R.string.pay_at_end_fare_including_tip)
                    else
                        getString(R.string.pay_at_end_fare_no_tip)
                // Loyalty counts as applied whenever a pre-loyalty price is present. The
                // strike-through flag is only ever added here, never removed.
                val loyaltyApplied = it.preLoyaltyPrice.isNotEmpty()
                if (loyaltyApplied) {
                    binding.fareBeforeLoyalty.paintFlags =
                        binding.fareBeforeLoyalty.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
                // The fare text doubles as the animation state. A price equal to what is already
                // shown, including one written directly by the tip-info observer, skips the fade
                // unless a fade is still running. The loyalty strike-through above is still applied first.
                if (binding.fareToPay.text == it.paidPrice && animator?.isRunning != true) return@observe

                // Stops a fade still in progress at its current frame. The replacement restarts
                // from full opacity.
                animator?.cancel()
                // Fade the fare out and back in, swapping the texts at the halfway point
                val newAnimator = ValueAnimator.ofFloat(1f, 0f, 1f).apply {
                    // Alpha runs 1→0 over the first half and 0→1 over the second. For example, at
                    // fraction 0.25 alpha is 0.5 and the old price still shows. At 0.6 alpha is
                    // 0.2 and the new price has been written.
                    duration = 500
                    addUpdateListener { a ->
                        val alpha = a.animatedValue as Float
                        binding.fareToPay.alpha = alpha
                        binding.FareSubText.alpha = alpha
                        if (a.animatedFraction > 0.5f) {
                            // The text check means the swap happens once, on the first frame past
                            // halfway, and not on every later frame.
                            if (binding.fareToPay.text != it.paidPrice) {
                                binding.fareToPay.text = it.paidPrice
                                binding.FareSubText.text = tippingAppliedSubText
                                binding.fareBeforeLoyalty.text = it.preLoyaltyPrice
                            }
                        }
                        binding.fareBeforeLoyalty.alpha = alpha
                        binding.fareSubTextLoyalty.alpha = alpha
                        if (a.animatedFraction > 0.5f) {
                            // Loyalty views are shown or hidden only after the midpoint, while
                            // they are faded, so they don't vanish at full opacity.
                            binding.fareBeforeLoyalty.isVisible = loyaltyApplied
                            binding.fareSubTextLoyalty.isVisible = loyaltyApplied
                        }
                    }
                }
                newAnimator.start()
                // Stored so the next price or onDestroyView can cancel it.
                animator = newAnimator
            }
            paymentTypeLiveData.observe(viewLifecycleOwner) {
                binding.paymentCard.isVisible = true
                binding.txtPaymentTitle.text = it.title
                binding.txtPaymentDescription.text = it.description
                binding.paymentMethodListPaymentIcon.icon?.icon = it.icon
                binding.paypalBackground.isVisible = it.showPayPalBackground
                // On the PayPal background, the icon, title and body all use light_text. Otherwise
                // the icon and title use text_header, and the body uses text_body, or red when no
                // payment method is set.
                val (iconColour, textHeader, textBody) =
                    if (it.showPayPalBackground) {
                        val tintColor =
                            ContextCompat.getColor(requireContext(), R.color.light_text)
                        Triple(
                            tintColor,
                            tintColor,
                            tintColor
                        )
                    } else {
                        val themeColor =
                            ContextCompat.getColor(requireContext(), R.color.text_header)
                        val bodyColor =
                            ContextCompat.getColor(
                                requireContext(),
                                if (it.noPaymentMethod) R.color.red else R.color.text_body
                            )
                        Triple(
                            themeColor,
                            themeColor,
                            bodyColor
                        )
                    }
                binding.arrow.icon?.colorInt = iconColour
                binding.txtPaymentTitle.setTextColor(textHeader)
                binding.paymentMethodListPaymentIcon.icon?.colorInt = textHeader
                // The divider takes the header colour so it matches the title on either
                // background.
                binding.divider.setBackgroundColor(textHeader)
                binding.txtPaymentDescription.setTextColor(textBody)

                // A method without an icon shows the Google Pay icon instead. Exactly one of the
                // two icons is visible.
                binding.paymentMethodListGooglePayIcon.isVisible = it.icon == null
                binding.paymentMethodListPaymentIcon.isVisible = it.icon != null
            }
            paymentFlowFinishedLiveData.observe(viewLifecycleOwner) {
                // Hides the web layout immediately, without the fade used by hideWeb.
                binding.webLayout.isVisible = false
            }
            paymentFailLiveData.observe(viewLifecycleOwner) {
                // On failure the page is also told to stop loading, so a half-loaded 3-D Secure
                // page doesn't keep running hidden.
                binding.webLayout.isVisible = false
                binding.threeDSecurePage.stopLoading()
            }

            startInAppPurchaseLiveData.observe(viewLifecycleOwner) {
                // Starts the Judo payment with resultLauncher, so its outcome arrives at
                // PaymentController.onGooglePayResult.
                PaymentController.takeJudoPayment(requireActivity(), resultLauncher)
            }
            show3DSecurePageLiveData.observe(viewLifecycleOwner) {
                // With a body present the URL is POSTed with that data; otherwise it is loaded
                // with a plain GET. Either way, the client's timeout starts right after.
                it.data?.let { data -> binding.threeDSecurePage.postUrl(it.url, data) }
                    ?: binding.threeDSecurePage.loadUrl(it.url)
                webClient.startTimeout()
            }
            vehicleLiveData.observe(viewLifecycleOwner) {
                binding.payAtEndCarDetails.text = it
                binding.payAtEndCarDetails.isVisible = it.isNotEmpty()
            }
            threeDSStateLiveData.observe(viewLifecycleOwner) {
                // LoadStarted fades out both the page and the content while loading. LoadFinished
                // reveals the page. TimeOut and Finished bring the content back. Any other state
                // changes nothing.
                when (it) {
                    PayAtEndViewModel.ThreeDSState.LoadStarted -> {
                        hideWeb()
                        hideContent()
                    }
                    PayAtEndViewModel.ThreeDSState.LoadFinished -> {
                        showWeb()
                        hideContent()
                    }
                    PayAtEndViewModel.ThreeDSState.TimeOut,
                    PayAtEndViewModel.ThreeDSState.Finished -> {
                        hideWeb()
                        showContent()
                    }
                    else -> {}
                }
            }
            canTipLiveData.observe(viewLifecycleOwner) {
                // Values with tipping disabled hide the tipping sections; setupTipping returns
                // before touching the buttons.
                setupTipping(it)
            }
            showCustomTipEntry.observe(viewLifecycleOwner) {
                showCustomTipEntry(it)
            }
            setupCustomTipEntryLiveData.observe(viewLifecycleOwner) {
                setupCustomTipEntry(it)
            }
            setCustomTipLiveData.observe(viewLifecycleOwner) {
                setCustomTip(it)
            }
            hasTipSetLiveData.observe(viewLifecycleOwner) {
                // Only the payment card background reflects this flag.
                setupTip(it)
            }
            presetTipSelectedLiveData.observe(viewLifecycleOwner) {
                setupPresetTips(it)
            }
            hideKeyboardLiveData.observe(viewLifecycleOwner) {
                // Closes the keyboard whenever the view model asks, for example after a custom tip
                // is confirmed.
                binding.hideKeyboard()
            }
            canPayNowLiveData.observe(viewLifecycleOwner) {
                // The disabled colour mixes secondary_background half and half with white if white
                // is legible against it, otherwise with black. So each channel ends midway between
                // the two colours.
                val purpleBlend = ColorUtils.blendARGB(
                    ContextCompat.getColor(requireContext(), R.color.secondary_background),
                    ContextCompat.getColor(
                        ApplicationInstance.context,
                        if (UiUtility.isColourLegibleAgainstWhite(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.secondary_background
                                )
                            )
                        )
                            R.color.white
                        else
                            R.color.black
                    ),
                    0.5f
                )
                // True keeps the plain secondary_background. False uses the 50/50 blend to look
                // disabled.
                val colour =
                    if (it) ContextCompat.getColor(requireContext(), R.color.secondary_background)
                    else purpleBlend
                binding.payNow.setCardBackgroundColor(colour)
            }
            tipInfoProvidedLiveData.observe(viewLifecycleOwner) { tipPercentage ->
                binding.fareToPay.text = tipPercentage.paidPrice
                binding.FareSubText.text = tipPercentage.tipIncludedSubtitle
                binding.currentTip.text = tipPercentage.tipPrice
            }
        }
    }

    /**
     * Each tap only forwards to the view model; the results come back through the observers.
     */
    private fun setupOnClicks() {
        binding.payNow.onClick {
            // The WebView's current size is sent along so the view model can request a 3-D Secure
            // page sized to where it will be shown.
            viewModel.onPayNowClicked(binding.threeDSecurePage.height, binding.threeDSecurePage.width)
        }
        binding.cardSelect.onClick {
            viewModel.onPaymentMethodClicked()
        }
        binding.customTip.onClick {
            viewModel.onEnterCustomTipClicked()
        }
        binding.customTipEntry.confirmCustomTip.onClick {
            viewModel.onCustomTipSetClicked(binding.customTipEntry.customTipEntryEditText.text.toString())
        }
        binding.clearCustomTip.onClick {
            viewModel.onClearCustomTipClicked()
        }
        binding.tipOne.onClick {
            viewModel.onPresetTipSelected(0)
        }
        binding.tipTwo.onClick {
            viewModel.onPresetTipSelected(1)
        }
        binding.tipThree.onClick {
            viewModel.onPresetTipSelected(2)
        }
        binding.noTip.onClick {
            viewModel.onPresetNoTipSelected()
        }
        binding.customTipEntry.close.setOnClickListener {
            // Closing the entry panel reports a custom tip of "0", with the panel's visibility at
            // that moment.
            viewModel.onCustomTipChanged("0", binding.customTipEntry.root.isVisible)
        }
        // Any editor action, not only Done, submits the typed tip. Returning true consumes the
        // event.
        binding.customTipEntry.customTipEntryEditText.setOnEditorActionListener { _, _, _ ->
            viewModel.onCustomTipSetClicked(binding.customTipEntry.customTipEntryEditText.text.toString())
            true
        }
    }

    /**
     * first says whether a custom tip is active. If so, the custom tip row replaces the preset
     * chooser and the tip background is applied. second is the tip text to show.
     */
    private fun setCustomTip(it: Pair<Boolean, String>) {
        tipApplied(it.first)
        binding.customTipHolder.isVisible = it.first
        binding.tipChooserHolder.isVisible = !it.first
        binding.currentTip.text = it.second
    }

    private fun showCustomTipEntry(show: Boolean) {
        // Nothing happens when the panel already matches the request and no fade is running. A
        // running fade is always replaced, so quick toggles settle on the last request.
        if (binding.customTipEntry.root.isVisible == show && customTipAnimation?.isRunning != true) return
        binding.customTipEntry.confirmCustomTip.show(show)
        val end = if (show) 1f else 0f
        customTipAnimation?.cancel()
        // Fades from the current alpha to the target. The panel is made visible at the start so a
        // fade-in can be seen, and its final visibility is set at the end. Hiding goes alpha 1→0
        // and then GONE.
        customTipAnimation = ObjectAnimator.ofFloat(binding.customTipEntry.root, View.ALPHA, end).apply {
            doOnStart { binding.customTipEntry.root.isVisible = true }
            doOnEnd { binding.customTipEntry.root.isVisible = show }
            start()
        }
    }

    private fun setupCustomTipEntry(text: String) {
        binding.customTipEntry.customTipEntryEditText.run {
            // The watcher is detached during setText, so text set here is not reported back to
            // onCustomTipChanged as a user edit.
            removeTextChangedListener(textChangeListener)
            // A caret at the end stays at the end of the new text. Otherwise the old offset is
            // restored, limited to the length of the new text.
            val atEnd = selectionEnd == this.text.length
            val position = selectionEnd
            setText(text)
            if (atEnd) {
                setSelection(this.text.length)
            } else {
                // For example, caret at 2 in "12.50" and new text "7": not at the end, so minOf(2,
                // 1) puts the caret at 1.
                setSelection(minOf(position, this.text.length))
            }
            addTextChangedListener(textChangeListener)
        }
    }

    private fun setupEditTexts() {
        // Attached once here; later it is only removed and re-added around programmatic text
        // changes.
        binding.customTipEntry.customTipEntryEditText.addTextChangedListener(textChangeListener)
    }

    /**
     * With tipping enabled, indexes 0 to 2 are read from whichever list is used, so the list in
     * use must hold at least three values.
     */
    private fun setupTipping(it: PayAtEndViewModel.DisplayTip) {
        binding.tipping.isVisible = it.enabled
        binding.tippingAmountCard.isVisible = it.enabled
        if (!it.enabled) return
        // Percent values are formatted through tip_amount_percent. Currency values are shown as
        // given.
        if (it.showPercent) {
            binding.tipOne.text = getString(R.string.tip_amount_percent, it.valuesToShowPercent[0])
            binding.tipTwo.text = getString(R.string.tip_amount_percent, it.valuesToShowPercent[1])
            binding.tipThree.text = getString(R.string.tip_amount_percent, it.valuesToShowPercent[2])
        } else {
            binding.tipOne.text = it.valuesToShowCurrency[0]
            binding.tipTwo.text = it.valuesToShowCurrency[1]
            binding.tipThree.text = it.valuesToShowCurrency[2]
        }
        // The custom-tip link is underlined by OR-ing the flag, so other paint flags are kept.
        binding.customTip.paintFlags =
            binding.customTip.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun setupTip(it: Boolean) {
        tipApplied(it)
    }

    /**
     * true gives the payment card the highlighted tipping drawable. false restores the plain card
     * colour.
     */
    private fun tipApplied(it: Boolean) {
        if (it) {
            binding.paymentInfoOuterHolder.setBackgroundResource(R.drawable.bg_currently_tipping)
        } else {
            binding.paymentInfoOuterHolder.setBackgroundResource(R.color.card_background)
        }
    }

    /**
     * All four buttons are reset to unselected first, then the chosen one is highlighted. 0, 1 and
     * 2 are the presets and also apply the tip background. -1 is "no tip" and clears it. null or
     * any other value leaves every button unselected and the background as it was.
     */
    private fun setupPresetTips(it: Int?) {
        val unselectedBackground =  ContextCompat.getColor(
            requireContext(),
            R.color.tip_button_background_unselected
        )
        val unselectedText = ContextCompat.getColor(
            requireContext(),
            R.color.tip_button_text_unselected
        )
        val selectedBackground = ContextCompat.getColor(
            requireContext(),
            R.color.default_colour
        )
        val selectedText = ContextCompat.getColor(
            requireContext(),
            R.color.light_text
        )
        binding.tipOne.setBackgroundColor(unselectedBackground)
        binding.tipOne.setTextColor(unselectedText)
        binding.tipTwo.setBackgroundColor(unselectedBackground)
        binding.tipTwo.setTextColor(unselectedText)
        binding.tipThree.setBackgroundColor(unselectedBackground)
        binding.tipThree.setTextColor(unselectedText)
        binding.noTip.setBackgroundColor(unselectedBackground)
        binding.noTip.setTextColor(unselectedText)
        when (it) {
            0 -> {
                binding.tipOne.setBackgroundColor(selectedBackground)
                binding.tipOne.setTextColor(selectedText)
                tipApplied(true)
            }
            1 -> {
                binding.tipTwo.setBackgroundColor(selectedBackground)
                binding.tipTwo.setTextColor(selectedText)
                tipApplied(true)
            }
            2 -> {
                binding.tipThree.setBackgroundColor(selectedBackground)
                binding.tipThree.setTextColor(selectedText)
                tipApplied(true)
            }
            -1 -> {
                binding.noTip.setBackgroundColor(selectedBackground)
                binding.noTip.setTextColor(selectedText)
                tipApplied(false)
            }
        }
    }

    private fun showContent() {
        // Always restarts the fade to full opacity, even if the content is already visible.
        // Visibility is restored at the start so the fade is seen.
        contentFadeAnimation?.cancel()
        contentFadeAnimation = ObjectAnimator.ofFloat(binding.content, View.ALPHA, 1f).apply {
            doOnStart { _binding?.content?.isVisible = true }
            start()
        }
    }

    private fun hideContent() {
        // Returns only when the content is already INVISIBLE. INVISIBLE, unlike GONE, keeps its
        // space in the layout while the web page is on top.
        if (binding.content.isInvisible) return
        contentFadeAnimation?.cancel()
        contentFadeAnimation = ObjectAnimator.ofFloat(binding.content, View.ALPHA, 0f).apply {
            doOnEnd { _binding?.content?.isInvisible = true }
            start()
        }
    }

    private fun showWeb() {
        // Same pattern as showContent, applied to the web layout holding the 3-D Secure page.
        webFadeAnimation?.cancel()
        webFadeAnimation = ObjectAnimator.ofFloat(binding.webLayout, View.ALPHA, 1f).apply {
            doOnStart { _binding?.webLayout?.isVisible = true }
            start()
        }
    }

    private fun hideWeb() {
        // Skips the fade only when the layout is INVISIBLE. A layout hidden with isVisible = false
        // is GONE, so it still runs the fade to alpha 0 and ends INVISIBLE.
        if (binding.webLayout.isInvisible) return
        webFadeAnimation?.cancel()
        webFadeAnimation = ObjectAnimator.ofFloat(binding.webLayout, View.ALPHA, 0f).apply {
            doOnEnd { _binding?.webLayout?.isInvisible = true }
            start()
        }
    }

}
