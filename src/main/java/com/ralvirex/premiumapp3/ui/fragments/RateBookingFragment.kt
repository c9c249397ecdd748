/*
 * Runs a screen for rating a booking: the user taps one of five stars, may toggle reason chips or
 * type a message, then confirms. Star taps, chip toggles and confirm are passed to
 * RateBookingViewModel, which sends state back through the LiveData observers registered in
 * onViewCreated. ratingSetLiveData drives most of the screen: each new rating clears the chip
 * cloud and rebuilds it, the texts and the star visuals in setRating. The view model is created
 * lazily, receives the fragment's parameters once at creation, and is added as a lifecycle
 * observer in onCreate, so it exists before any view is built.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.chipcloud.Chip
import com.ralvirex.chipcloud.ChipListener
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.RateBookingBinding
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.RateBookingViewModel

class RateBookingFragment : BaseFragment<RateBookingBinding>() {

    companion object {
        const val FRAGMENT_TAG = "RateBookingFragment"

        /**
         * Both helpers go through the view model's companion with this fragment's tag, so they
         * need no fragment instance.
         */
        fun isOnBackStack() = RateBookingViewModel.isOnBackStack(FRAGMENT_TAG)
        fun show(bookingID: Int) = RateBookingViewModel.show(FRAGMENT_TAG, bookingID)

        /**
         * Each dispatch helper hands its value to the callback unchanged and returns whatever the
         * callback returns.
         */
        @JvmStatic fun dispatchCanConfirm(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchHideKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPrimaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPrimaryContrast(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchRatingSet(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchShowMessage(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchThankYouConfirm(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Static entry points that ignore the clicked view; star N maps to rating N, the same
         * mapping setUpListeners uses.
         */
        @JvmStatic fun onConfirmClicked(fragment: RateBookingFragment, view: View) = fragment.onConfirmClicked()
        @JvmStatic fun onStar1Clicked(fragment: RateBookingFragment, view: View) = fragment.onRatingClicked(1)
        @JvmStatic fun onStar2Clicked(fragment: RateBookingFragment, view: View) = fragment.onRatingClicked(2)
        @JvmStatic fun onStar3Clicked(fragment: RateBookingFragment, view: View) = fragment.onRatingClicked(3)
        @JvmStatic fun onStar4Clicked(fragment: RateBookingFragment, view: View) = fragment.onRatingClicked(4)
        @JvmStatic fun onStar5Clicked(fragment: RateBookingFragment, view: View) = fragment.onRatingClicked(5)
    }

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the first access must not race across threads.
     * ViewModelProvider hands back the same view model to a recreated fragment, and setParameters
     * then runs again with the new instance's parameters.
     */
    internal val viewModel: RateBookingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(RateBookingViewModel::class.java).apply {
            setParameters(this@RateBookingFragment.parameters)
        }
    }

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading viewModel here forces its creation, and from then on it receives this fragment's
        // lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false, because the fragment manager adds the returned root
        // to the container itself.
        _binding = RateBookingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Header views slide in from the top and the confirm button from the bottom, each over 350 ms.
     * Entering decelerates and leaving accelerates. Reenter reuses the enter set and exit reuses
     * the return set, so each pair animates the same way.
     */
    override fun setupAnimations() {

        enterTransition = TransitionSet().also { set ->
            set.addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.txtRatingTitleText)
                addTarget(R.id.bookingRating)
                addTarget(R.id.ratingNameTxt)
                addTarget(R.id.ratingDescriptionTxt)
                addTarget(R.id.chipCloudContainer)
                duration = 350
                interpolator = DecelerateInterpolator()
            })
            set.addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.confirm)
                duration = 350
                interpolator = DecelerateInterpolator()
            })
        }
        reenterTransition = enterTransition

        returnTransition = TransitionSet().also { set ->
            set.addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.txtRatingTitleText)
                addTarget(R.id.bookingRating)
                addTarget(R.id.ratingNameTxt)
                addTarget(R.id.ratingDescriptionTxt)
                addTarget(R.id.chipCloudContainer)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
            set.addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.confirm)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
        }
        exitTransition = returnTransition
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Enabled before the observers attach; canConfirmLiveData may then switch it through
        // setCardEnabled.
        binding.confirmBtn.isEnabled = true

        setUpListeners()

        setUpObservers()
    }

    override fun onBackKeyPressed() {
        // Passes the current visibility so the view model can decide how to handle the back press.
        viewModel.onBackKeyPressed(isVisible)
    }

    /**
     * For example, with two reason chips plus Other, where the first and Other are selected, the
     * map is {0: true, 1: false, 2: true}. Other is always the last index. A null binding gives an
     * empty map.
     */
    private fun onConfirmClicked() {
        // Selection state of every chip, keyed by its position in the cloud
        val chipsSelected = _binding?.chipCloud?.children?.map { it as Chip }?.mapIndexed { index, chip ->
            index to chip.isChipSelected
        }?.toMap() ?: emptyMap()
        viewModel.onConfirmedClicked(
            binding.messageTxt.text.toString(),
            chipsSelected
        )
    }

    private fun onRatingClicked(starClicked: Int) {
        viewModel.onRatingClicked(starClicked)
    }

    /**
     * Rating 0 hides the detail views with INVISIBLE, so they still take up layout space. Any
     * other rating shows the name and description. With no chips, the cloud is GONE and the
     * message card is shown instead. With chips, the cloud is shown and Other is appended after
     * them.
     */
    private fun setRating(it: RateBookingViewModel.Rating) {
        if (it.rating == 0) {
            binding.ratingNameTxt.visibility = View.INVISIBLE
            binding.ratingDescriptionTxt.visibility = View.INVISIBLE
            binding.chipCloud.visibility = View.INVISIBLE
            binding.messageCard.visibility = View.INVISIBLE
            binding.confirmBtn.visibility = View.INVISIBLE
        } else {
            binding.ratingNameTxt.visibility = View.VISIBLE
            binding.ratingDescriptionTxt.visibility = View.VISIBLE
            val chips = it.ratingChips

            if (chips.isNullOrEmpty()) {
                binding.chipCloud.visibility = View.GONE
                binding.messageCard.visibility = View.VISIBLE
            } else {
                binding.chipCloud.visibility = View.VISIBLE

                // Index chips.size is the slot where Other is added below. If the cloud reports
                // that index as selected, the message card is hidden.
                if (binding.chipCloud.isSelected(chips.size)) {
                    binding.messageCard.visibility = View.INVISIBLE
                }

                // A five-star rating uses its own selected and unselected chip colours; every
                // other rating uses the shared pair.
                if (it.rating == 5) {
                    binding.chipCloud.setSelectedColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.chip_5_selected_color
                        )
                    )
                    binding.chipCloud.setUnselectedColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.chip_5_deselected_color
                        )
                    )
                } else {
                    binding.chipCloud.setSelectedColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.chip_selected_color
                        )
                    )
                    binding.chipCloud.setUnselectedColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.chip_deselected_color
                        )
                    )
                }

                // The last chip is always "Other"
                binding.chipCloud.addChips(chips)
                // Other starts selected exactly when the message card is visible, so its state
                // matches the card.
                binding.chipCloud.addChip(
                    this@RateBookingFragment.getString(R.string.rating_other),
                    binding.messageCard.visibility == View.VISIBLE
                )
            }
            binding.confirmBtn.visibility = View.VISIBLE

            binding.ratingNameTxt.text = it.ratingName
            binding.ratingDescriptionTxt.text = it.ratingDescription
        }

        // Pair N is the star-N animation and its cover. For rating 3, index 2 plays star 3 and
        // hides its cover, and every other cover is shown. Rating 0 gives index -1, which matches
        // no pair, so all five covers are shown.
        listOf(
            binding.star1Animation to binding.star1Cover,
            binding.star2Animation to binding.star2Cover,
            binding.star3Animation to binding.star3Cover,
            binding.star4Animation to binding.star4Cover,
            binding.star5Animation to binding.star5Cover
        ).forEachIndexed { index, pair ->
            if (index == it.rating - 1) {
                pair.first.playAnimation()
                pair.second.visibility = View.GONE
            } else {
                pair.second.visibility = View.VISIBLE
            }
        }
    }

    private fun setUpListeners() {
        binding.confirmBtn.setOnClickListener { onConfirmClicked() }

        binding.star1.setOnClickListener { onRatingClicked(1) }
        binding.star2.setOnClickListener { onRatingClicked(2) }
        binding.star3.setOnClickListener { onRatingClicked(3) }
        binding.star4.setOnClickListener { onRatingClicked(4) }
        binding.star5.setOnClickListener { onRatingClicked(5) }

        // Indices include Other at the last position, the same numbering onConfirmClicked sends.
        binding.chipCloud.setChipListener(object : ChipListener {
            override fun chipSelected(index: Int) {
                viewModel.onChipClicked(true, index)
            }

            override fun chipDeselected(index: Int) {
                viewModel.onChipClicked(false, index)
            }
        })
    }

    private fun setUpObservers() {
        with(viewModel) {
            // The pixel value replaces the top padding and sets the other three sides to zero.
            topPaddingLiveData.observe(viewLifecycleOwner) { pixels ->
                binding.root.setPadding(0, pixels, 0, 0)
            }

            // Confirming the thank-you dialog takes the same path as a back press.
            thankYouDialogConfirmLiveData.observe(viewLifecycleOwner) {
                this@RateBookingFragment.onBackKeyPressed()
            }

            canConfirmLiveData.observe(viewLifecycleOwner) {
                UiBindingAdapters.setCardEnabled(it, binding.confirmBtn)
            }

            ratingSetLiveData.observe(viewLifecycleOwner) {
                // setRating only adds chips, so the old rating's chips are cleared first to stop
                // them piling up.
                binding.chipCloud.clearChips()

                setRating(it)
            }

            showMessageLiveData.observe(viewLifecycleOwner) {
                binding.messageCard.visibility = when (it) {
                    false -> View.INVISIBLE
                    true -> View.VISIBLE
                }
            }

            primaryColourStateListLiveData.observe(viewLifecycleOwner) {
                // A colour state list here lets the card colour follow its state, which the next
                // line marks as selected.
                binding.confirmBtn.setCardBackgroundColor(it)
                binding.confirmBtn.isSelected = true
            }

            primaryContrastColourLiveData.observe(viewLifecycleOwner) {
                binding.confirmBtnText.setTextColor(it)
            }

            hideKeyboardLiveData.observe(viewLifecycleOwner) {
                // Runs the hideKeyboard extension from utils on the binding.
                binding.hideKeyboard()
            }
        }
    }
}
