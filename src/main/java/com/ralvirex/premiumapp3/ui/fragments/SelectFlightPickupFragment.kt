/*
 * Lets the user type a flight number into an autocomplete field, choose a match from a drop-down,
 * pick a date and confirm. Each edit goes through watcher to the view model. Its LiveData pushes
 * airlines and flight details back into AirportsAdapter, and its flight value swaps the input for
 * a result card. The drop-down opens only while windowAttached is true; a request made before that
 * sets showDropDown and is replayed from onResume. Clicks and back presses go straight to view
 * model methods, and the confirm button is enabled only while a flight is shown.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SelectFlightPickupScreenBinding
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.ui.adapters.AirportsAdapter
import com.ralvirex.premiumapp3.utils.SimpleTextWatcher
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.showKeyboard
import com.ralvirex.premiumapp3.viewmodels.SelectFlightPickViewModel
import kotlin.LazyThreadSafetyMode

/**
 * Screen where the user looks up a flight by its number and picks the flight date
 */
class SelectFlightPickupFragment : BaseFragment<SelectFlightPickupScreenBinding>(),
    AdapterView.OnItemClickListener, View.OnClickListener {
    override val fragmentTag = FRAGMENT_TAG

    companion object {
        const val FRAGMENT_TAG = "SelectFlightPickupFragment"
        /**
         * Wait passed to Timer.schedule before the drop-down opens after focus or a tap on the
         * flight field.
         */
        private const val DROP_DOWN_DELAY = 500L

        /**
         * Does what the posted block in onResume does, but at once rather than on a later message:
         * marks the window attached and flushes a pending drop-down request.
         */
        @JvmStatic fun onResumeAction(fragment: SelectFlightPickupFragment) = with(fragment) {
            windowAttached = true
            if (showDropDown) showDropDown()
        }

        /**
         * Passes FRAGMENT_TAG to SelectFlightPickViewModel.show, the request to show this screen.
         */
        fun show() {
            SelectFlightPickViewModel.show(FRAGMENT_TAG)
        }

        /**
         * Each relay method calls callback with value unchanged and returns what the callback
         * returns.
         */
        @JvmStatic fun relayObserverValue8(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue9(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue10(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue11(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue12(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue13(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue14(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue15(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue16(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue17(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue18(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayObserverValue19(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Same steps as the focus listener set in onViewCreated: on gaining focus, refilter the
         * adapter with the current text, then queue the drop-down; losing focus does nothing.
         */
        @JvmStatic fun handleFocusChange(fragment: SelectFlightPickupFragment, view: View, hasFocus: Boolean) = with(fragment) {
            if (hasFocus) {
                airportsAdapter!!.filter.filter(binding.txtFlightNumber.text.toString())
                showDropDownWithDelay()
            }
        }
    }

    /**
     * Created in onViewCreated; the !! uses below depend on that having run.
     */
    private var airportsAdapter: AirportsAdapter? = null
    /**
     * True from the posted block in onResume until onPause; gates whether showDropDown may open
     * the popup.
     */
    private var windowAttached = false
    /**
     * Pending request flag, set when a drop-down was asked for while windowAttached was false and
     * cleared once it is shown.
     */
    private var showDropDown = false

    /**
     * Built on first use, which is the addObserver call in onCreateView, so setParameters runs
     * once per fragment instance before any other view-model call; NONE skips locking, so it must
     * be read from one thread only.
     */
    internal val viewModel: SelectFlightPickViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[SelectFlightPickViewModel::class.java].also {
            it.setParameters(parameters)
        }
    }

    /**
     * Every edit of txtFlightNumber sends the new text to getAirlineDetails; showFlightDetails
     * detaches it so that its own setText does not start a lookup.
     */
    private val watcher = SimpleTextWatcher {
        viewModel.getAirlineDetails(it)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // All these clicks land in onClick, which tells them apart by view identity.
            date.setOnClickListener(this@SelectFlightPickupFragment)
            flight.setOnClickListener(this@SelectFlightPickupFragment)
            txtFlightNumber.setOnClickListener(this@SelectFlightPickupFragment)
            selectFlightConfirm.apply {
                // Stays disabled until showFlightDetails enables it.
                isEnabled = false
                setOnClickListener(this@SelectFlightPickupFragment)
            }
            orTimePickup.setOnClickListener(this@SelectFlightPickupFragment)
            airportsAdapter = AirportsAdapter(context)
            txtFlightNumber.apply {
                setAdapter(airportsAdapter)
                onItemClickListener = this@SelectFlightPickupFragment
                clearFocus()
                // AllCaps changes text as it is entered, so the watcher and adapter filter see it
                // in upper case.
                filters = arrayOf(InputFilter.AllCaps())
                addTextChangedListener(watcher)
                // Refiltering on focus makes the list match text already typed, for example "BA"
                // when the user returns to the field.
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        airportsAdapter!!.filter.filter(binding.txtFlightNumber.text.toString())
                        showDropDownWithDelay()
                    }
                }
            }
        }
        setupObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SelectFlightPickupScreenBinding.inflate(inflater, container, false)
        // Registers the view model as a lifecycle observer of the fragment; this first access also
        // creates it.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // From here until onResume runs again, drop-down requests are queued instead of shown.
        windowAttached = false
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the work until after the current message so the view can be laid out
        // before the popup opens; a request stored while paused is shown here.
        binding.root.post {
            windowAttached = true
            if (showDropDown) {
                showDropDown()
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The adapter item at the tapped position of the filtered list is handed to the view
        // model.
        viewModel.onFlightClicked(airportsAdapter!!.getItem(position))
    }

    override fun onBackKeyPressed() {
        // isVisible tells the view model whether this screen was showing when back was pressed.
        viewModel.onBackClicked(isVisible)
    }

    /**
     * Sets up the transitions for the Fragment
     */
    override fun setupAnimations() {
        // Enter and reenter share one set: title, card and confirm slide from the top, the "or"
        // row from the bottom, each after a 350 ms delay with deceleration.
        TransitionSet().apply {
            addTransition(
                Slide(Gravity.TOP).apply {
                    addTarget(R.id.txtSelectFlightTitleText)
                    addTarget(R.id.addFlightCard)
                    addTarget(R.id.selectFlightConfirm)
                    startDelay = 350
                    duration = 350
                    interpolator = DecelerateInterpolator()
                }
            )
            addTransition(
                Slide(Gravity.BOTTOM).apply {
                    addTarget(R.id.orTime)
                    addTarget(R.id.orTimePickup)
                    startDelay = 350
                    duration = 350
                    interpolator = DecelerateInterpolator()
                }
            )
            enterTransition = this
            reenterTransition = this
        }

        // Exit and return use the same targets with no delay and with acceleration, so the screen
        // starts leaving as soon as it is replaced.
        TransitionSet().apply {
            addTransition(
                Slide(Gravity.TOP).apply {
                    addTarget(R.id.txtSelectFlightTitleText)
                    addTarget(R.id.addFlightCard)
                    addTarget(R.id.selectFlightConfirm)
                    duration = 350
                    interpolator = AccelerateInterpolator()
                }
            )
            addTransition(
                Slide(Gravity.BOTTOM).apply {
                    addTarget(R.id.orTime)
                    addTarget(R.id.orTimePickup)
                    duration = 350
                    interpolator = AccelerateInterpolator()
                }
            )
            exitTransition = this
            returnTransition = this
        }
    }

    override fun onClick(v: View?) {
        // Does nothing once the binding is cleared, so a late click after the view is destroyed is
        // ignored.
        _binding?.apply {
            when (v) {
                flight -> showFlightResults()
                date -> viewModel.onShowDatePickerClicked()
                txtFlightNumber -> viewModel.onAirlineClicked()
                selectFlightConfirm -> viewModel.onConfirmFlightClicked()
                orTimePickup -> viewModel.onTimePickUpClicked()
            }
        }
    }

    /**
     * Shows the results of the flight query
     */
    private fun showFlightResults() {
        binding.apply {
            //user is updating flight details
            if (txtFlightResult.root.visibility == View.VISIBLE) {
                // A tap while a result is shown goes back to editing: the card is hidden, the
                // input regains focus and keyboard, and the list is refiltered with the shown
                // flight code.
                hideFlightDetails()
                txtFlightNumber.requestFocus()
                txtFlightNumber.showKeyboard()
                airportsAdapter!!.filter.filter(binding.txtFlightNumber.text.toString())
            }
            // Runs in both cases, so a tap with no result shown only reopens the list.
            showDropDownWithDelay()
        }
    }

    /**
     * Returns whatever Timer.schedule returns; the block calls showDropDown after DROP_DOWN_DELAY.
     */
    private fun showDropDownWithDelay() = Timer.schedule(DROP_DOWN_DELAY) {
        showDropDown()
    }

    /** Shows the drop down now, or once the window is attached */
    private fun showDropDown() {
        // Example: a request while paused sets showDropDown to true; the posted block in onResume
        // then finds windowAttached true, calls this again, and the flag is cleared as the popup
        // opens.
        if (windowAttached) {
            showDropDown = false
            binding.txtFlightNumber.showDropDown()
        } else {
            showDropDown = true
        }
    }

    /** Sets up the live data observers */
    private fun setupObserver() {
        viewModel.apply {
            // Every observer is tied to viewLifecycleOwner, so none fires after the view is
            // destroyed.
            topPaddingLiveData.observe(viewLifecycleOwner) {
                binding.root.setPadding(0, it, 0, 0)
            }
            primaryColourStateListLiveData.observe(viewLifecycleOwner) {
                binding.selectFlightConfirm.apply {
                    setCardBackgroundColor(it)
                    // isSelected is set together with the colour, so a selected-state entry in the
                    // state list takes effect.
                    isSelected = true
                }
            }
            primaryContrastColourLiveData.observe(viewLifecycleOwner) {
                binding.confirmFlightTxt.setTextColor(it)
            }
            secondaryColourLiveData.observe(viewLifecycleOwner) {
                binding.txtFlightResult.txtFlightNum.setTextColor(it)
            }
            hideKeyboardLiveData.observe(viewLifecycleOwner) {
                _binding.hideKeyboard()
            }
            // When new airlines arrive the current text is refiltered, so the list reflects both
            // the new data and what is typed.
            airlinesLiveData.observe(viewLifecycleOwner) {
                airportsAdapter?.setAirlines(it)
                airportsAdapter?.filter?.filter(binding.txtFlightNumber.text.toString())
            }
            // A null flight clears the input, list and result card; a non-null one fills and shows
            // the card.
            flightLiveData.observe(viewLifecycleOwner) { flight ->
                flight?.let {
                    showFlightDetails(flight)
                } ?: resetFlightData()
            }
            flightsDetailsLiveData.observe(viewLifecycleOwner) {
                airportsAdapter?.setFlightDetails(it)
                airportsAdapter?.filter?.filter(binding.txtFlightNumber.text.toString())
                // New flight details open the list at once, or queue it if the window is not
                // attached.
                showDropDown()
            }
            showDateSelectorLiveData.observe(viewLifecycleOwner) { showDatePicker(it) }
            clearDataLiveData.observe(viewLifecycleOwner) {
                airportsAdapter?.clearData()
            }
            dateChangedLiveData.observe(viewLifecycleOwner) {
                binding.dateValue.text = it
            }
            showDropDownLiveData.observe(viewLifecycleOwner) {
                showDropDown()
            }
        }
    }

    private fun resetFlightData() {
        // The watcher is still attached here, so clearing the text also sends "" to
        // getAirlineDetails.
        binding.txtFlightNumber.setText("")
        hideFlightDetails()
        airportsAdapter!!.clearData()
        // Filtering with "" after clearData refreshes the list to show the emptied data.
        airportsAdapter!!.filter.filter("")
    }

    private fun showFlightDetails(flight: FlightDetails) {
        binding.apply {
            //detach the watcher while the text is set here
            binding.txtFlightNumber.removeTextChangedListener(watcher)
            txtFlightResult.apply {
                txtAirline.text = flight.flightAirline.name
                txtFlightNum.text = flight.flightCodeAndNumber
                txtDepartureAirport.text = flight.departureAirportCode
                txtDepartureTime.text = flight.departureTime
                txtArrivalAirport.text = flight.arrivalAirportCode
                txtArrivalTime.text = flight.arrivalTime
                vUnderline.visibility = View.GONE
            }
            // The hidden input is kept in step with the shown flight, so a return to editing in
            // showFlightResults starts from this code.
            binding.txtFlightNumber.setText(flight.flightCodeAndNumber)
            //put cursor at end of text input
            binding.txtFlightNumber.setSelection(binding.txtFlightNumber.length())
            //reset view
            txtFlightResult.root.visibility = View.VISIBLE
            flightArrow.visibility = View.GONE
            txtFlightNumber.visibility = View.GONE
            selectFlightConfirm.isEnabled = true
            // Moves focus to the root so the now hidden input no longer holds it.
            root.requestFocus()
            //attach the watcher again
            binding.txtFlightNumber.addTextChangedListener(watcher)
        }
    }

    /**
     * Hides the flight details and shows the flight number input again
     */
    private fun hideFlightDetails() {
        binding.apply {
            // Reverses the visibility and enabled changes made by showFlightDetails.
            txtFlightResult.root.visibility = View.GONE
            flightArrow.visibility = View.VISIBLE
            txtFlightNumber.visibility = View.VISIBLE
            selectFlightConfirm.isEnabled = false
        }
    }

    /**
     * The picker opens at the year, month and day of date, bounded by minDate and maxDate; the
     * chosen values go to onDateClicked exactly as the picker reports them.
     */
    private fun showDatePicker(date: SelectFlightPickViewModel.SelectDate) {
        DatePickerDialog.newInstance(
            { _, year, monthOfYear, dayOfMonth ->
                viewModel.onDateClicked(year, monthOfYear, dayOfMonth)
            },
            date.year,
            date.month,
            date.day
        ).apply {
            setMinDate(date.minDate)
            setMaxDate(date.maxDate)
            setAccentColor(date.accentColour)
            // Shown on the parent fragment manager under the tag "DatePickerDialog".
            show(this@SelectFlightPickupFragment.parentFragmentManager, "DatePickerDialog")
        }
    }

}
