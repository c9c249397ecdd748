/*
 * Shows the favourite addresses given to setFavourites, each rendered through an AppAddress built
 * from it in the shared address search row layout. The shading flag is fixed at construction and
 * decides both the row background and whether the pencil icon is visible. Row taps and icon taps
 * both reach the one listener with the favourite and the clicked view. The static onPrimaryClick
 * and onSecondaryClick forward to a listener in the same way.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.mikepenz.iconics.utils.colorInt

/**
 * Home, Work and the custom favourites. Shaded rows are for picking a favourite as an address;
 * unshaded rows carry an edit icon. Either way a tap on the row or the icon reports the favourite.
 */
class FavouritesListRecyclerAdapter(
    private val secondaryColour: Int,
    private val shadeRowBackground: Boolean,
    private val listener: (FavouriteAddress, View) -> Unit,
) : RecyclerView.Adapter<FavouritesListRecyclerAdapter.ViewHolder>() {

    private var favourites = listOf<FavouriteAddress>()

    /**
     * Replaces the whole list and redraws every row; no diffing is done.
     */
    fun setFavourites(favourites: List<FavouriteAddress>) {
        this.favourites = favourites
        notifyDataSetChanged()
    }

    class ViewHolder(private val adapter: FavouritesListRecyclerAdapter, private val binding: AddressSearchListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs with the adapter as receiver, so secondaryColour, shadeRowBackground and listener
         * are read from it directly.
         */
        fun bind(favourite: FavouriteAddress) = with(adapter) {
            val address = AppAddress(favourite)
            with(binding) {
                iconCard.visibility = View.VISIBLE
                iconCardLoader.visibility = View.GONE
                addressTextView.visibility = View.VISIBLE
                addressTextViewLoader.visibility = View.GONE
                subAddressTextViewLoader.visibility = View.GONE
                icon.icon?.apply {
                    icon = when (favourite.category) {
                        FavouriteAddress.Category.Home -> RalvirexIcons.Icon.aci_home
                        FavouriteAddress.Category.Work -> RalvirexIcons.Icon.aci_work
                        FavouriteAddress.Category.Custom -> RalvirexIcons.Icon.aci_favourite_outline
                    }
                    colorInt = secondaryColour
                }
                // A saved name wins. Otherwise Home and Work fall back to their default labels,
                // and an unnamed Custom favourite gets no title text.
                addressTextView.text = address.favouriteName ?: when (favourite.category) {
                    FavouriteAddress.Category.Home -> root.context.getString(R.string.favourite_home)
                    FavouriteAddress.Category.Work -> root.context.getString(R.string.favourite_work)
                    FavouriteAddress.Category.Custom -> null
                }
                // A favourite with no address yet prompts the user to add one instead of leaving
                // the line blank.
                if (favourite.isEmpty) subAddressTextView.setText(R.string.favourite_add_address)
                else subAddressTextView.text = address.displayFullAddress
                // The background is only ever set, never reset, which holds because every row in
                // one adapter shares the same flag.
                if (shadeRowBackground) {
                    root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.secondary_background))
                }
                favIcon.visibility = if (shadeRowBackground) View.GONE else View.VISIBLE
                favIcon.icon?.apply {
                    icon = RalvirexIcons.Icon.aci_pencil
                    colorInt = secondaryColour
                }
                // Passing the clicked view lets the listener tell a row tap from an icon tap.
                addressItemView.setOnClickListener { listener(favourite, it) }
                favIcon.setOnClickListener { listener(favourite, it) }
            }
        }

        companion object {
            @JvmStatic fun onPrimaryClick(listener: (FavouriteAddress, View) -> Unit, favourite: FavouriteAddress, view: View) = listener(favourite, view)
            @JvmStatic fun onSecondaryClick(listener: (FavouriteAddress, View) -> Unit, favourite: FavouriteAddress, view: View) = listener(favourite, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(this, AddressSearchListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(favourites[position])

    override fun getItemCount() = favourites.size
}
