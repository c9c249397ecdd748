/*
 * Shows a replaceable list of country entries in a RecyclerView and reports a tapped entry through
 * the constructor's listener. The list starts empty and is swapped wholesale by filter, which
 * rebinds every row. Each ViewHolder keeps a reference to its adapter and reads the dialing flag
 * from it to choose between a plain name and a label that puts the dial code first in bold.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.databinding.CountryPickerItemBinding
import com.ralvirex.premiumapp3.services.data.CountryEntry

class CountryPickerAdapter(
    private val dialing: Boolean = false,
    private val listener: (country: CountryEntry) -> Unit,
) : RecyclerView.Adapter<CountryPickerAdapter.ViewHolder>() {

    private var entries = listOf<CountryEntry>()

    /**
     * Replaces the list by reference without diffing, so notifyDataSetChanged makes every visible
     * row bind again.
     */
    fun filter(filteredEntries: List<CountryEntry>) {
        entries = filteredEntries
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val country = entries[position]
        holder.bind(country)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CountryPickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(this, binding)
    }

    class ViewHolder(
        private val adapter: CountryPickerAdapter, private val binding: CountryPickerItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(entry: CountryEntry) {
            binding.countryPickerItemIcon.setImageDrawable(ContextCompat.getDrawable(ApplicationInstance.context, entry.res))
            binding.countryPickerItemTxt.text =
                if (adapter.dialing) {
                    // Dial code in bold, followed by the country name
                    val label = entry.dialCode + " " + entry.name
                    val spannable = SpannableString(label)
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    // Bold covers characters 0 up to the dial code's length, so with dial code
                    // "+44" only the first three characters are bold and the space and name stay
                    // normal.
                    spannable.setSpan(boldSpan, 0, entry.dialCode.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable
                } else {
                    entry.name
                }
            // The click listener is set again on every bind because a recycled holder may now show
            // a different entry.
            binding.root.setOnClickListener { adapter.listener(entry) }
        }

        companion object {
            @JvmStatic fun onItemClick(adapter: CountryPickerAdapter, entry: CountryEntry, view: View) = adapter.listener(entry)
        }
    }
}
