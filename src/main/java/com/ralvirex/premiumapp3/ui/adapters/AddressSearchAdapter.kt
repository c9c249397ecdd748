/*
 * Feeds a RecyclerView from two sources: the search results in AddressLists while isSearching is
 * set, and otherwise a managerEntries list built from AddressController. isLoading only affects
 * the non-search view, where it replaces the entries with LOADING_ROWS skeleton rows.
 * AddressViewHolder binds each row, choosing the icon and text from the entry's flags, and passes
 * clicks to the ClickListener. The GO_TO_FAVOURITES string marks the row that opens the favourites
 * list. Every data setter calls notifyDataSetChanged, so the whole list is rebound each time.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.datatype.AddressLists
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.icon

/**
 * Address choices for a stage. While searching it lists the search results (matching places, then
 * autocomplete predictions); otherwise the address manager's entries: Home and Work, the recent
 * addresses and a row that opens the favourites list (Home, Work and that row only when
 * showFavourites). From startLoading until the address manager reports, skeleton rows stand in
 * for the entries, unless the user's places have already loaded.
 */
class AddressSearchAdapter(
    private var isLoading: Boolean,
    private val showFavourites: Boolean,
    private val listener: ClickListener,
) : RecyclerView.Adapter<AddressSearchAdapter.AddressViewHolder>() {

    interface ClickListener {
        fun onAddAddress(entry: AppAddress)
        fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?)
        fun onShowFavouritesList()
        fun sendLookUp(autocompleteAddress: AutocompleteAddress)
    }

    /**
     * Holds the search results shown while searching.
     */
    private val addressLists = AddressLists()
    /**
     * Kept alongside addressLists so a clicked autocomplete row can be mapped back to the
     * prediction it was built from.
     */
    private var autocompleteAddresses = listOf<AutocompleteAddress>()
    /**
     * Mix of address entries and the GO_TO_FAVOURITES string. It is read from AddressController
     * only in updateManagerEntries, so it stays as it was until startLoading or
     * addressManagerUpdated rebuilds it.
     */
    private var managerEntries = listOf<Any>()
    private var isSearching = false
    /**
     * Stored only. Setting it does not rebuild or redraw the list.
     */
    private var currentStageType: BookingContent.StageType? = null

    val stageType: BookingContent.StageType?
        get() = currentStageType

    init {
        // An adapter created as not loading builds its entries at once; otherwise they stay empty
        // until a report arrives or startLoading finds places.
        if (!isLoading) updateManagerEntries()
    }

    fun setStageType(stageType: BookingContent.StageType?) {
        currentStageType = stageType
    }

    fun setSearching(searching: Boolean) {
        // Redraws only when the mode actually changes.
        if (isSearching != searching) {
            isSearching = searching
            notifyDataSetChanged()
        }
    }

    fun clearSearchResults() {
        addressLists.clearSearchResults()
        autocompleteAddresses = listOf()
        notifyDataSetChanged()
    }

    fun setCustomAddressList(customAddressList: List<PopularAddress>) {
        addressLists.setCustomAddressList(customAddressList)
        notifyDataSetChanged()
    }

    fun setAutocompleteAddressList(autocompleteList: List<AutocompleteAddress>) {
        autocompleteAddresses = autocompleteList
        addressLists.setAutocompleteAddressList(autocompleteList)
        notifyDataSetChanged()
    }

    fun startLoading() {
        // Places that loaded before this list existed (or was reset) show at once: no report follows them.
        isLoading = AddressController.getFavourites() == null
        // No report follows places that are already loaded, so this rebuild is what fills the list
        // in that case.
        if (!isLoading) updateManagerEntries()
        notifyDataSetChanged()
    }

    fun addressManagerUpdated() {
        // From here on the list shows real entries until startLoading runs again.
        isLoading = false
        updateManagerEntries()
        notifyDataSetChanged()
    }

    private fun updateManagerEntries() {
        // With showFavourites and two recent addresses the list is Home, Work, the two recents and
        // GO_TO_FAVOURITES: five rows.
        managerEntries = if (showFavourites) {
            listOf(AddressController.getHomeFavourites(), AddressController.getWorkFavourites()) +
                AddressController.getRecentAddresses() + GO_TO_FAVOURITES
        } else {
            AddressController.getRecentAddresses()
        }
    }

    private val entries: List<Any>
        get() = if (isSearching) addressLists.searchAddressList else managerEntries

    /**
     * LOADING_ROWS must match what onBindViewHolder binds, or entries would be indexed past their
     * end.
     */
    override fun getItemCount() = if (!isSearching && isLoading) LOADING_ROWS else entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AddressViewHolder(this, AddressSearchListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        if (!isSearching && isLoading) holder.bindLoading() else holder.bind(entries[position])
    }

    class AddressViewHolder(private val adapter: AddressSearchAdapter, private val binding: AddressSearchListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val listener = adapter.listener

        /**
         * Content is made INVISIBLE rather than GONE, so a row keeps its size while the loaders
         * show. favIcon is always hidden here because a recycled row may still carry the pencil;
         * bind shows it again only for a set Home or Work address.
         */
        private fun showLoaders(loading: Boolean) = with(binding) {
            val content = if (loading) View.INVISIBLE else View.VISIBLE
            val loader = if (loading) View.VISIBLE else View.GONE
            iconCard.visibility = content
            addressTextView.visibility = content
            subAddressTextView.visibility = content
            iconCardLoader.visibility = loader
            addressTextViewLoader.visibility = loader
            subAddressTextViewLoader.visibility = loader
            favIcon.visibility = View.GONE
        }

        fun bindLoading() {
            showLoaders(true)
            // Removes any listener left on a recycled row, so tapping a skeleton does nothing.
            binding.addressItemView.setOnClickListener(null)
        }

        fun bind(entry: Any) {
            showLoaders(false)
            val colour = SettingsController.secondaryColour
            with(binding) {
                // Anything that is not an AppAddress is drawn as the favourites-list row.
                if (entry is AppAddress) {
                    // The checks run in order, so a Home favourite that is also an airport still
                    // gets the home icon.
                    icon.icon?.icon(
                        when {
                            entry.favouriteCategory == FavouriteAddress.Category.Home -> RalvirexIcons.Icon.aci_home
                            entry.favouriteCategory == FavouriteAddress.Category.Work -> RalvirexIcons.Icon.aci_work
                            entry.isFavourite -> RalvirexIcons.Icon.aci_favourite_outline
                            entry.isAirport -> RalvirexIcons.Icon.aci_plane
                            entry.isRecent -> RalvirexIcons.Icon.aci_recents
                            else -> RalvirexIcons.Icon.aci_poi
                        }
                    )
                    if (entry.isFavourite) {
                        // A favourite without a name takes the Home label for the Home category
                        // and the Work label for any other category.
                        addressTextView.text = entry.favouriteName ?: root.context.getString(
                            if (entry.favouriteCategory == FavouriteAddress.Category.Home) R.string.favourite_home else R.string.favourite_work
                        )
                        if (entry.isEmptyFavourite) subAddressTextView.setText(R.string.favourite_add_address)
                        else subAddressTextView.text = entry.displayFullAddress
                    } else {
                        addressTextView.text = entry.displayFirstLine
                        subAddressTextView.text = entry.displaySecondLine
                    }
                    // A set Home or Work address can be changed from its edit icon.
                    if (entry.isFavourite && !entry.isEmptyFavourite && entry.favouriteCategory != FavouriteAddress.Category.Custom) {
                        favIcon.visibility = View.VISIBLE
                        favIcon.icon?.apply {
                            icon = RalvirexIcons.Icon.aci_pencil
                            colorInt = colour
                        }
                        favIcon.setOnClickListener { listener.onAddFavourite(entry.favouriteCategory) }
                    }
                } else {
                    icon.icon?.icon(RalvirexIcons.Icon.aci_favourite)
                    addressTextView.setText(R.string.favourites)
                    subAddressTextView.setText(R.string.view_favourite_addresses)
                }
                icon.icon?.colorInt = colour
                // Hides the second line when it ended up empty, for instance when an address has
                // no second line.
                subAddressTextView.visibility = if (subAddressTextView.length() > 0) View.VISIBLE else View.GONE
                addressItemView.setOnClickListener { onEntryClicked(entry) }
            }
        }

        /**
         * The checks run in order: the favourites row first, then an empty Home or Work slot, then
         * a prediction, then a plain address.
         */
        private fun onEntryClicked(entry: Any) {
            when {
                entry !is AppAddress -> listener.onShowFavouritesList()
                entry.isEmptyFavourite -> listener.onAddFavourite(entry.favouriteCategory)
                // Finds the prediction whose AppAddress equals the entry; when none does, for
                // example after the results were cleared, the tap does nothing.
                entry.isAutoCompleteAddress -> adapter.autocompleteAddresses.firstOrNull { AppAddress(it) == entry }?.let { listener.sendLookUp(it) }
                else -> listener.onAddAddress(entry)
            }
        }

        companion object {
            /**
             * Both helpers read the entry at the holder's current bindingAdapterPosition when
             * clicked. onSecondaryClick casts that entry to AppAddress, so it belongs only on
             * address rows.
             */
            @JvmStatic fun onPrimaryClick(adapter: AddressSearchAdapter, holder: AddressViewHolder, view: View) =
                holder.onEntryClicked(adapter.entries[holder.bindingAdapterPosition])
            @JvmStatic fun onSecondaryClick(adapter: AddressSearchAdapter, holder: AddressViewHolder, view: View) =
                adapter.listener.onAddFavourite((adapter.entries[holder.bindingAdapterPosition] as AppAddress).favouriteCategory)
        }
    }

    companion object {
        /** Stands for the entry that opens the favourites list. */
        const val GO_TO_FAVOURITES = "GO_TO_FAVOURITES"
        /**
         * Number of skeleton rows shown while the manager entries load.
         */
        private const val LOADING_ROWS = 3
    }
}
