/*
 * Backs a screen for picking a flight as the pickup, keeping its date, selected flight and airline
 * search state in the shared FlightsController and BookingController objects. On create it posts
 * the current date and flight to LiveData the view observes and asks for the airlines on the
 * selected date; airline and flight replies come back as event-bus events and are posted on to
 * LiveData. Search text is cut down to an airline code that drives a flight request, and
 * confirming turns the selected flight into the booking pickup. Between onStart and onStop a
 * main-thread timer checks once a minute whether the selected day has passed.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_AIRLINES_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_DETAILS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FlightAirline
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.FlightsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment
import com.ralvirex.premiumapp3.utils.dateFormat
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar
import java.util.concurrent.TimeUnit

class SelectFlightPickViewModel : BaseViewModel() {

    /**
     * Matches any text containing a digit; used to decide whether the first three typed characters
     * can be an airline code.
     */
    private val regex = ".*\\d.*".toRegex()

    val airlinesLiveData = MutableLiveData<List<FlightAirline>>()
    val flightLiveData = MutableLiveData<FlightDetails?>()
    var flightsDetailsLiveData = MutableLiveData<List<FlightDetails?>>()
    var showDateSelectorLiveData = MutableLiveData<SelectDate>()
    val clearDataLiveData = MutableLiveData<Unit>()
    val dateChangedLiveData = MutableLiveData<String>()
    var showDropDownLiveData = MutableLiveData<Boolean>()

    /**
     * Last airline code a flight request was sent for, or empty when none, so the same code is not
     * requested twice in a row.
     */
    private var mAirlineCode = ""
    /**
     * Uses the main looper, so oneMinute runs on the main thread alongside the LiveData updates.
     */
    private val oneMinutePassedHandler = Handler(Looper.getMainLooper())
    private val oneMinutePassedRunnable = Runnable { oneMinute() }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        EVENT_SET_ACTION_BAR_TITLE()

        EVENT_SHOW_MAP(false)

        // Replaces these holders with new, empty ones on each creation, so values from an earlier
        // use are not redelivered; observers must attach after this runs.
        showDropDownLiveData = MutableLiveData()
        flightsDetailsLiveData = MutableLiveData()
        showDateSelectorLiveData = MutableLiveData()
        dateChangedLiveData.post(dateFormat(FlightsController.selectedDate, BookingController.timeZone))
        flightLiveData.post(FlightsController.selectedFlight)

        FlightsController.sendGetAirlinesRequest(FlightsController.selectedDate)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // Pickup is not at an airport, so this screen closes straight away through the same path
        // as the back button.
        if (!FlightsController.isPickupAirport) {
            onBackClicked(true)
        }

        // First check runs one minute after start; oneMinute then reposts itself until onStop
        // removes it.
        oneMinutePassedHandler.postDelayed(oneMinutePassedRunnable, TimeUnit.MINUTES.toMillis(1))
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        oneMinutePassedHandler.removeCallbacks(oneMinutePassedRunnable)
    }

    // Moves a selected date that has passed on to today, then schedules the next check
    private fun oneMinute() {
        val now = Calendar.getInstance()
        // Needs both tests: a selected 09:00 today with now at 10:00 is before now but formats to
        // the same day, so nothing changes; a date from yesterday is moved to now, the flight is
        // cleared and airlines are fetched again.
        if (FlightsController.selectedDate.before(now)
            && dateFormat(FlightsController.selectedDate, BookingController.timeZone) != dateFormat(now, BookingController.timeZone)
        ) {
            FlightsController.selectedDate = now
            FlightsController.selectedFlight = null
            dateChangedLiveData.post(dateFormat(now, BookingController.timeZone))
            flightLiveData.post(null)
            FlightsController.sendGetAirlinesRequest(FlightsController.selectedDate)
        }

        oneMinutePassedHandler.postDelayed(oneMinutePassedRunnable, TimeUnit.MINUTES.toMillis(1L))
    }

    fun onShowDatePickerClicked() {
        // The picker allows dates from 15 minutes ahead up to one year ahead; month is Calendar's
        // zero-based month.
        val minDate = Calendar.getInstance().apply {
            add(Calendar.MINUTE, 15)
        }

        val maxDate = Calendar.getInstance().apply {
            add(Calendar.YEAR, 1)
        }

        showDateSelectorLiveData.post(
            SelectDate(
                year = FlightsController.selectedDate.get(Calendar.YEAR),
                month = FlightsController.selectedDate.get(Calendar.MONTH),
                day = FlightsController.selectedDate.get(Calendar.DAY_OF_MONTH),
                minDate = minDate,
                maxDate = maxDate,
                accentColour = SettingsController.accentColour
            )
        )
    }

    fun onTimePickUpClicked() {
        SelectPickupDateFragment.show()
    }

    /**
     * An airline row starts a search with its preferred code, a flight row becomes the selection,
     * and any other item or null is ignored.
     */
    fun onFlightClicked(item: Any?) {
        when (item) {
            is FlightAirline -> getAirlineDetails(item.preferredCode)
            is FlightDetails -> {
                hideKeyboardLiveData.post()
                // Carries the current pickup's enhanced address onto the flight before storing it
                // as the selection.
                item.enhancedAddress = BookingController.pickup?.enhancedAddress
                FlightsController.selectedFlight = item
                flightLiveData.post(FlightsController.selectedFlight)
            }
        }
    }

    /**
     * Changes the shared Calendar in place, keeping its time of day; monthOfYear must be
     * zero-based like Calendar.MONTH.
     */
    fun onDateClicked(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        FlightsController.selectedDate.set(Calendar.YEAR, year)
        FlightsController.selectedDate.set(Calendar.MONTH, monthOfYear)
        FlightsController.selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        FlightsController.selectedFlight = null
        flightLiveData.post(FlightsController.selectedFlight)
        dateChangedLiveData.post(dateFormat(FlightsController.selectedDate, BookingController.timeZone))

        FlightsController.sendGetAirlinesRequest(FlightsController.selectedDate)
    }

    fun onAirlineClicked() {
        showDropDownLiveData.post(true)
    }

    /**
     * Does nothing when visible is false.
     */
    fun onBackClicked(visible: Boolean) {
        if (visible) {
            hideKeyboardLiveData.post()
            // Returns to an existing booking screen if one is on the back stack, otherwise drops
            // the booking and goes home.
            if (PresentationController.hasFragmentByTag("BookingFragment")) {
                PresentationController.popBackStack("BookingFragment")
            } else {
                BookingController.clear()
                PresentationController.popToHomeFragment()
            }
        }
    }

    fun onConfirmFlightClicked() {
        hideKeyboardLiveData.post()
        // The pickup is set only if a flight is selected, but navigation happens either way.
        flightLiveData.value?.let{ BookingController.setPickup(AppAddress(it)) }
        if (PresentationController.hasFragmentByTag("BookingFragment")) {
            PresentationController.popBackStack("BookingFragment")
        } else {
            BookingFragment.show()
        }
    }

    fun getAirlineDetails(searchString: String) {
        // For example "BAW123" gives "BAW", "BA123" gives "BA" because "BA1" holds a digit, and
        // "B" gives null.
        val airlineCode = when {
            searchString.length >= 3 &&
                    !regex.matches(searchString.take(3)) ->
                searchString.take(3)

            searchString.length >= 2 -> searchString.take(2)
            else -> null
        }

        // Under two characters there is no code, so the remembered code is reset and the view is
        // told to clear.
        if (airlineCode == null) {
            mAirlineCode = ""
            clearDataLiveData.post()
            return
        }

        if (airlineCode != mAirlineCode) {
            // Finds the loaded airline whose IATA or ICAO code equals the new code, if any.
            val result = airlinesLiveData.value?.firstOrNull {
                it.codeIATA == airlineCode || it.codeICAO == airlineCode
            }

            // Skips the request when the match is the airline already requested under its other
            // code: with "BA" requested, typing "BAW" matches the airline with IATA "BA", so no
            // request is sent and the remembered code stays "BA". With no match, a request is
            // always sent.
            if (result?.codeICAO != mAirlineCode && result?.codeIATA != mAirlineCode) {
                mAirlineCode = airlineCode
                FlightsController.sendGetFlightsByAirportAndAirlineRequest(airlineCode)
            }
        }
    }

    @Subscribe
    fun handle(event : EVENT_FLIGHT_DETAILS_RESPONSE) {
        // Hands the flight list from the reply to the view.
        flightsDetailsLiveData.post(event.flightDetails)
    }

    @Subscribe
    fun handle(event : EVENT_FLIGHT_AIRLINES_RESPONSE) {
        airlinesLiveData.post(event.airlines)
    }

    companion object {

        fun show(tag: String) {
            // FlightsController is set up before the fragment is shown under the given tag.
            FlightsController.setup()

            PresentationController.show(SelectFlightPickupFragment(), tag)
        }
    }

    /**
     * Values the view needs to open the date picker: the current date, the allowed range and the
     * accent colour.
     */
    data class SelectDate(
        val year: Int,
        val month: Int,
        val day: Int,
        val minDate: Calendar,
        val maxDate: Calendar,
        val accentColour: Int
    )
}
