/*
 * Shows a fixed list of city names, one per row, with no click handling.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R

/**
 * Plain list of the city names the partner network covers.
 */
class CitiesListRecyclerAdapter(private val cities: List<String>) :
    RecyclerView.Adapter<CitiesListRecyclerAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.state_item_layout, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = cities[position]
    }

    override fun getItemCount() = cities.size
}
