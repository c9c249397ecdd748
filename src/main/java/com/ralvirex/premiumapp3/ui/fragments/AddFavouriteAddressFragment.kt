/*
 * Runs the screen where the user searches for an address to save as a favourite. Text typed in the
 * address field goes to the view model, which publishes query results, autocomplete results,
 * search-state changes, colours and top padding through LiveData; the fragment pushes these into
 * an AddressSearchAdapter and the bound views. Row clicks, the location pin and the back key are
 * forwarded back to the view model, so the fragment keeps little state of its own beyond the
 * adapter. onViewCreated builds the adapter before registering observers, so observer callbacks
 * find mAdapter set, and the global layout listener added there is removed in onDestroyView.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddAddressScreenBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.AddFavouriteAddressViewModel
import com.mikepenz.iconics.utils.colorInt

/**
 * Listens for the location pin's clicks and for layout passes of the root view, which is why it
 * implements both listener interfaces itself.
 */
class AddFavouriteAddressFragment : BaseFragment<AddAddressScreenBinding>(), View.OnClickListener,
    ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        const val FRAGMENT_TAG = "AddFavouriteAddressFragment"

        /**
         * Builds nothing here: opening the screen is left entirely to the view model's companion
         * show, with clearOnBack defaulting to true.
         */
        fun show(
            category: FavouriteAddress.Category?,
            favouriteId: Long?,
            popToTag: String,
            clearOnBack: Boolean = true
        ) = AddFavouriteAddressViewModel.show(category, favouriteId, popToTag, clearOnBack)

        /**
         * Each observe helper calls the callback at once with the given value; none of them
         * subscribes to any LiveData.
         */
        @JvmStatic fun observeAutoCompleteItems(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeHideKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeQueryItems(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeSearchUpdate(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeSecondaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeSecondaryContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Returns true only for the search action, after hiding the keyboard; let discards
         * hideKeyboard's result so the expression yields a Boolean.
         */
        @JvmStatic fun handleEditorAction(binding: AddAddressScreenBinding, textView: TextView, actionId: Int, event: KeyEvent?) =
            if (actionId == EditorInfo.IME_ACTION_SEARCH) hideKeyboard(binding).let { true } else false
    }

    /**
     * Nullable because it lives only as long as the view: set in setUpRecyclerView, cleared in
     * onDestroyView, and always reached with safe calls.
     */
    private var mAdapter: AddressSearchAdapter? = null

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    /**
     * The NONE mode does no locking, so this assumes access only from the main thread.
     * ViewModelProvider can hand back an existing instance after the fragment is recreated, and
     * setParameters is then applied to that instance again.
     */
    internal val viewModel: AddFavouriteAddressViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(AddFavouriteAddressViewModel::class.java).apply {
            setParameters(this@AddFavouriteAddressFragment.parameters)
        }
    }

    private fun setUpListeners() {
        binding.run {
            // Fires on every edit, so the view model sees each intermediate string, including the
            // empty one when the field is cleared.
            editAddress.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    viewModel.onQueryTextChange(s.toString())
                }
            })

            // Only the search key is consumed; returning false for other actions leaves them to
            // the default handling.
            editAddress.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        hideKeyboard(this)
                        return@setOnEditorActionListener true
                    }
                }
                return@setOnEditorActionListener false
            }

            // Added on each view creation, so it must be removed in onDestroyView to avoid
            // listeners piling up on old roots.
            root.viewTreeObserver.addOnGlobalLayoutListener(this@AddFavouriteAddressFragment)
        }
    }

    /**
     * Layout passes can arrive after the binding is cleared or while the fragment is hidden; both
     * cases are skipped.
     */
    override fun onGlobalLayout() {
        if (_binding != null && isVisible) {
            binding.run {
                updateSetOnMapTranslation(root, locationPinLayout)
            }
        }
    }

    private fun setUpObservers() {
        viewModel.run {
            topPaddingLiveData.observe(viewLifecycleOwner) {
                // Only the top padding comes from the view model; the other three sides are forced
                // to 0.
                binding.bookingScreen.setPadding(0, it, 0, 0)
            }

            hideKeyboardLiveData.observe(viewLifecycleOwner) {
                // Uses the nullable binding so a late event after the view is torn down does not
                // throw.
                hideKeyboard(_binding)
            }

            secondaryColourLiveData.observe(viewLifecycleOwner) {
                binding.setOnMapCard.setCardBackgroundColor(it)
                binding.locationPinText.setTextColor(it)
            }

            secondaryContrastColourLiveData.observe(viewLifecycleOwner) {
                binding.setOnMapIcon.apply {
                    // Recolours only when the icon view already holds an icon.
                    icon?.let { icon -> icon.colorInt = it }
                }
            }

            queryItemsLiveData.observe(viewLifecycleOwner) {
                mAdapter?.run {
                    setCustomAddressList(it)
                }
            }

            autoCompleteItemsLiveData.observe(viewLifecycleOwner) {
                mAdapter?.run {
                    setAutocompleteAddressList(it)
                }
            }

            // Update types other than the three handled, and null, are ignored.
            searchUpdateLiveData.observe(viewLifecycleOwner) {
                when (it) {
                    AddFavouriteAddressViewModel.UpdateType.UPDATE_MANAGER -> {
                        mAdapter?.addressManagerUpdated()
                    }
                    AddFavouriteAddressViewModel.UpdateType.SEARCHING -> {
                        mAdapter?.setSearching(true)
                    }
                    AddFavouriteAddressViewModel.UpdateType.NOT_SEARCHING -> {
                        mAdapter?.setSearching(false)
                    }
                    else -> { }
                }
            }

        }
    }

    private fun setUpRecyclerView() {
        // The click listener only forwards each adapter event to the matching view model method.
        mAdapter = AddressSearchAdapter(
            false,
            false,
            object : AddressSearchAdapter.ClickListener {
                override fun onAddAddress(entry: AppAddress) =
                    viewModel.onAddAddressClicked(entry)

                override fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) =
                    viewModel.onAddFavoritesClicked(favouriteCategory)

                override fun onShowFavouritesList() =
                    viewModel.onShowFavouritesListClicked()

                override fun sendLookUp(autocompleteAddress: AutocompleteAddress) =
                    viewModel.onSendLookUpClicked(autocompleteAddress)
            }
        ).apply {
            setStageType(null)
        }

        binding.run {
            addressRecyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
            addressRecyclerView.adapter = mAdapter
            // Turning off the item animator stops the list from animating every replacement while
            // the user types.
            addressRecyclerView.itemAnimator = null
            addressRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Hide the keyboard once the user starts dragging the list
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the start of a drag hides the keyboard; settling or idle states do not.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboard(this@run)
                    }
                }
            })
        }

        // Triggers the same refresh that an UPDATE_MANAGER event would, so the list is filled once
        // without waiting for an event.
        mAdapter?.addressManagerUpdated()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AddAddressScreenBinding.inflate(inflater, container, false)
        // Observes the fragment lifecycle rather than the view lifecycle; adding the same observer
        // again after view recreation is ignored by the lifecycle registry.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropped first so observer callbacks made after this point do nothing, then the layout
        // listener is removed while binding is still usable.
        mAdapter = null
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    override fun onBackKeyPressed() {
        // Passes current visibility so the view model can decide how to treat the back press.
        viewModel.onBackClicked(isVisible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            locationPinLayout.visibility = View.VISIBLE
            locationPinText.setText(R.string.set_favourite_address_on_map)

            // Makes the keyboard show a search key, which the editor action listener consumes.
            editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
            locationPinLayout.setOnClickListener(this@AddFavouriteAddressFragment)

            title.setText(R.string.favourite_find_address)
            editAddress.setHint(R.string.empty)
        }

        setUpRecyclerView()
        setUpListeners()
        setUpObservers()
    }

    override fun onClick(v: View?) {
        // A click arriving after the view is gone is ignored.
        val binding = _binding ?: return
        when (v) {
            binding.locationPinLayout -> {
                viewModel.onLocationPinClicked()
            }
        }
    }

    /**
     * Enter and reenter share one set; exit and return share a mirrored set. Each uses 350 ms per
     * transition: the search card slides from the top, the pin from the bottom, and the list
     * scales and fades.
     */
    override fun setupAnimations() {
        TransitionSet().apply {
            addTransition(
                Slide(Gravity.TOP).apply {
                    addTarget(R.id.addAddressCard)
                    duration = 350
                }.setInterpolator(DecelerateInterpolator())
            )
            addTransition(
                Slide(Gravity.BOTTOM).apply {
                    addTarget(R.id.locationPinLayout)
                    duration = 350
                }.setInterpolator(DecelerateInterpolator())
            )
            addTransition(
                ScaleAndFade().apply {
                    duration = 350
                    addTarget(R.id.addressRecyclerView)
                }.setInterpolator(DecelerateInterpolator())
            )
        }.run {
            enterTransition = this
            reenterTransition = this
        }

        // Same targets and timing as the enter set, but accelerating so views speed up as they
        // leave.
        TransitionSet().apply {
            addTransition(
                Slide(Gravity.TOP).apply {
                    addTarget(R.id.addAddressCard)
                    duration = 350
                }.setInterpolator(AccelerateInterpolator())
            )
            addTransition(
                Slide(Gravity.BOTTOM).apply {
                    addTarget(R.id.locationPinLayout)
                    duration = 350
                }.setInterpolator(AccelerateInterpolator())
            )
            addTransition(
                ScaleAndFade().apply {
                    duration = 350
                    addTarget(R.id.addressRecyclerView)
                }.setInterpolator(AccelerateInterpolator())
            )
        }.run {
            exitTransition = this
            returnTransition = this
        }
    }
}
