/*
 * Shows one row per entry of the stages list, which the adapter reads on every bind and count but
 * never changes. Adding, removing and starting a drag all go out through StagesListener. Each
 * row's type comes from its position alone: 0 is the pickup, the last is the destination, 1 is the
 * first via, and any other is the second via. The static helpers let callers add a via, or open
 * AddAddressFragment for a stage type using StagesController's stages.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.StageBoxBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.StagesController
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment
import com.ralvirex.premiumapp3.viewmodels.AddViaViewModel
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.mikepenz.iconics.utils.colorInt

/**
 * The journey's stops, pickup first and destination last, with up to two vias between them
 * (MAX_STAGES in all). A via can be removed, the destination row adds a via while there is room,
 * and every stop has a handle that starts dragging it to a new place.
 */
class StagesAdapterRecyclerView(
    private val stages: List<AppAddress?>,
    private val listener: StagesListener,
    private val popToTag: String,
) : RecyclerView.Adapter<StagesAdapterRecyclerView.StageViewHolder>() {

    /**
     * Callbacks for every row action; the adapter itself never edits stages.
     */
    interface StagesListener {
        fun itemClicked(stage: StageType, appAddress: AppAddress?, isOptional: Boolean, popToTag: String)
        fun addVia()
        fun removeVia(pos: Int)
        fun onStartDrag(holder: StageViewHolder)
    }

    inner class StageViewHolder(val binding: StageBoxBinding) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("ClickableViewAccessibility")
        fun bind(position: Int) {
            // A single-stage list is both pickup and last. Pickup is checked first, but the row
            // still loses its connector lines and shows the add-via icon.
            val isLast = position == stages.size - 1
            // For example, with 4 stages the rows are pickup, VIA_1, VIA_2 and destination, and
            // with 3 the middle row is VIA_1. With 2 there are no vias, because the last-row check
            // comes before the position 1 check.
            val stageType = when {
                position == 0 -> StageType.PICKUP
                isLast -> StageType.DROP_OFF
                position == 1 -> StageType.VIA_1
                else -> StageType.VIA_2
            }
            val isVia = stageType == StageType.VIA_1 || stageType == StageType.VIA_2
            val address = stages[position]
            val colour = SettingsController.secondaryColour
            with(binding) {
                title.setText(
                    when (stageType) {
                        StageType.PICKUP -> R.string.pickup_title
                        StageType.DROP_OFF -> R.string.dropoff_title
                        else -> R.string.via_title
                    }
                )
                editAddress.visibility = View.GONE
                txtAddress.visibility = View.VISIBLE
                txtAddress.text = address?.displayAddress
                // Every row but the pickup uses the destination hint, vias included.
                txtAddress.setHint(if (stageType == StageType.PICKUP) R.string.where_are_you else R.string.where_are_we_going)
                selected.visibility = View.INVISIBLE
                unselected.visibility = View.VISIBLE
                topDiv.visibility = View.GONE
                card.visibility = View.GONE
                // The dotted line and divider join each row to the next one, so the last row has
                // neither.
                dottedLine.visibility = if (isLast) View.GONE else View.VISIBLE
                div.visibility = if (isLast) View.GONE else View.VISIBLE
                editIcon.visibility = View.GONE
                removeViaIcon.visibility = if (isVia) View.VISIBLE else View.GONE
                // Only the last row offers a new via, and only while there are fewer than
                // MAX_STAGES stops. For example, the icon shows with 3 stops and hides with 4.
                addViaIcon.visibility = if (isLast && stages.size < MAX_STAGES) View.VISIBLE else View.GONE
                removeViaIcon.icon?.apply { icon = RalvirexIcons.Icon.aci_close; colorInt = colour }
                addViaIcon.icon?.apply { icon = RalvirexIcons.Icon.aci_plus; colorInt = colour }
                moveIcon.icon?.apply { icon = RalvirexIcons.Icon.aci_move; colorInt = colour }

                addressContainer.setOnClickListener {
                    // Vias are reported as optional; the pickup and destination are not.
                    listener.itemClicked(stageType, address, isVia, popToTag)
                }
                // The position is read at click time, so it is current even if rows have moved
                // since binding.
                removeViaIcon.setOnClickListener { listener.removeVia(bindingAdapterPosition) }
                addViaIcon.setOnClickListener { listener.addVia() }
                // Starts the drag on touch down and returns false, so the touch is not consumed.
                moveIcon.setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) listener.onStartDrag(this@StageViewHolder)
                    false
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StageViewHolder(StageBoxBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: StageViewHolder, position: Int) = holder.bind(position)

    override fun getItemCount() = stages.size

    companion object {
        /**
         * Pickup, destination and at most two vias.
         */
        private const val MAX_STAGES = 4

        @JvmStatic fun onStagesViewClick(adapter: StagesAdapterRecyclerView, view: View) = adapter.listener.addVia()
        /**
         * Looks the stage up in StagesController by the index for its type, passing null when that
         * index has no entry.
         */
        @JvmStatic fun onStageTypeClick(stageType: StageType, view: View) =
            AddAddressFragment.show(stageType, StagesController.stages.getOrNull(StagesController.stageIndex(stageType)), true, AddViaViewModel.FRAGMENT_TAG)
    }
}
