/*
 * Keeps the full booking list and a completed/upcoming flag, and derives the shown rows from both.
 * Either setter reruns updateData, which splits, sorts and publishes data before redrawing every
 * row. Each row reuses the address search item layout, with its loading placeholders hidden, to
 * show the pickup date and time, the status and the route. Taps reach the listener as the booking
 * id, either through the click listener set in bind or through the static onBookingClick, which
 * looks the booking up in data by the holder's adapter position.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.mikepenz.iconics.utils.colorInt

/**
 * The user's bookings, either the upcoming ones (soonest first) or the finished ones (latest
 * first). A tap reports the booking id.
 */
class BookingListRecyclerAdapter(private val listener: (Int) -> Unit) :
    RecyclerView.Adapter<BookingListRecyclerAdapter.BookingListViewHolder>() {

    /**
     * Unsorted source list as last given; data is always derived from it and never edited in
     * place.
     */
    private var bookings = listOf<BookingContent>()
    private var displayCompleted = false

    /**
     * Rows in display order. onBindViewHolder, getItemCount and onBookingClick all index into
     * this, so it only changes in updateData, together with notifyDataSetChanged.
     */
    var data = listOf<BookingContent>()
        private set

    fun setBookingList(bookings: List<BookingContent>) {
        this.bookings = bookings
        updateData()
    }

    fun setDisplayCompleted(displayCompleted: Boolean) {
        this.displayCompleted = displayCompleted
        updateData()
    }

    private fun updateData() {
        // Active bookings count as upcoming and the rest as completed. For example, with pickups
        // at 9:00 (active), 8:00 (finished) and 7:00 (active), upcoming shows 7:00 then 9:00, and
        // completed shows only 8:00.
        val (upcoming, completed) = bookings.partition { it.isActive }
        data = if (displayCompleted) completed.sortedByDescending { it.utcPickupDate } else upcoming.sortedBy { it.utcPickupDate }
        notifyDataSetChanged()
    }

    class BookingListViewHolder(private val adapter: BookingListRecyclerAdapter, private val binding: AddressSearchListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(booking: BookingContent) {
            with(binding) {
                iconCard.visibility = View.VISIBLE
                iconCardLoader.visibility = View.GONE
                addressTextView.visibility = View.VISIBLE
                addressTextViewLoader.visibility = View.GONE
                subAddressTextViewLoader.visibility = View.GONE
                favIcon.visibility = View.GONE
                icon.icon?.apply {
                    icon = if (booking.isActive) RalvirexIcons.Icon.aci_calendar else RalvirexIcons.Icon.aci_your_rides
                    colorInt = SettingsController.secondaryColour
                }
                // Empty when there is no pickup date, so the filter below drops it and the title
                // is the status alone.
                val date = booking.pickupDate?.let { "${it.bookingDateFormat()} ${it.bookingTimeFormat()}" }.orEmpty()
                addressTextView.text = listOf(date, root.context.getString(booking.bookingStatus.statusAsString))
                    .filter { it.isNotEmpty() }.joinToString(" · ")
                // A missing end is skipped rather than printed, so when only one address is known
                // it shows without an arrow.
                subAddressTextView.text = listOfNotNull(booking.fromAddress?.addressLines, booking.toAddress?.addressLines)
                    .joinToString(" → ")
                addressItemView.setOnClickListener { adapter.listener(booking.bookingId) }
            }
        }

        companion object {
            @JvmStatic fun onBookingClick(adapter: BookingListRecyclerAdapter, holder: BookingListViewHolder, view: View) =
                adapter.listener(adapter.data[holder.bindingAdapterPosition].bookingId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookingListViewHolder(this, AddressSearchListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BookingListViewHolder, position: Int) = holder.bind(data[position])

    override fun getItemCount() = data.size
}
