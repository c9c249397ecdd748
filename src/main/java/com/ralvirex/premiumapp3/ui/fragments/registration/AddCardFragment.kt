/*
 * Drives a card-entry screen: text, focus, tap and "go" actions from each card and billing field
 * go to AddCardViewModel, and the fragment renders whatever the view model publishes back through
 * LiveData. Per-field states (focus, error, normal) become stroke and text colours plus a shake.
 * Visibility maps show or hide field containers and decide which field gets the "done" keyboard
 * action. Value animators built once in setAnimations grow or shrink the optional start-date/issue
 * block and the card type icon, and two animator sets cross-fade a hint with the travel account
 * picker. onViewCreated loads colours and builds the animators before registering observers and
 * watchers, because observer callbacks start those animators and updateText needs the watcher map
 * to set text without echoing it back.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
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
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddCardScreenBinding
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.ui.adapters.TravelAccountsAdapter
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.CreditCardCvvTextWatcher
import com.ralvirex.premiumapp3.utils.CreditCardDateTextWatcher
import com.ralvirex.premiumapp3.utils.CreditCardNumberTextWatcher
import com.ralvirex.premiumapp3.utils.CreditCardTextWatcher
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.showKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.AddCardViewModel
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.utils.colorInt
import kotlin.LazyThreadSafetyMode

class AddCardFragment : BaseFragment<AddCardScreenBinding>() {
    /**
     * Horizontal shake played on a field's container whenever its state becomes Error; it is built
     * once in setAnimations and reused for every field.
     */
    private lateinit var animErrorShake: TranslateAnimation
    /**
     * Never assigned, so it stays 0, which as an ARGB colour is fully transparent; it is the
     * stroke for fields that are neither focused nor in error.
     */
    private var clearColour = 0
    /**
     * Focus stroke for fields flagged as on a dark background; it stays 0 until
     * secondaryDarkBackgroundColour emits.
     */
    private var darkBackgroundActiveColour = 0
    private var defaultEditTextColour = 0
    private var errorColour = 0
    private lateinit var fadeInSet: AnimatorSet
    private lateinit var fadeOutSet: AnimatorSet
    private lateinit var hideCardType: ValueAnimator
    private lateinit var hideOptional: ValueAnimator
    private var lightBackgroundActiveColour = 0
    private var lightEditTextColour = 0
    /**
     * Natural height of the optional block, measured once in setAnimations; the grow and shrink
     * animators multiply it by their 0..1 fraction.
     */
    private var optionalMeasuredHeight = 0
    private lateinit var showCardType: ValueAnimator
    private lateinit var showOptional: ValueAnimator

    /**
     * Resolved on first use without synchronisation, so it must only be read from the main thread,
     * which is where every caller here runs.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<AddCardViewModel>().value }

    /**
     * Full icon width and trailing margin that the card type animators scale between zero and
     * these values; they are 40 dp and 20 dp converted to pixels.
     */
    private var cardTypeWidth = UiUtility.getDPToPixels(40)
    private var marginEndDp = UiUtility.getDPToPixels(20)

    /**
     * Watcher attached to each text field, keyed by its detail; updateText removes and re-adds the
     * matching entry to set text silently. setTextChangeListeners clears it first, so a recreated
     * view never keeps entries for old fields.
     */
    private val textWatcherMap: MutableMap<AddCardViewModel.CardDetail, TextWatcher> = LinkedHashMap()

    // Maps a field, its description or its container to the card detail it represents
    private fun getCardDetail(view: View): AddCardViewModel.CardDetail? {
        val binding = binding
        return when (view) {
            binding.cardNumber, binding.cardNumberDesc, binding.cardNumberContainer -> AddCardViewModel.CardDetail.CardNumber
            binding.expiryDate, binding.expiryDateDesc, binding.expiryDateContainer -> AddCardViewModel.CardDetail.ExpiryDate
            binding.startDate, binding.startDateDesc, binding.startDateContainer -> AddCardViewModel.CardDetail.StartDate
            binding.issue, binding.issueDesc, binding.issueContainer -> AddCardViewModel.CardDetail.Issue
            binding.cvv, binding.cvvDesc, binding.cvvContainer -> AddCardViewModel.CardDetail.Cvv
            binding.cardName, binding.cardNameContainer -> AddCardViewModel.CardDetail.CardName
            binding.firstName, binding.firstNameContainer -> AddCardViewModel.CardDetail.FirstName
            binding.lastName, binding.lastNameContainer -> AddCardViewModel.CardDetail.LastName
            binding.firstAddress, binding.firstAddressContainer -> AddCardViewModel.CardDetail.FirstAddress
            binding.secondAddress, binding.secondAddressContainer -> AddCardViewModel.CardDetail.SecondAddress
            binding.city, binding.cityContainer -> AddCardViewModel.CardDetail.City
            binding.postcode, binding.postcodeContainer -> AddCardViewModel.CardDetail.Postcode
            binding.state, binding.stateContainer -> AddCardViewModel.CardDetail.State
            // Country matches both its child and parent containers; any other view yields null,
            // which the click and focus handlers pass to the view model unchanged.
            binding.countryChildContainer, binding.countryParentContainer -> AddCardViewModel.CardDetail.Country
            else -> null
        }
    }

    /**
     * Collects what the view model needs to confirm a card: the travel accounts toggle state, the
     * chosen account, the custom pay web view's current size and the activity.
     */
    private fun onConfirmClicked() {
        val binding = binding
        val isChecked = binding.addCardTravelAccountsLayout.toggle.isChecked
        // Nullable cast: AdapterView returns null when no adapter was set, which is the case while
        // the travel accounts layout has never been shown.
        val selectedItem = binding.addCardTravelAccountsLayout.spinner.selectedItem as GetPaymentMethodsContent?
        val height = binding.customPayWebView.height
        viewModel.onConfirmCreditCardClicked(isChecked, selectedItem, height, binding.customPayWebView.width, requireActivity())
    }

    /**
     * Pairs each detail with its view, its card container, the text colour for its non-error state
     * and a dark background flag. The five card fields use the light text colour with the flag
     * set; the billing fields use the default colour on a light background.
     */
    private fun getElement(cardDetail: AddCardViewModel.CardDetail): UiElement {
        val binding = binding
        return when (cardDetail) {
            AddCardViewModel.CardDetail.CardNumber -> UiElement(lightEditTextColour, binding.cardNumber, binding.cardNumberContainer, true)
            AddCardViewModel.CardDetail.ExpiryDate -> UiElement(lightEditTextColour, binding.expiryDate, binding.expiryDateContainer, true)
            AddCardViewModel.CardDetail.StartDate -> UiElement(lightEditTextColour, binding.startDate, binding.startDateContainer, true)
            AddCardViewModel.CardDetail.Issue -> UiElement(lightEditTextColour, binding.issue, binding.issueContainer, true)
            AddCardViewModel.CardDetail.Cvv -> UiElement(lightEditTextColour, binding.cvv, binding.cvvContainer, true)
            AddCardViewModel.CardDetail.CardName -> UiElement(defaultEditTextColour, binding.cardName, binding.cardNameContainer)
            AddCardViewModel.CardDetail.FirstName -> UiElement(defaultEditTextColour, binding.firstName, binding.firstNameContainer)
            AddCardViewModel.CardDetail.LastName -> UiElement(defaultEditTextColour, binding.lastName, binding.lastNameContainer)
            AddCardViewModel.CardDetail.FirstAddress -> UiElement(defaultEditTextColour, binding.firstAddress, binding.firstAddressContainer)
            AddCardViewModel.CardDetail.SecondAddress -> UiElement(defaultEditTextColour, binding.secondAddress, binding.secondAddressContainer)
            AddCardViewModel.CardDetail.City -> UiElement(defaultEditTextColour, binding.city, binding.cityContainer)
            AddCardViewModel.CardDetail.Postcode -> UiElement(defaultEditTextColour, binding.postcode, binding.postcodeContainer)
            AddCardViewModel.CardDetail.State -> UiElement(defaultEditTextColour, binding.state, binding.stateContainer)
            AddCardViewModel.CardDetail.Country -> UiElement(defaultEditTextColour, binding.countryChildContainer, binding.countryParentContainer)
        }
    }

    private fun setAnimations() {
        // Mode 0 is MeasureSpec.UNSPECIFIED, so the block is measured at the height its content
        // asks for, with no limit from the parent. This happens once, so later changes to the
        // block's content are not re-measured.
        val unspecifiedSpec: Int = View.MeasureSpec.makeMeasureSpec(0, 0)
        binding.optionalContainer.measure(unspecifiedSpec, unspecifiedSpec)
        optionalMeasuredHeight = binding.optionalContainer.measuredHeight
        // Uses absolute pixel offsets on the X axis only, from -6 to 6, with Y fixed at 0;
        // CycleInterpolator(3) runs three oscillations across the 500 ms, roughly 167 ms each.
        val translateAnimation = TranslateAnimation(0, -6.0f, 0, 6.0f, 0, 0.0f, 0, 0.0f)
        translateAnimation.duration = 500L
        translateAnimation.interpolator = CycleInterpolator(3.0f)
        animErrorShake = translateAnimation
        val showOptionalAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        showOptionalAnimator.duration = 250L
        showOptionalAnimator.addUpdateListener { animation ->
            val layoutParams = binding.optionalContainer.layoutParams
            // Height follows the animated fraction: a measured 300 px at 0.5 gives 150 px.
            // Assigning layoutParams again is what makes the new height take effect.
            layoutParams.height = (optionalMeasuredHeight * (animation.animatedValue as Float)).toInt()
            binding.optionalContainer.layoutParams = layoutParams
        }
        showOptionalAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            // Made visible as the grow starts, so the container is drawn while its height rises
            // from 0.
            override fun onAnimationStart(animator: Animator) {
                binding.optionalContainer.visibility = View.VISIBLE
            }
        })
        showOptionalAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // End listeners read the nullable binding and do nothing when it is absent,
                // because an animation can finish when no view binding is present.
                val binding = this@AddCardFragment._binding
                if (binding != null) {
                    val layoutParams = binding.optionalContainer.layoutParams
                    // Once the grow finishes, the container sizes to its content again rather than
                    // staying pinned to the measured height.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.optionalContainer.layoutParams = layoutParams
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        showOptional = showOptionalAnimator
        // Mirror of the grow, running from the full measured height down to 0 over 250 ms.
        val hideOptionalAnimator: ValueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        hideOptionalAnimator.duration = 250L
        hideOptionalAnimator.addUpdateListener { animation ->
            val layoutParams = binding.optionalContainer.layoutParams
            layoutParams.height = (optionalMeasuredHeight * (animation.animatedValue as Float)).toInt()
            binding.optionalContainer.layoutParams = layoutParams
        }
        hideOptionalAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                val binding = this@AddCardFragment._binding
                if (binding != null) {
                    // Set to GONE so it takes no space, then reset to WRAP_CONTENT so the layout
                    // params do not keep the last animated height of 0.
                    binding.optionalContainer.visibility = View.GONE
                    val layoutParams = binding.optionalContainer.layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.optionalContainer.layoutParams = layoutParams
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        hideOptional = hideOptionalAnimator
        // Scales the icon's width and end margin together from 0 to full; at 0.5 that is 20 dp of
        // width and 10 dp of margin.
        val showCardTypeAnimator: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        showCardTypeAnimator.duration = 250L
        showCardTypeAnimator.addUpdateListener { animation ->
            val params = binding.cardType.layoutParams as ViewGroup.MarginLayoutParams
            params.width = (cardTypeWidth * (animation.animatedValue as Float)).toInt()
            params.marginEnd = (marginEndDp * (animation.animatedValue as Float)).toInt()
            binding.cardType.layoutParams = params
        }
        showCardTypeAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
                // Visible from the first frame, so the icon can be seen widening from zero.
                binding.cardType.visibility = View.VISIBLE
            }
        })
        showCardType = showCardTypeAnimator
        val hideCardTypeAnimator: ValueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        hideCardTypeAnimator.duration = 250L
        hideCardTypeAnimator.addUpdateListener { animation ->
            val params = binding.cardType.layoutParams as ViewGroup.MarginLayoutParams
            params.width = (cardTypeWidth * (animation.animatedValue as Float)).toInt()
            params.marginEnd = (marginEndDp * (animation.animatedValue as Float)).toInt()
            binding.cardType.layoutParams = params
        }
        hideCardTypeAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                val binding = this@AddCardFragment._binding
                if (binding != null) {
                    // Set to GONE once fully narrowed; width and margin keep their animated end
                    // value of 0 until the next show rescales them.
                    binding.cardType.visibility = View.GONE
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        hideCardType = hideCardTypeAnimator
        // The hint fades out with acceleration and then ends INVISIBLE, which, unlike GONE, keeps
        // its space in the layout.
        val hintFadeOut: ValueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        hintFadeOut.duration = 250L
        hintFadeOut.interpolator = AccelerateInterpolator()
        hintFadeOut.addUpdateListener { animation ->
            binding.addCardTravelAccountsLayout.hintText.alpha = animation.animatedValue as Float
        }
        hintFadeOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                val binding = this@AddCardFragment._binding
                if (binding != null) {
                    binding.addCardTravelAccountsLayout.hintText.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        // The accounts wrapper becomes visible as this starts and fades in with deceleration.
        val accountsFadeIn: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        accountsFadeIn.duration = 250L
        accountsFadeIn.interpolator = DecelerateInterpolator()
        accountsFadeIn.addUpdateListener { animation ->
            binding.addCardTravelAccountsLayout.accountsWrapper.alpha = animation.animatedValue as Float
        }
        accountsFadeIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
                binding.addCardTravelAccountsLayout.accountsWrapper.visibility = View.VISIBLE
            }
        })
        // Plays the hint fade-out and then the accounts fade-in, 500 ms in total. The toggle is
        // unclickable for the whole run and becomes clickable again when the set ends, so it
        // cannot be flipped mid-fade.
        val fadeInAnimatorSet: AnimatorSet = AnimatorSet()
        fadeInAnimatorSet.playSequentially(hintFadeOut, accountsFadeIn)
        fadeInAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
                binding.addCardTravelAccountsLayout.toggle.isClickable = false
            }
        })
        fadeInAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                val binding = this@AddCardFragment._binding
                if (binding != null) {
                    binding.addCardTravelAccountsLayout.toggle.isClickable = true
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        fadeInSet = fadeInAnimatorSet
        // Accounts fade out with acceleration and end INVISIBLE, the first half of the reverse
        // cross-fade.
        val accountsFadeOut: ValueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        accountsFadeOut.duration = 250L
        accountsFadeOut.interpolator = AccelerateInterpolator()
        accountsFadeOut.addUpdateListener { animation ->
            binding.addCardTravelAccountsLayout.accountsWrapper.alpha = animation.animatedValue as Float
        }
        accountsFadeOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                val binding = this@AddCardFragment._binding
                if (binding != null) {
                    binding.addCardTravelAccountsLayout.accountsWrapper.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        val hintFadeIn: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        hintFadeIn.duration = 250L
        hintFadeIn.interpolator = DecelerateInterpolator()
        hintFadeIn.addUpdateListener { animation ->
            binding.addCardTravelAccountsLayout.hintText.alpha = animation.animatedValue as Float
        }
        hintFadeIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
                binding.addCardTravelAccountsLayout.hintText.visibility = View.VISIBLE
            }
        })
        // Reverse of fadeInSet: accounts out, then hint back in, with the toggle locked for the
        // same 500 ms.
        val fadeOutAnimatorSet: AnimatorSet = AnimatorSet()
        fadeOutAnimatorSet.playSequentially(accountsFadeOut, hintFadeIn)
        fadeOutAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
                binding.addCardTravelAccountsLayout.toggle.isClickable = false
            }
        })
        fadeOutAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                val binding = this@AddCardFragment._binding
                if (binding != null) {
                    binding.addCardTravelAccountsLayout.toggle.isClickable = true
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        fadeOutSet = fadeOutAnimatorSet
    }

    /**
     * Only the descriptions and containers of the five card fields, plus the country parent
     * container, forward taps; the other fields reach the view model only through focus changes.
     */
    private fun setClickListeners() {
        val binding = binding
        val addCardClickListener = View.OnClickListener { view ->
            viewModel.onCardDetailClicked(getCardDetail(view))
        }
        binding.cardNumberDesc.setOnClickListener(addCardClickListener)
        binding.cardNumberContainer.setOnClickListener(addCardClickListener)
        binding.expiryDateDesc.setOnClickListener(addCardClickListener)
        binding.expiryDateContainer.setOnClickListener(addCardClickListener)
        binding.startDateDesc.setOnClickListener(addCardClickListener)
        binding.startDateContainer.setOnClickListener(addCardClickListener)
        binding.issueDesc.setOnClickListener(addCardClickListener)
        binding.issueContainer.setOnClickListener(addCardClickListener)
        binding.cvvDesc.setOnClickListener(addCardClickListener)
        binding.cvvContainer.setOnClickListener(addCardClickListener)
        binding.countryParentContainer.setOnClickListener(addCardClickListener)
        // Sends the toggle's current checked state, read when the tap is handled.
        binding.addCardTravelAccountsLayout.toggle.setOnClickListener {
            viewModel.onAddCardTravelAccountsClicked(binding.addCardTravelAccountsLayout.toggle.isChecked)
        }
        binding.cardSkip.setOnClickListener { viewModel.onCardSkipClicked() }
        binding.addCardConfirm.setOnClickListener { onConfirmClicked() }
    }

    /**
     * Attached to the CVV and billing fields only; the card number and the date and issue fields
     * keep their default editor handling.
     */
    private fun setEditorActionListeners() {
        // The "go" action on any field confirms the card
        val editorActionListener = { _: TextView?, actionId: Int, _: KeyEvent? ->
            val isGo = actionId == EditorInfo.IME_ACTION_GO
            if (isGo) {
                // Returning true marks only GO as consumed; for NEXT and DONE it returns false, so
                // TextView's default handling (moving focus or closing the keyboard) still runs.
                onConfirmClicked()
            }
            isGo
        }
        val binding = binding
        binding.cvv.setOnEditorActionListener(editorActionListener)
        binding.cardName.setOnEditorActionListener(editorActionListener)
        binding.firstName.setOnEditorActionListener(editorActionListener)
        binding.lastName.setOnEditorActionListener(editorActionListener)
        binding.firstAddress.setOnEditorActionListener(editorActionListener)
        binding.secondAddress.setOnEditorActionListener(editorActionListener)
        binding.city.setOnEditorActionListener(editorActionListener)
        binding.state.setOnEditorActionListener(editorActionListener)
        binding.postcode.setOnEditorActionListener(editorActionListener)
    }

    /**
     * All thirteen text fields, but neither country container, report both gaining and losing
     * focus, each paired with its detail from getCardDetail.
     */
    private fun setFocusListeners() {
        val binding = binding
        val registrationFocusListener = View.OnFocusChangeListener { view, hasFocus ->
            viewModel.onCardDetailFocus(getCardDetail(view), hasFocus)
        }
        binding.cardNumber.onFocusChangeListener = registrationFocusListener
        binding.expiryDate.onFocusChangeListener = registrationFocusListener
        binding.startDate.onFocusChangeListener = registrationFocusListener
        binding.issue.onFocusChangeListener = registrationFocusListener
        binding.cvv.onFocusChangeListener = registrationFocusListener
        binding.cardName.onFocusChangeListener = registrationFocusListener
        binding.firstName.onFocusChangeListener = registrationFocusListener
        binding.lastName.onFocusChangeListener = registrationFocusListener
        binding.firstAddress.onFocusChangeListener = registrationFocusListener
        binding.secondAddress.onFocusChangeListener = registrationFocusListener
        binding.city.onFocusChangeListener = registrationFocusListener
        binding.postcode.onFocusChangeListener = registrationFocusListener
        binding.state.onFocusChangeListener = registrationFocusListener
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so delivery stops when the view is destroyed
     * and starts again for a recreated view.
     */
    private fun setObservers() {
        val vm = viewModel
        vm.topPaddingLiveData.observe(viewLifecycleOwner) {
            // The top padding comes straight from the view model in pixels, and the other three
            // sides are reset to 0.
            binding.root.setPadding(0, it, 0, 0)
        }
        vm.shouldHideToastLiveData.observe(viewLifecycleOwner) {
            setShouldHideToast(it)
        }
        vm.hideKeyboardLiveData.observe(viewLifecycleOwner) {
            _binding.hideKeyboard()
        }
        // Start date and issue live in the optional block, so either one being visible expands it;
        // with both hidden it collapses.
        vm.visibleCardDataLiveData.observe(viewLifecycleOwner) { visibleCardData ->
            toggleOptional(
                visibleCardData[AddCardViewModel.CardDetail.StartDate] == true ||
                    visibleCardData[AddCardViewModel.CardDetail.Issue] == true
            )
            // The last visible field gets the "done" action, all others "next"
            var isLast = true
            // Walks the details in reverse declaration order, so the first shown text field it
            // meets is the last one declared. For example, if the last declared detail is hidden
            // and the one before it is a shown text field, that field gets DONE.
            for (cardDetail in AddCardViewModel.CardDetail.values().reversed()) {
                // Start date and issue are skipped here: toggleOptional handles their block, and
                // their keyboard actions are left as they were.
                if (cardDetail != AddCardViewModel.CardDetail.StartDate && cardDetail != AddCardViewModel.CardDetail.Issue) {
                    val element = getElement(cardDetail)
                    val view = element.view
                    val isShown = visibleCardData[cardDetail] == true
                    element.container.isVisible = isShown
                    // A visible detail whose view is not an EditText, such as Country's container,
                    // still sets its container's visibility but leaves isLast true, so DONE passes
                    // to the next shown text field.
                    if (view is EditText) {
                        if (isShown && isLast) {
                            view.imeOptions = EditorInfo.IME_ACTION_DONE
                            isLast = false
                        } else {
                            view.imeOptions = EditorInfo.IME_ACTION_NEXT
                        }
                    }
                }
            }
        }
        vm.travelAccountsShowLiveData.observe(viewLifecycleOwner) {
            (if (it) fadeInSet else fadeOutSet).start()
        }
        // Hint, input type and filters are all replaced on each emission, so every setup fully
        // overrides the previous one.
        vm.postCodeSetupLiveData.observe(viewLifecycleOwner) { setup ->
            val postcode = binding.postcode
            postcode.hint = setup.hint
            postcode.inputType = setup.inputType
            postcode.filters = setup.filters
        }

        // Registers one observer per entry present in the map at this point; each emission looks
        // the element up again and restyles that field.
        for ((cardDetail, state) in vm.cardDetailStateLiveData) {
            state.observe(viewLifecycleOwner) {
                val element = getElement(cardDetail)
                updateState(it, element.view, element.container, element.defaultTextColour, element.isDarkBackground)
            }
        }

        vm.payPalWebViewVisibleLiveData.observe(viewLifecycleOwner) {
            binding.payPalWebView.isVisible = it
        }
        vm.customWebViewVisibleLiveData.observe(viewLifecycleOwner) {
            binding.customPayWebView.isVisible = it
        }
        vm.coverViewVisibleLiveData.observe(viewLifecycleOwner) {
            binding.webViewCover.isVisible = it
        }
        vm.loadPayPalPageLiveData.observe(viewLifecycleOwner) {
            // The PayPal page is loaded with its load, return and cancel URLs, and the custom page
            // with a URL and a request body.
            binding.payPalWebView.authorize(it.loadUrl, it.returnUrl, it.cancelUrl)
        }
        vm.loadCustomPayPageLiveData.observe(viewLifecycleOwner) {
            binding.customPayWebView.authorize(it.loadUrl, it.body)
        }
        vm.statesLiveData.observe(viewLifecycleOwner) {
            // Suggestions appear after one typed character; input is forced to upper case and
            // capped at two characters, replacing any filters set earlier on the field.
            val adapter = ArrayAdapter(requireContext(), R.layout.state_item_layout, it)
            binding.state.setAdapter(adapter)
            binding.state.threshold = 1
            binding.state.filters = arrayOf<InputFilter>(InputFilter.AllCaps(), InputFilter.LengthFilter(2))
        }
        // While countries load, the progress bar shows in place of the country row; true swaps the
        // two.
        vm.onCountriesLoadedLiveData.observe(viewLifecycleOwner) {
            binding.countryChildContainer.isVisible = it
            binding.countryProgressBar.isVisible = !it
        }
        // The card type sets the CVV hint and the icon; a null drawable makes toggleCardType
        // animate the icon away.
        vm.cardTypeLiveData.observe(viewLifecycleOwner) {
            binding.cvv.hint = it.hint
            toggleCardType(it.drawable)
        }
        vm.cardConfirmEnabledLiveData.observe(viewLifecycleOwner) {
            binding.addCardConfirm.isEnabled = it
        }
        vm.cardTitleLiveData.observe(viewLifecycleOwner) {
            binding.cardTitle.text = it
        }
        // Setting isSelected makes the button use the selected-state colour from the state list.
        vm.primaryColourStateListLiveData.observe(viewLifecycleOwner) {
            binding.addCardConfirm.setCardBackgroundColor(it)
            binding.addCardConfirm.isSelected = true
        }
        // Recolours the icon in place if there is one; a missing icon is skipped.
        vm.primaryContrastColourLiveData.observe(viewLifecycleOwner) { colour ->
            binding.addCardConfirmIcon.icon?.let { icon -> icon.colorInt = colour }
        }
        // Only stored here; the value is read the next time a field's state becomes Focus, so a
        // field that is already focused keeps its old stroke.
        vm.secondaryColourLiveData.observe(viewLifecycleOwner) {
            lightBackgroundActiveColour = it
        }
        vm.secondaryDarkBackgroundColour.observe(viewLifecycleOwner) {
            darkBackgroundActiveColour = it
        }
        // The skip button is shown only while registering.
        vm.isRegisteringLiveData.observe(viewLifecycleOwner) {
            binding.cardSkip.isVisible = it
        }
        // Writes each entry through updateText, which detaches the field's watcher, so this
        // programmatic text is not reported back as typing.
        vm.cardDataLiveData.observe(viewLifecycleOwner) {
            for ((cardDetail, typedText) in it) {
                val element = getElement(cardDetail)
                updateText(cardDetail, typedText, element.view)
            }
        }
        // The pair holds a flag and the accounts; the layout shows only when the flag is false and
        // at least one account exists. With more than one account the spinner shows. With exactly
        // one, its description appears as plain text and the spinner is hidden but keeps its
        // adapter, which onConfirmClicked reads the selection from.
        vm.travelAccountsLiveData.observe(viewLifecycleOwner) {
            val accounts = it.second
            val showAccounts = !it.first && accounts.isNotEmpty()
            binding.addCardTravelAccountsLayout.root.isVisible = showAccounts
            if (showAccounts) {
                binding.addCardTravelAccountsLayout.spinner.adapter = TravelAccountsAdapter(requireContext(), accounts)
                binding.addCardTravelAccountsLayout.accountText.text = accounts.firstOrNull()?.description
                binding.addCardTravelAccountsLayout.spinner.isVisible = accounts.size > 1
                binding.addCardTravelAccountsLayout.accountText.isVisible = accounts.size <= 1
            }
        }
        vm.countryEntryLiveData.observe(viewLifecycleOwner) {
            binding.countryName.text = it.name
            // The icon resource comes from the entry; if getDrawable returns null, the image is
            // cleared.
            binding.countryIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), it.res))
        }
    }

    /**
     * Attaches a watcher to each of the thirteen text fields and records it in textWatcherMap;
     * each watcher reports the new text and whether its field was focused at that moment.
     */
    private fun setTextChangeListeners() {
        textWatcherMap.clear()
        val binding = binding
        // The card number has its own watcher type and its own view model method.
        val typeCard = CreditCardNumberTextWatcher { typedText ->
            viewModel.onCardNumberTextChanged(typedText, binding.cardNumber.isFocused)
        }
        textWatcherMap[AddCardViewModel.CardDetail.CardNumber] = typeCard
        binding.cardNumber.addTextChangedListener(typeCard)

        // The CVV watcher receives the field itself, and its callback returns viewModel.cvvLength
        // after reporting the text, handing that length back to the watcher.
        val typeCvv = CreditCardCvvTextWatcher(binding.cvv) { typedText ->
            viewModel.onCardDetailTextChanged(AddCardViewModel.CardDetail.Cvv, typedText, binding.cvv.isFocused)
            viewModel.cvvLength
        }
        textWatcherMap[AddCardViewModel.CardDetail.Cvv] = typeCvv
        binding.cvv.addTextChangedListener(typeCvv)

        // Expiry and start dates share the date watcher class, with one instance bound to each
        // field.
        val typeDate = CreditCardDateTextWatcher(binding.expiryDate) { typedText ->
            viewModel.onCardDetailTextChanged(AddCardViewModel.CardDetail.ExpiryDate, typedText, binding.expiryDate.isFocused)
        }
        textWatcherMap[AddCardViewModel.CardDetail.ExpiryDate] = typeDate
        binding.expiryDate.addTextChangedListener(typeDate)

        val typeStartDate = CreditCardDateTextWatcher(binding.startDate) { typedText ->
            viewModel.onCardDetailTextChanged(AddCardViewModel.CardDetail.StartDate, typedText, binding.startDate.isFocused)
        }
        textWatcherMap[AddCardViewModel.CardDetail.StartDate] = typeStartDate
        binding.startDate.addTextChangedListener(typeStartDate)

        // The remaining fields use the plain watcher; every detail listed must have an EditText as
        // its view, since UiElement.editText casts it.
        val enums = listOf(
            AddCardViewModel.CardDetail.Issue,
            AddCardViewModel.CardDetail.CardName,
            AddCardViewModel.CardDetail.FirstName,
            AddCardViewModel.CardDetail.LastName,
            AddCardViewModel.CardDetail.FirstAddress,
            AddCardViewModel.CardDetail.SecondAddress,
            AddCardViewModel.CardDetail.City,
            AddCardViewModel.CardDetail.Postcode,
            AddCardViewModel.CardDetail.State
        )
        for (cardDetail in enums) {
            val editText = getElement(cardDetail).editText
            val typeText = CreditCardTextWatcher { typedText ->
                viewModel.onCardDetailTextChanged(cardDetail, typedText, editText.isFocused)
            }
            textWatcherMap[cardDetail] = typeText
            editText.addTextChangedListener(typeText)
        }
    }

    // Animates the card type icon in or out unless it is already settled in the requested state
    private fun toggleCardType(drawable: Drawable?) {
        // The new drawable is set at once even when the icon is already showing, so a change of
        // card type swaps the image without animating.
        if (drawable != null) {
            binding.cardType.setImageDrawable(drawable)
            if (!binding.cardType.isVisible || hideCardType.isStarted) {
                // Cancelling the hide still fires its end listener, which sets GONE; the show's
                // start listener then sets VISIBLE again and regrows the width from 0, not from
                // where the hide stopped.
                if (hideCardType.isStarted) {
                    hideCardType.cancel()
                }

                if (!showCardType.isStarted) {
                    showCardType.start()
                }
            }
        } else {
            if (binding.cardType.isVisible || showCardType.isStarted) {
                // In the same way, a cancelled show is followed by a shrink that always starts
                // from full width, because the hide animator runs from 1.
                if (showCardType.isStarted) {
                    showCardType.cancel()
                }

                if (!hideCardType.isStarted) {
                    hideCardType.start()
                }
            }
        }
    }

    // Animates the optional fields in or out unless they are already settled in the requested state
    private fun toggleOptional(toShow: Boolean) {
        if (toShow) {
            if (!binding.optionalContainer.isVisible || hideOptional.isStarted) {
                // Cancelling a shrink runs its end listener, which sets GONE and WRAP_CONTENT; the
                // grow then makes the block visible and raises its height from 0.
                if (hideOptional.isStarted) {
                    hideOptional.cancel()
                }

                if (!showOptional.isStarted) {
                    showOptional.start()
                }
            }
        } else {
            if (binding.optionalContainer.isVisible || showOptional.isStarted) {
                // Cancelling a grow runs its end listener, which resets the height to
                // WRAP_CONTENT; the shrink then starts from the full measured height.
                if (showOptional.isStarted) {
                    showOptional.cancel()
                }

                if (!hideOptional.isStarted) {
                    hideOptional.start()
                }
            }
        }
    }

    /**
     * Focus strokes the container with the active colour for its background and shows the keyboard
     * for text fields. Error tints the stroke and text with the error colour and shakes the
     * container. Any other value, including null, restores the transparent stroke and normal text
     * colour. Non-text views still get the stroke and the shake.
     */
    private fun updateState(state: AddCardViewModel.State?, view: View, container: MaterialCardView, textColour: Int, isDarkBackground: Boolean) {
        when (state) {
            AddCardViewModel.State.Focus -> {
                val colour = if (isDarkBackground) darkBackgroundActiveColour else lightBackgroundActiveColour
                container.setStrokeColor(colour)
                (view as? EditText)?.apply {
                    setTextColor(textColour)
                    showKeyboard()
                }
            }
            AddCardViewModel.State.Error -> {
                container.setStrokeColor(errorColour)
                (view as? EditText)?.setTextColor(errorColour)
                container.startAnimation(animErrorShake)
            }
            else -> {
                container.setStrokeColor(clearColour)
                (view as? EditText)?.setTextColor(textColour)
            }
        }
    }

    // Sets the text without triggering the field's own text watcher
    private fun updateText(cardDetail: AddCardViewModel.CardDetail, typedText: String, view: View) {
        (view as? EditText)?.apply {
            val textWatcher = textWatcherMap[cardDetail]
            if (textWatcher != null) {
                // setText calls attached watchers synchronously, so detaching first stops the view
                // model from receiving its own text back as a change.
                removeTextChangedListener(textWatcher)
                setText(typedText)
                addTextChangedListener(textWatcher)
            } else {
                setText(typedText)
            }
        }
    }

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    /**
     * Lets the view model decide how to handle back, using whether the fragment and each web view
     * are currently visible.
     */
    override fun onBackKeyPressed() {
        viewModel.onBackKeyPressed(isVisible, binding.payPalWebView.isVisible, binding.customPayWebView.isVisible)
    }

    /**
     * The view model observes the fragment's lifecycle, not viewLifecycleOwner.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddCardScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        // Both listeners are cleared before super, while binding still refers to these views.
        binding.payPalWebView.setListener(null)
        binding.customPayWebView.setListener(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colours load first because getElement copies them into each UiElement. setAnimations
        // runs before setObservers because observers start the lateinit animators, and reading one
        // before it is assigned throws.
        defaultEditTextColour = ContextCompat.getColor(requireContext(), R.color.text_body)
        lightEditTextColour = ContextCompat.getColor(requireContext(), R.color.light_text)
        errorColour = ContextCompat.getColor(requireContext(), R.color.red)
        setAnimations()
        setObservers()
        setClickListeners()
        setFocusListeners()
        setTextChangeListeners()
        setEditorActionListeners()
        // The view model is attached to both web views last, after every observer and listener is
        // in place.
        binding.payPalWebView.setListener(viewModel)
        binding.customPayWebView.setListener(viewModel)
    }

    override fun setupAnimations() {
        // While registering, the shared register animation is applied to the listed view ids and
        // the transitions below are not set.
        if (viewModel.isRegistering) {
            AnimationUtility.setupRegisterAnimations(
                this,
                R.id.cardsBackground,
                R.id.cardTitle,
                R.id.consentSubheading,
                R.id.cardDetails,
                R.id.firstNameContainer,
                R.id.lastNameContainer,
                R.id.cardNameContainer,
                R.id.firstAddressContainer,
                R.id.secondAddressContainer,
                R.id.cityContainer,
                R.id.stateContainer,
                R.id.postcodeContainer,
                R.id.countryParentContainer,
                R.id.cardConfirmContainer
            )
            return
        }

        // Enter and reenter: the scroll view scales and fades while the confirm container slides
        // in from the bottom, both decelerating over 350 ms.
        val scaleAndFade1 = ScaleAndFade()
        scaleAndFade1.addTarget(R.id.scrollView)
        scaleAndFade1.duration = 350L
        scaleAndFade1.interpolator = DecelerateInterpolator()

        val slide1 = Slide(Gravity.BOTTOM)
        slide1.addTarget(R.id.cardConfirmContainer)
        slide1.duration = 350L
        slide1.interpolator = DecelerateInterpolator()

        val enterSet = TransitionSet().apply {
            addTransition(scaleAndFade1)
            addTransition(slide1)
        }
        enterTransition = enterSet
        reenterTransition = enterSet

        // Exit and return use the same pairing, but the slide accelerates toward the bottom edge.
        val scaleAndFade2 = ScaleAndFade()
        scaleAndFade2.addTarget(R.id.scrollView)
        scaleAndFade2.duration = 350L
        scaleAndFade2.interpolator = DecelerateInterpolator()

        val slide2 = Slide(Gravity.BOTTOM)
        slide2.addTarget(R.id.cardConfirmContainer)
        slide2.duration = 350L
        slide2.interpolator = AccelerateInterpolator()

        val exitSet = TransitionSet().apply {
            addTransition(scaleAndFade2)
            addTransition(slide2)
        }
        exitTransition = exitSet
        returnTransition = exitSet
    }

    /**
     * Bundles what updateState and the watcher setup need for one detail; isDarkBackground
     * defaults to false, which selects the light-background active colour.
     */
    data class UiElement(
        val defaultTextColour: Int,
        val view: View,
        val container: MaterialCardView,
        val isDarkBackground: Boolean = false
    ) {
        /**
         * Unchecked cast, valid only for details whose view is an EditText.
         */
        val editText: EditText
            get() = view as EditText
    }

    companion object {
        const val FRAGMENT_TAG = "AddCardFragment"

        /**
         * Opens the screen through the view model's show, keyed by this fragment's tag;
         * fromSideMenu defaults to false.
         */
        fun show(purpose: AddCardViewModel.Purpose, fromSideMenu: Boolean = false, flow: AnalyticsController.FLOW) {
            AddCardViewModel.show(FRAGMENT_TAG, purpose, fromSideMenu, flow)
        }

        /**
         * Passes the value straight to the callback and returns its result.
         */
        @JvmStatic fun invokeObserverCallback40(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback41(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback42(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback43(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback44(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback45(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback46(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback48(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback49(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback50(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback51(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback52(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback53(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback54(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback55(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback56(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback57(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback58(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback59(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback60(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback61(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback62(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback63(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback64(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeObserverCallback65(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Forwards the editor action arguments to the callback and returns whether it consumed the
         * action.
         */
        @JvmStatic fun invokeEditorActionCallback79(callback: (TextView?, Int, KeyEvent?) -> Boolean, textView: TextView, actionId: Int, event: KeyEvent?) = callback(textView, actionId, event)
        @JvmStatic fun invokeEditorActionCallback80(callback: (TextView?, Int, KeyEvent?) -> Boolean, textView: TextView, actionId: Int, event: KeyEvent?) = callback(textView, actionId, event)
        @JvmStatic fun invokeEditorActionCallback81(callback: (TextView?, Int, KeyEvent?) -> Boolean, textView: TextView, actionId: Int, event: KeyEvent?) = callback(textView, actionId, event)
        @JvmStatic fun invokeEditorActionCallback82(callback: (TextView?, Int, KeyEvent?) -> Boolean, textView: TextView, actionId: Int, event: KeyEvent?) = callback(textView, actionId, event)
        @JvmStatic fun invokeEditorActionCallback83(callback: (TextView?, Int, KeyEvent?) -> Boolean, textView: TextView, actionId: Int, event: KeyEvent?) = callback(textView, actionId, event)
        @JvmStatic fun invokeEditorActionCallback84(callback: (TextView?, Int, KeyEvent?) -> Boolean, textView: TextView, actionId: Int, event: KeyEvent?) = callback(textView, actionId, event)
        @JvmStatic fun invokeEditorActionCallback85(callback: (TextView?, Int, KeyEvent?) -> Boolean, textView: TextView, actionId: Int, event: KeyEvent?) = callback(textView, actionId, event)
        @JvmStatic fun invokeEditorActionCallback86(callback: (TextView?, Int, KeyEvent?) -> Boolean, textView: TextView, actionId: Int, event: KeyEvent?) = callback(textView, actionId, event)
        @JvmStatic fun invokeEditorActionCallback87(callback: (TextView?, Int, KeyEvent?) -> Boolean, textView: TextView, actionId: Int, event: KeyEvent?) = callback(textView, actionId, event)
        /**
         * Runs the same action as the confirm button's click listener on the given fragment.
         */
        @JvmStatic fun onConfirmClick(fragment: AddCardFragment, view: View) = fragment.onConfirmClicked()
        @JvmStatic fun onCardSkipClick(fragment: AddCardFragment, view: View) = fragment.viewModel.onCardSkipClicked()
        /**
         * Resolves the tapped view to its detail, possibly null, and reports the tap to the view
         * model, as the card detail click listener does.
         */
        @JvmStatic fun onCardDetailClick(fragment: AddCardFragment, view: View) = fragment.viewModel.onCardDetailClicked(fragment.getCardDetail(view))
        /**
         * Same formula as the optional block's animators: measured height times the animated
         * fraction, so 200 px at 0.25 gives 50 px. The hide variant reuses it because the fraction
         * alone sets the direction.
         */
        @JvmStatic fun updateOptionalHeight(fragment: AddCardFragment, animation: ValueAnimator) = with(fragment.binding.optionalContainer) {
            layoutParams = layoutParams.apply { height = (fragment.optionalMeasuredHeight * (animation.animatedValue as Float)).toInt() }
        }
        @JvmStatic fun updateOptionalHeightHide(fragment: AddCardFragment, animation: ValueAnimator) = updateOptionalHeight(fragment, animation)
        /**
         * Same width and margin scaling as the card type animators, shared by the show and hide
         * variants.
         */
        @JvmStatic fun updateCardTypeWidth(fragment: AddCardFragment, animation: ValueAnimator) = with(fragment.binding.cardType) {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = (fragment.cardTypeWidth * (animation.animatedValue as Float)).toInt()
                marginEnd = (fragment.marginEndDp * (animation.animatedValue as Float)).toInt()
            }
        }
        @JvmStatic fun updateCardTypeWidthHide(fragment: AddCardFragment, animation: ValueAnimator) = updateCardTypeWidth(fragment, animation)
        /**
         * Sets the travel accounts hint text's alpha, the value hintFadeOut and hintFadeIn drive;
         * updateHintAlpha delegates to it.
         */
        @JvmStatic fun updateCardAlpha(fragment: AddCardFragment, animation: ValueAnimator) { fragment.binding.addCardTravelAccountsLayout.hintText.alpha = animation.animatedValue as Float }
        @JvmStatic fun updateHintAlpha(fragment: AddCardFragment, animation: ValueAnimator) = updateCardAlpha(fragment, animation)
        /**
         * Sets the accounts wrapper's alpha, as accountsFadeIn and accountsFadeOut do;
         * updateAccountsAlphaFade delegates to it.
         */
        @JvmStatic fun updateAccountsAlpha(fragment: AddCardFragment, animation: ValueAnimator) { fragment.binding.addCardTravelAccountsLayout.accountsWrapper.alpha = animation.animatedValue as Float }
        @JvmStatic fun updateAccountsAlphaFade(fragment: AddCardFragment, animation: ValueAnimator) = updateAccountsAlpha(fragment, animation)
    }
}
