/*
 * A Filterable BaseAdapter for an autocomplete field. setAirlines and setFlightDetails only store
 * source lists; items is rebuilt from them each time the filter runs and is replaced in
 * publishResults. Flights take priority: once any flight details are set, matching runs over them
 * alone, and airlines are searched only while the flight list is empty. getView inflates a flight
 * layout for flights and a single TextView for airlines. convertResultToString gives the text
 * written back into the field when a suggestion is chosen.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FlightResultBinding
import com.ralvirex.premiumapp3.feeddata.FlightAirline
import com.ralvirex.premiumapp3.feeddata.FlightDetails

/**
 * Suggestions for the flight number field: the flights found for the typed airline code, or,
 * before any are found, the airlines whose code or name matches the text.
 */
class AirportsAdapter(context: Context?) : BaseAdapter(), Filterable {

    private val inflater = LayoutInflater.from(context)
    private var airlines = listOf<FlightAirline>()
    private var flightDetails = listOf<FlightDetails>()
    private var items = listOf<Any>()

    /**
     * Setters do not notify; the list shown changes only the next time the filter runs.
     */
    fun setAirlines(airlines: List<FlightAirline>?) {
        this.airlines = airlines.orEmpty()
    }

    fun setFlightDetails(flightDetails: List<FlightDetails?>?) {
        // Both a null list and null entries in it are dropped.
        this.flightDetails = flightDetails.orEmpty().filterNotNull()
    }

    /**
     * Airlines are kept, so the next filtering falls back to matching airlines.
     */
    fun clearData() {
        flightDetails = listOf()
        items = listOf()
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int): Any? = items.getOrNull(position)

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Two view types keep recycled views of one kind apart; the cast of convertView to TextView
     * below depends on this.
     */
    override fun getViewTypeCount() = 2

    override fun getItemViewType(position: Int) = if (items[position] is FlightDetails) TYPE_FLIGHT else TYPE_AIRLINE

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        when (val item = items[position]) {
            is FlightDetails -> {
                // The binding is cached in the root view's tag, so a recycled flight row is not
                // inflated again.
                val binding = (convertView?.tag as? FlightResultBinding) ?: FlightResultBinding.inflate(inflater, parent, false).also { it.root.tag = it }
                binding.root.visibility = View.VISIBLE
                binding.txtFlightNum.text = item.flightCodeAndNumber
                binding.txtAirline.text = item.flightAirline.name
                binding.txtDepartureAirport.text = item.departureAirportCode
                binding.txtDepartureTime.text = item.departureTime
                binding.txtArrivalAirport.text = item.arrivalAirportCode
                binding.txtArrivalTime.text = item.arrivalTime
                binding.root
            }
            else -> ((convertView ?: inflater.inflate(R.layout.state_item_layout, parent, false)) as TextView).apply {
                val airline = item as FlightAirline
                // For example "BA - British Airways". Empty parts are dropped, so an airline
                // without a name shows only its code.
                text = listOfNotNull(airline.preferredCode, airline.name).filter { it.isNotEmpty() }.joinToString(" - ")
            }
        }

    override fun getFilter() = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Spaces are removed and letters upper-cased: " ba 12" becomes "BA12".
            val search = constraint?.toString()?.replace(" ", "")?.uppercase().orEmpty()
            val flights = flightDetails
            val matches: List<Any> = if (flights.isNotEmpty()) {
                // The airline may be typed by either of its codes, whichever one numbers the flight.
                flights.filter { flight ->
                    val airline = flight.flightAirline
                    // Example: flight "BAW 123" with IATA code BA and ICAO code BAW becomes
                    // "BAW123", and removing "BAW" leaves "123". "BA123" and "BAW123" are then
                    // both tested, so a search of "BA1" matches.
                    val number = flight.flightCodeAndNumber.orEmpty().replace(" ", "").uppercase()
                        .removePrefix(airline.codeICAO.orEmpty()).removePrefix(airline.codeIATA.orEmpty())
                    // An empty search matches every flight, since any string starts with "".
                    listOf(airline.codeIATA.orEmpty(), airline.codeICAO.orEmpty()).any { (it + number).startsWith(search) }
                }
            } else {
                airlines.filter {
                    // In contrast with flights, an empty search matches no airline.
                    search.isNotEmpty() && (it.preferredCode.startsWith(search) || it.name.orEmpty().replace(" ", "").uppercase().contains(search))
                }
            }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Missing or wrongly typed results leave an empty list rather than failing.
            items = results?.values as? List<Any> ?: listOf()
            notifyDataSetChanged()
        }

        // Anything other than a flight or an airline gives an empty string.
        override fun convertResultToString(resultValue: Any?): CharSequence = when (resultValue) {
            is FlightDetails -> resultValue.flightCodeAndNumber.orEmpty()
            is FlightAirline -> resultValue.preferredCode
            else -> ""
        }
    }

    companion object {
        private const val TYPE_FLIGHT = 0
        private const val TYPE_AIRLINE = 1
    }
}
