/*
 * Shows an address entry screen for one booking stage. Text typed into the address field goes to
 * AddAddressViewModel as a query, and the view model replies through LiveData that the fragment
 * observes to restyle the screen and feed an AddressSearchAdapter. The adapter is rebuilt whenever
 * a stage is emitted, and its click callbacks log an action and then pass the chosen address,
 * favourite or lookup back to the view model. The view model is created lazily with the fragment's
 * parameters and added as a lifecycle observer in onCreateView. Observers and input listeners are
 * attached in onViewCreated, once the binding exists.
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
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddAddressScreenBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.AddAddressViewModel
import com.mikepenz.iconics.utils.colorInt

class AddAddressFragment : BaseFragment<AddAddressScreenBinding>(),
    View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Scoped to this fragment. Parameters are handed over once, on first access. NONE does no
     * locking, so every access is expected on the main thread.
     */
    internal val viewModel: AddAddressViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(AddAddressViewModel::class.java)
            .apply { setParameters(this@AddAddressFragment.parameters) }
    }
    /**
     * Replaced on every stage emission and nulled in onDestroyView. Every use goes through a safe
     * call, so events that arrive before the first stage, or after the view is gone, are dropped.
     */
    private var mAdapter: AddressSearchAdapter? = null

    override val fragmentTag: String get() = FRAGMENT_TAG

    /** Subscribe to observables. */
    private fun setUpObservers() = viewModel.apply {

        // All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        // The trailing let { Unit } makes setUpObservers return Unit rather than the view model.
        topPaddingLiveData.observe(viewLifecycleOwner) { binding.bookingScreen.setPadding(0, it, 0, 0) }
        titleResLiveData.observe(viewLifecycleOwner) { binding.title.setText(it) }
        hintResLiveData.observe(viewLifecycleOwner) {
            binding.editAddress.hint = getString(it)
        }
        // Each emission builds a fresh adapter, so whatever the previous adapter showed is
        // discarded.
        stageLiveData.observe(viewLifecycleOwner) { stage -> setUpAdapter(stage) }
        allowLocationPinLiveData.observe(viewLifecycleOwner) { binding.locationPinLayout.isVisible = it }
        addressLiveData.observe(viewLifecycleOwner) { binding.editAddress.setText(it) }
        clearSearchLiveData.observe(viewLifecycleOwner) { mAdapter?.clearSearchResults() }
        hideKeyboardLiveData.observe(viewLifecycleOwner) { hideKeyboard(binding) }
        secondaryColourLiveData.observe(viewLifecycleOwner) {
            binding.setOnMapCard.setCardBackgroundColor(it)
            binding.locationPinText.setTextColor(it)
        }
        secondaryContrastColourLiveData.observe(viewLifecycleOwner) {
            binding.setOnMapIcon.icon?.let { icon -> icon.colorInt = it }
        }
        // The edit icon is shown and wired only if the field already holds text when this emits;
        // nothing here hides it again.
        isAllowedEditAddressLiveData.observe(viewLifecycleOwner) {
            if (binding.editAddress.text?.isNotEmpty() == true) {
                binding.editIcon.visibility = View.VISIBLE
                binding.editIcon.setOnClickListener(this@AddAddressFragment)
            }
        }
        clearAddressesLiveData.observe(viewLifecycleOwner) {
            mAdapter?.setSearching(false)
            mAdapter?.clearSearchResults()
        }
        // The update type picks which adapter list is replaced or refreshed. Any other type is
        // ignored.
        addressUpdateLiveData.observe(viewLifecycleOwner) {
            when (it.updateType) {
                AddAddressViewModel.UpdateType.AUTOCOMPLETE_AVAILABLE ->
                    mAdapter?.setAutocompleteAddressList(it.autocompleteAddress)
                AddAddressViewModel.UpdateType.ADDRESS_BY_QUERY -> {
                    mAdapter?.setCustomAddressList(it.popularAddresses)
                }
                AddAddressViewModel.UpdateType.UPDATE_MANAGER -> {
                    mAdapter?.addressManagerUpdated()
                }
                else -> {}
            }
        }
    }.let { Unit }

    /**
     * The pin label follows the stage: PICKUP gives the pickup text, VIA_1 and VIA_2 the stop
     * text, and anything else, null included, the destination text. The new adapter is then
     * attached and told to refresh at once, rather than waiting for a later UPDATE_MANAGER event.
     */
    private fun setUpAdapter(stage: BookingContent.StageType?) {
        when (stage) {
            BookingContent.StageType.PICKUP -> binding.locationPinText.setText(R.string.set_pickup_on_map)
            BookingContent.StageType.VIA_1, BookingContent.StageType.VIA_2 ->
                binding.locationPinText.setText(R.string.set_stop_on_map)
            else -> binding.locationPinText.setText(R.string.set_destination_on_map)
        }
        // Both boolean flags are positional; their meaning is defined by AddressSearchAdapter.
        mAdapter = AddressSearchAdapter(
            false,
            true,
            object : AddressSearchAdapter.ClickListener {
                override fun onAddAddress(entry: AppAddress) {
                    // Only the first matching label is logged, so an airport that is also recent
                    // logs "Airport". The view model receives the entry whatever is logged, even
                    // when nothing matches.
                    when {
                        entry.isAirport -> logAction("Airport")
                        entry.favouriteCategory == FavouriteAddress.Category.Home -> logAction("Home")
                        entry.favouriteCategory == FavouriteAddress.Category.Work -> logAction("Work")
                        entry.favouriteCategory == FavouriteAddress.Category.Custom -> logAction("Custom")
                        entry.isRecent -> logAction("Recent")
                        else -> {}
                    }
                    viewModel.addAddressClicked(entry)
                }

                override fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) {
                    // Any category other than Home, null included, logs "AddWork".
                    if (favouriteCategory == FavouriteAddress.Category.Home) logAction("AddHome")
                    else logAction("AddWork")
                    viewModel.addFavouriteClicked(favouriteCategory)
                }

                override fun onShowFavouritesList() {
                    logAction("MyFavourites")
                    viewModel.showFavouriteClicked()
                }

                override fun sendLookUp(autocompleteAddress: AutocompleteAddress) {
                    viewModel.addressLookUpClicked(autocompleteAddress)
                }
            }).apply { setStageType(stage) }

        binding.addressRecyclerView.adapter = mAdapter
        mAdapter?.addressManagerUpdated()
    }

    /**
     * Runs on every text change, including text set by the addressLiveData observer. An empty
     * string switches the adapter out of searching mode, but the empty query is still forwarded to
     * the view model.
     */
    internal fun onQueryTextChange(s: Editable) {
        val str = s.toString()
        mAdapter?.setSearching(str.isNotEmpty())
        viewModel.onQueryChange(str)
    }

    /**
     * The fragment's current visibility is passed, so the view model decides what back does.
     */
    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    /**
     * Enter and reenter use a decelerating curve, while exit and return use an accelerating one.
     * Both sets share the same 350 ms duration and the same three targets, so the screen leaves
     * along the paths it arrived by.
     */
    override fun setupAnimations() {
        val dur = 350L
        val decelerateInterpolator = DecelerateInterpolator()
        TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.addAddressCard)
                duration = dur
                interpolator = decelerateInterpolator
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.locationPinLayout)
                duration = dur
                interpolator = decelerateInterpolator
            })
            addTransition(ScaleAndFade().apply {
                duration = dur
                addTarget(R.id.addressRecyclerView)
                interpolator = decelerateInterpolator
            })
        }.apply {
            // One TransitionSet instance serves both enter and reenter.
            enterTransition = this
            reenterTransition = this
        }

        val accelerateInterpolator = AccelerateInterpolator()
        TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.addAddressCard)
                duration = dur
                interpolator = accelerateInterpolator
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.locationPinLayout)
                duration = dur
                interpolator = accelerateInterpolator
            })
            addTransition(ScaleAndFade().apply {
                duration = dur
                addTarget(R.id.addressRecyclerView)
                interpolator = accelerateInterpolator
            })
        }.apply {
            returnTransition = this
            exitTransition = this
        }
    }

    /**
     * _binding is null once the view is destroyed, so a late click returns early. The click source
     * is matched by identity against binding views; any other view does nothing.
     */
    override fun onClick(v: View?) = with(_binding) {
        this ?: return@with
        when (v) {
            locationPinLayout -> viewModel.locationPinClicked()
            editIcon -> viewModel.editClicked()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Touching viewModel here triggers its lazy creation, so parameters are set before it
        // starts observing the fragment lifecycle.
        _binding = AddAddressScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        // Nulled before super, so later adapter calls from observers become no-ops until a new
        // stage builds another adapter.
        mAdapter = null
        super.onDestroyView()
    }

    override fun onGlobalLayout() {
        // Global layout fires on every layout pass. Passes while no binding exists or the fragment
        // is hidden are skipped.
        if (_binding == null || !isVisible) return
        updateSetOnMapTranslation(binding.root, binding.locationPinLayout)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        binding.addressRecyclerView.layoutManager = layoutManager
        // With no item animator, list replacements appear without change animations.
        binding.addressRecyclerView.itemAnimator = null
        // Any scroll state change, settling to idle included, hides the keyboard.
        binding.addressRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) =
                hideKeyboard(binding)
        })
        binding.editAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = onQueryTextChange(s)
        })
        // The search action hides the keyboard and returns true to consume the event. Other
        // actions return false, so default handling continues.
        binding.editAddress.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> hideKeyboard(binding).let { true }
                else -> false
            }
        }
        // Makes the keyboard offer the search action that the listener above handles.
        binding.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.locationPinLayout.setOnClickListener(this)
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
        // Observers come last, so the first stage emission finds the recycler view already holding
        // its layout manager.
        setUpObservers()
    }

    companion object {
        const val FRAGMENT_TAG = "AddAddressFragment"

        /**
         * Delegates to the view model's companion, adding this fragment's tag.
         */
        fun show(
            stage: BookingContent.StageType?, address: AppAddress?, showMap: Boolean, popToTag: String,
        ) = AddAddressViewModel.show(stage, address, showMap, popToTag, FRAGMENT_TAG)

        /**
         * Each forward helper passes the value to the callback unchanged and synchronously,
         * returning whatever the callback returns.
         */
        @JvmStatic fun forwardAddress(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardAddressUpdate(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardAllowLocationPin(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardAllowedEditAddress(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardClearAddresses(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardClearSearch(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardHideKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardHintRes(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardSecondaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardSecondaryContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardStage(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardTitleRes(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Follows the same rule as the editor action listener in onViewCreated. textView and event
         * are not read.
         */
        @JvmStatic fun handleEditorAction(fragment: AddAddressFragment, textView: TextView, actionId: Int, event: KeyEvent?) =
            if (actionId == EditorInfo.IME_ACTION_SEARCH) hideKeyboard(fragment.binding).let { true } else false
    }
}
