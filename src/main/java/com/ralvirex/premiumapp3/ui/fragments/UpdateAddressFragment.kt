/*
 * Lets the user enter or change the pickup and drop-off addresses of a booking by typing into two
 * fields and picking from a search list, and passes every user action to UpdateAddressViewModel.
 * Typing, focus changes and list taps go to the view model, either directly or after logAction
 * records a label. The view model publishes LiveData, and setUpObservers copies it into the views
 * and into the AddressSearchAdapter. One TextWatcher is shared by both fields: onViewCreated
 * attaches it, and it is detached when an address is set or the view is destroyed. The companion
 * holds show() and static helpers that repeat the field listeners' logic.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.UpdateAddressScreenBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.showKeyboard
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.UpdateAddressViewModel
import com.ralvirex.premiumapp3.viewmodels.UpdateAddressViewModel.UpdateType

class UpdateAddressFragment : BaseFragment<UpdateAddressScreenBinding>(), View.OnClickListener,
    ViewTreeObserver.OnGlobalLayoutListener, AnalyticsScreenReporter {

    /**
     * Built on first access, and parameters are handed over only at that moment.
     * LazyThreadSafetyMode.NONE does no locking, so the first access must stay on one thread.
     * onCreateView reads it through lifecycle.addObserver, so parameters must be ready by then at
     * the latest.
     */
    internal val viewModel: UpdateAddressViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(UpdateAddressViewModel::class.java)
            .also { vm -> vm.setParameters(parameters) }
    }

    /**
     * The adapter and the watcher are view-scoped: onViewCreated creates them and onDestroyView
     * nulls them. The callers use ?. so they do nothing once the view is gone.
     */
    private var mAdapter: AddressSearchAdapter? = null
    private var textWatcher: TextWatcher? = null

    override val fragmentTag: String = FRAGMENT_TAG
    /**
     * The lambda runs again on each read, so the name always follows the current flowName() with
     * "/INITIAL" appended.
     */
    override val screenName: () -> String = { flowName().toString() + "/INITIAL" }
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }
    override val className: String = "UpdateAddressFragment"


    /**
     * Enter and reenter share one set, and exit and return share another. In both, the card slides
     * along the top edge, the pin layout along the bottom, and the list scales and fades, each
     * over 350 ms. Entering decelerates and leaving accelerates.
     */
    override fun setupAnimations() {
        val enter = TransitionSet()
        enter.addTransition(Slide(Gravity.TOP).apply {
            addTarget(R.id.updateAddressCard)
            duration = 350
            interpolator = DecelerateInterpolator()
        })
        enter.addTransition(Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.locationPinLayout)
            duration = 350
            interpolator = DecelerateInterpolator()
        })
        enter.addTransition(ScaleAndFade().apply {
            duration = 350
            addTarget(R.id.updateRecyclerView)
            interpolator = DecelerateInterpolator()
        })
        enterTransition = enter
        reenterTransition = enter

        val exit = TransitionSet()
        exit.addTransition(Slide(Gravity.TOP).apply {
            addTarget(R.id.updateAddressCard)
            duration = 350
            interpolator = AccelerateInterpolator()
        })
        exit.addTransition(Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.locationPinLayout)
            duration = 350
            interpolator = AccelerateInterpolator()
        })
        exit.addTransition(ScaleAndFade().apply {
            duration = 350
            addTarget(R.id.updateRecyclerView)
            interpolator = AccelerateInterpolator()
        })
        exitTransition = exit
        returnTransition = exit
    }

    /**
     * Shows the selected marker for the active stage and the unselected marker for the other.
     * INVISIBLE rather than GONE keeps both rows in place. Any stage other than PICKUP takes the
     * else branch.
     */
    private fun highlightAddress(state: UpdateAddressViewModel.StageState) {
        val isPickup = state.stage == StageType.PICKUP
        val isDropOff = state.stage == StageType.DROP_OFF
        binding.addPickup.selected.visibility = if (isPickup) View.VISIBLE else View.INVISIBLE
        binding.addPickup.unselected.visibility = if (isPickup) View.INVISIBLE else View.VISIBLE
        binding.addDestination.selected.visibility = if (isDropOff) View.VISIBLE else View.INVISIBLE
        binding.addDestination.unselected.visibility =
            if (isDropOff) View.INVISIBLE else View.VISIBLE

        if (isPickup) {
            binding.addPickup.selected.startRippleAnimation()
            binding.addDestination.selected.stopRippleAnimation()
            // With pickup active, state.address is written into the destination field, and the
            // else branch does the reverse. setText is used so the write does not start a new
            // query.
            state.address?.let { setText(binding.addDestination.editAddress, textWatcher, it) }
        } else {
            binding.addDestination.selected.startRippleAnimation()
            binding.addPickup.selected.stopRippleAnimation()
            state.address?.let { setText(binding.addPickup.editAddress, textWatcher, it) }
        }
    }

    // Sets the text without triggering the query watcher
    private fun setText(editText: EditText, textWatcher: TextWatcher?, text: String) {
        // Detaching the watcher first keeps onTextChanged, and so viewModel.onQueryChange, from
        // firing for text set in code. The pickUp and destination observers instead call setText
        // directly and still reach the watcher while it is attached.
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher)
            editText.setText(text)
            editText.addTextChangedListener(textWatcher)
        } else {
            editText.setText(text)
        }
    }

    /**
     * Search results are cleared before the view model handles back. isVisible tells it whether
     * this screen is showing.
     */
    override fun onBackKeyPressed() {
        mAdapter?.clearSearchResults()
        viewModel.onBackClicked(isVisible)
    }

    private fun setUpEditAddressAction() {
        binding.addDestination.editIcon.setOnClickListener(this)
        binding.addPickup.editIcon.setOnClickListener(this)
    }

    private fun setUpObservers() {
        viewModel.apply {
            // Only the top padding is set; the other three sides are forced to 0.
            topPaddingLiveData.observe(viewLifecycleOwner, { binding.root.setPadding(0, it, 0, 0) })
            // The adapter gets the new stage first, then the field markers and the pin label are
            // updated for it.
            stageLiveData.observe(viewLifecycleOwner, {
                mAdapter?.setStageType(it.stage)
                highlightAddress(it)
                binding.locationPinText.setText(
                    if (it.stage == StageType.PICKUP) R.string.set_pickup_on_map else R.string.set_destination_on_map
                )
            })
            secondaryColourLiveData.observe(viewLifecycleOwner, {
                binding.setOnMapCard.setCardBackgroundColor(it)
                binding.locationPinText.setTextColor(it)
                binding.addPickup.selected.setColour(it)
                binding.addDestination.selected.setColour(it)

                // SRC_IN keeps the drawable's shape and replaces its pixels with the colour. The
                // tinted drawable is assigned back to the same view.
                binding.addPickup.selectedBox.background.apply {
                    colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN)
                    binding.addPickup.selectedBox.background = this
                }

                binding.addDestination.selectedBox.background.apply {
                    colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN)
                    binding.addDestination.selectedBox.background = this
                }
            })
            secondaryContrastColourLiveData.observe(viewLifecycleOwner, {
                binding.setOnMapIcon.icon?.let { icon -> UiBindingAdapters.setIconColor(it, icon) }
            })
            // Only the destination row has a visible add-via icon. onViewCreated hides the pickup
            // one for good.
            allowViasLiveData.observe(viewLifecycleOwner, {
                binding.addDestination.addViaIcon.visibility = if (it) View.VISIBLE else View.GONE
            })
            canEditAddressLiveData.observe(viewLifecycleOwner, {
                binding.addDestination.editIcon.visibility = if (it) View.VISIBLE else View.GONE
                binding.addPickup.editIcon.visibility = if (it) View.VISIBLE else View.GONE
            })
            pickUpLiveData.observe(viewLifecycleOwner, {
                binding.addPickup.editAddress.setText(it)
            })
            destinationLiveData.observe(viewLifecycleOwner, {
                binding.addDestination.editAddress.setText(it)
            })
            queryItemsLiveData.observe(viewLifecycleOwner, {
                mAdapter?.setCustomAddressList(it)
            })
            autoCompleteItemsLiveData.observe(viewLifecycleOwner, {
                mAdapter?.setAutocompleteAddressList(it)
            })
            // Manager updates and the searching flag both go to the adapter. The when covers all
            // three UpdateType values.
            searchUpdateLiveData.observe(viewLifecycleOwner, {
                when (it) {
                    UpdateType.UPDATE_MANAGER -> mAdapter?.addressManagerUpdated()
                    UpdateType.SEARCHING -> mAdapter?.setSearching(true)
                    UpdateType.NOT_SEARCHING -> mAdapter?.setSearching(false)
                }
            })
            // Once an address is set, typing in either field stops sending queries. Nothing in
            // this class attaches the watcher again until onViewCreated runs for a new view.
            addressSetLiveData.observe(viewLifecycleOwner, {
                binding.addPickup.editAddress.removeTextChangedListener(textWatcher)
                binding.addDestination.editAddress.removeTextChangedListener(textWatcher)
                mAdapter?.clearSearchResults()
            })
            showKeyboardLiveData.observe(viewLifecycleOwner, {
                binding.showKeyboard()
            })
            hideKeyboardLiveData.observe(viewLifecycleOwner, {
                binding.hideKeyboard()
            })
        }
    }

    /**
     * When a field gains focus, its stage is selected and a query is rerun with the text already
     * in it. This way the list matches the focused field even if nothing new is typed.
     */
    private fun setUpOnForceChangeListener() {
        binding.addPickup.editAddress.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    viewModel.stageSelected(StageType.PICKUP)
                    viewModel.onQueryChange(binding.addPickup.editAddress.text.toString())
                }
            }
        binding.addDestination.editAddress.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    viewModel.stageSelected(StageType.DROP_OFF)
                    viewModel.onQueryChange(binding.addDestination.editAddress.text.toString())
                }
            }

        // The search key only hides the keyboard, and returning true consumes the action. Any
        // other action returns false so the default handling still runs.
        binding.addPickup.editAddress.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                binding.hideKeyboard()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        binding.addDestination.editAddress.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                binding.hideKeyboard()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // _binding must be set before any use of binding below. Reading viewModel here creates it
        // through the lazy block. It is added as an observer of the fragment's lifecycle, not the
        // view's.
        _binding = UpdateAddressScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.addPickup.title.setText(R.string.pickup_title)
        binding.addDestination.title.setText(R.string.dropoff_title)
        binding.addPickup.editAddress.setHint(R.string.where_are_you)
        binding.addDestination.editAddress.setHint(R.string.where_are_we_going)

        // The adapter's ClickListener callbacks each log a label and then forward to the matching
        // view model method.
        mAdapter = AddressSearchAdapter(
            false,
            true,
            object : AddressSearchAdapter.ClickListener {
                override fun onAddAddress(entry: AppAddress) {
                    // The first matching branch picks the label, so an airport that is also recent
                    // logs "Airport". An entry that matches no branch logs nothing but is still
                    // forwarded.
                    when {
                        entry.isAirport -> logAction("Airport")
                        entry.favouriteCategory == FavouriteAddress.Category.Home -> logAction("Home")
                        entry.favouriteCategory == FavouriteAddress.Category.Work -> logAction("Work")
                        entry.favouriteCategory == FavouriteAddress.Category.Custom -> logAction("Custom")
                        entry.isRecent -> logAction("Recent")
                    }
                    viewModel.onAddAddressClicked(entry)
                }

                override fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) {
                    // Any category other than Home, including null, logs "AddWork".
                    if (favouriteCategory == FavouriteAddress.Category.Home) logAction("AddHome") else logAction(
                        "AddWork"
                    )
                    viewModel.onAddFavouritesClicked(favouriteCategory)
                }

                override fun onShowFavouritesList() {
                    logAction("MyFavourites")
                    viewModel.onShowFavouritesListClicked()
                }

                override fun sendLookUp(autocompleteAddress: AutocompleteAddress) {
                    logAction("Autocomplete")
                    viewModel.onSendLookUpClicked(autocompleteAddress)
                }
            })
        binding.updateRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.updateRecyclerView.adapter = mAdapter
        // With no item animator, list changes appear at once without change animations.
        binding.updateRecyclerView.itemAnimator = null
        binding.updateRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Every scroll state change is reported, and newState is not passed on.
                viewModel.onScrollStateChanged()
            }
        })
        binding.addPickup.moveIcon.visibility = View.GONE
        binding.addPickup.addViaIcon.visibility = View.GONE

        binding.addDestination.moveIcon.visibility = View.GONE
        binding.addDestination.dottedLine.visibility = View.GONE
        binding.addDestination.div.visibility = View.GONE

        binding.addDestination.addViaIcon.setOnClickListener(this)
        // A single watcher serves both fields and sends the field's whole current text on each
        // change. The view model tells the fields apart only by the stage chosen when focus moved.
        textWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.onQueryChange(s.toString())
            }
        }
        binding.addPickup.editAddress.addTextChangedListener(textWatcher)
        binding.addDestination.editAddress.addTextChangedListener(textWatcher)
        setUpOnForceChangeListener()
        binding.addPickup.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.addDestination.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.locationPinLayout.setOnClickListener(this)
        // onGlobalLayout runs on every layout pass until onDestroyView removes this listener.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)

        setUpEditAddressAction()
        // Observers are registered last because their callbacks use mAdapter and textWatcher,
        // which are both set above.
        setUpObservers()
    }

    override fun onDestroyView() {
        // Keyboard hiding and listener removal happen before super.onDestroyView, while binding is
        // still in use here. Nulling the watcher and the adapter afterwards makes any late
        // observer or adapter call a no-op.
        binding.hideKeyboard()
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        binding.addPickup.editAddress.removeTextChangedListener(textWatcher)
        binding.addDestination.editAddress.removeTextChangedListener(textWatcher)
        textWatcher = null
        mAdapter = null
        super.onDestroyView()
    }

    override fun onGlobalLayout() {
        // Layout callbacks can arrive when the view is gone or the fragment is hidden, so the pin
        // offset is recalculated only while both checks pass.
        if (_binding != null && isVisible) {
            updateSetOnMapTranslation(binding.root, binding.locationPinLayout)
        }
    }

    override fun onClick(v: View?) {
        // Clicks that arrive after the view is destroyed are ignored. Views are matched by
        // identity, and a view that matches none of the four does nothing.
        _binding?.apply {
            when (v) {
                addPickup.editIcon -> viewModel.onEditPickUpClicked("CurrentLocationFragment")
                addDestination.editIcon -> viewModel.onEditDestinationClicked("CurrentLocationFragment")
                addDestination.addViaIcon -> viewModel.onAddViaClicked()
                locationPinLayout -> viewModel.onAddLocationClicked("BookingFragment")
            }
        }
    }

    companion object {
        const val FRAGMENT_TAG = "UpdateAddressFragment"
        /**
         * Forwards this fragment's tag and the requested stage to the view model's show. stage may
         * be null.
         */
        fun show(stage: StageType?) {
            UpdateAddressViewModel.show(FRAGMENT_TAG, stage)
        }

        /**
         * Each relay function calls callback once, straight away, with value unchanged, and
         * returns whatever the callback returns.
         */
        @JvmStatic fun relayAddressSet(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayAllowVias(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayAutoComplete(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayCanEdit(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayDestination(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayHideKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayPickUp(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayQueryItems(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySearchUpdate(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySecondaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySecondaryContrast(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayShowKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayStage(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Does the same as the pickup focus listener in setUpOnForceChangeListener, and view is
         * not read. It goes through fragment.binding, so it must only be called while the
         * fragment's view exists.
         */
        @JvmStatic fun onFirstFieldFocusChange(fragment: UpdateAddressFragment, view: View, hasFocus: Boolean) = with(fragment) {
            if (hasFocus) {
                viewModel.stageSelected(StageType.PICKUP)
                viewModel.onQueryChange(binding.addPickup.editAddress.text.toString())
            }
        }
        @JvmStatic fun onSecondFieldFocusChange(fragment: UpdateAddressFragment, view: View, hasFocus: Boolean) = with(fragment) {
            if (hasFocus) {
                viewModel.stageSelected(StageType.DROP_OFF)
                viewModel.onQueryChange(binding.addDestination.editAddress.text.toString())
            }
        }
        /**
         * hideKeyboard runs first, and let then turns the result into true. Any other actionId
         * gives false, so only the search action is consumed.
         */
        @JvmStatic fun onFirstFieldEditorAction(fragment: UpdateAddressFragment, textView: TextView, actionId: Int, event: KeyEvent?) =
            if (actionId == EditorInfo.IME_ACTION_SEARCH) fragment.binding.hideKeyboard().let { true } else false
        /**
         * Both fields share the same editor-action behaviour, so this simply delegates to the
         * first field's helper.
         */
        @JvmStatic fun onSecondFieldEditorAction(fragment: UpdateAddressFragment, textView: TextView, actionId: Int, event: KeyEvent?) =
            onFirstFieldEditorAction(fragment, textView, actionId, event)
    }
}
