package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular

/**
 * Meeting point names in a list three rows high. An empty row before the first and after the last
 * point lets every point reach the middle row, so position p shows meetingPoints[p - 1]. A tap
 * reports p - 1, the position that brings the tapped row to the middle when scrolled to the top.
 */
class MeetingPointAdapter(
    private val meetingPoints: List<EnhancedPopular.MeetingPoint>,
    private val listener: (Int) -> Unit,
) : RecyclerView.Adapter<MeetingPointAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.txtText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.meeting_point_item, parent, false)
        view.layoutParams.height = parent.height / VISIBLE_ROWS
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val meetingPoint = meetingPoints.getOrNull(position - 1)
        holder.text.text = meetingPoint?.name
        holder.itemView.setOnClickListener(if (meetingPoint == null) null else View.OnClickListener { listener(position - 1) })
    }

    override fun getItemCount() = meetingPoints.size + 2

    companion object {
        private const val VISIBLE_ROWS = 3
    }
}
