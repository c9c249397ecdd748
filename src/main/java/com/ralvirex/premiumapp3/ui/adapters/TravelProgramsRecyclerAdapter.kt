/*
 * Lists travel programmes in a RecyclerView, one booking-detail row each, and passes the tapped
 * programme to the listener given at construction. Each row shows the name, an icon tinted with
 * the secondary colour and, only when the programme reports a balance, that balance formatted in
 * the default currency.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.databinding.BookingDetailBinding
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.mikepenz.iconics.utils.colorInt

/**
 * The travel programmes of the chosen account, each with its balance when it has one.
 */
class TravelProgramsRecyclerAdapter(
    private val travelPrograms: List<GetTravelProgramContent>,
    private val listener: (GetTravelProgramContent) -> Unit,
) : RecyclerView.Adapter<TravelProgramsRecyclerAdapter.ViewHolder>() {

    /**
     * Keeps the adapter so that rows can reach its private listener.
     */
    class ViewHolder(private val adapter: TravelProgramsRecyclerAdapter, private val binding: BookingDetailBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(travelProgram: GetTravelProgramContent) {
            // The icon is set and tinted only when the binding's icon view already holds a
            // drawable; with none, this block is skipped.
            binding.icon.icon?.apply {
                icon = RalvirexIcons.Icon.aci_office
                colorInt = SettingsController.secondaryColour
            }
            binding.text.text = travelProgram.name
            // The price text is still set while hidden, so a recycled row never keeps the previous
            // programme's balance.
            binding.bookingDetailLabel.isVisible = travelProgram.hasBalance()
            binding.bookingDetailLabel.text = PaymentUtility.getFormattedPrice(SettingsController.defaultCurrency, travelProgram.balance)
            // Set on every bind, so a recycled row reports the programme it now shows, not the one
            // it was made for.
            binding.root.setOnClickListener { adapter.listener(travelProgram) }
        }

        companion object {
            @JvmStatic fun onTravelProgramClick(adapter: TravelProgramsRecyclerAdapter, travelProgram: GetTravelProgramContent, view: View) = adapter.listener(travelProgram)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(this, BookingDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(travelPrograms[position])

    override fun getItemCount() = travelPrograms.size
}
