/*
 * Wraps one of three source shapes (an autocomplete result, an enhanced address or bare
 * coordinates) and gives the rest of the app one view of it for display and matching. Every
 * line-based getter builds its parts through getAddressParts from getAddress() plus editedAddress,
 * and user-edited text replaces the source lines whenever it is not blank. compareWithFavourites
 * can swap the source for a stored favourite at the same position and raise a booking update
 * event. Gson field names let the whole object be stored and restored, along with the isGPS flag.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.utils.getAddressLines
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.isSame
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale
import java.util.Objects

class AppAddress : Serializable {

    @SerializedName("autocompleteAddress")
    private var autocompleteAddress: AutocompleteAddress? = null

    @SerializedName("emptyAddress")
    private var emptyAddress: EmptyAddress? = null

    @SerializedName("enhancedAddress")
    var enhancedAddress: EnhancedAddress? = null

    @SerializedName("editedAddress")
    private var editedAddress: String? = null

    @SerializedName("isGPS")
    var isGPS = false

    /**
     * Each constructor fills exactly one source field and leaves the other two null; the getters
     * test them in their own order, autocomplete before enhanced before empty.
     */
    constructor(baseAddress: EnhancedAddress) {
        enhancedAddress = baseAddress
    }

    constructor(autocompleteAddress: AutocompleteAddress) {
        this.autocompleteAddress = autocompleteAddress
    }

    constructor(emptyAddress: EmptyAddress) {
        this.emptyAddress = emptyAddress
    }

    /**
     * The enhanced source's favourite wins over the autocomplete one, and an empty source never
     * counts as a favourite.
     */
    private val favourite
        get() = enhancedAddress?.favourite ?: autocompleteAddress?.favourite

    /**
     * Non-blank edited text wins and is split on commas, trimmed and stripped of empty parts: "12
     * High St, , Town" gives ["12 High St", "Town"]; with no edit it falls back to the source's
     * lines, and with neither it gives an empty list.
     */
    private fun getAddressParts(address: Address?, edited: String?): List<String> = when {
        !edited.isNullOrBlank() -> edited.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
        address != null -> address.getAddressLines()
        else -> mutableListOf()
    }

    /**
     * The first favourite at the same position replaces whatever source was held and clears the
     * other two, so later getters read it as enhanced; editedAddress is kept, and when nothing
     * matches no state changes and no event fires.
     */
    fun compareWithFavourites() {
        AddressController.getFavourites()?.firstOrNull { isNullIsland(latLng).not() && isSame(it.latLng, latLng)  }?.let {
            enhancedAddress = it
            emptyAddress = null
            autocompleteAddress = null
            EVENT_BOOKING_UPDATE()
        }
    }

    /**
     * Compares the same four fields that hashCode hashes; isGPS is left out, so two addresses that
     * differ only in that flag are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other){
            return true
        }
        if (other == null || javaClass != other.javaClass){
            return false
        }
        val that = other as AppAddress
        return emptyAddress == that.emptyAddress  && autocompleteAddress == that.autocompleteAddress  && enhancedAddress == that. enhancedAddress && editedAddress == that.editedAddress 
    }

    /**
     * For an empty source it builds a new Address in the default locale that holds only latitude
     * and longitude; with no source at all it returns null.
     */
    fun getAddress(): Address? = when {
        autocompleteAddress != null -> autocompleteAddress?.address
        enhancedAddress != null -> enhancedAddress?.address
        else -> emptyAddress?.let {
            Address(Locale.getDefault()).apply {
                latitude = it.latitude
                longitude = it.longitude
            }
        }
    }

    /**
     * For a favourite it shows the favourite's name, or an empty string if that name is null;
     * otherwise it shows the full address.
     */
    val displayAddress: String
        get() = if (this.isFavourite) {
            favourite?.name ?: ""
        } else {
            displayFullAddress
        }

    /**
     * A single part is returned as it is, and several parts keep a trailing comma: ["12 High St",
     * "Town"] gives "12 High St,".
     */
    val displayFirstLine: String
        get() = getAddressParts(getAddress(), editedAddress).let {
            when {
                it.size == 1 -> it.firstOrNull() ?: ""
                it.isNotEmpty() -> it.first() + ','
                else -> ""
            }
        }

    val displayFirstLineNoComma: String
        get() = getAddressParts(getAddress(), editedAddress).let {
            it.firstOrNull() ?: ""
        }

    /**
     * Edited text is returned exactly as typed, so "A,,B" stays as it is here, while the other
     * getters would drop the empty part.
     */
    val displayFullAddress: String
        get() = editedAddress?.takeIf { it.isNotBlank() } ?: getAddressParts(getAddress(), this.editedAddress).joinToString(", ")

    /**
     * Joins every part after the first: ["12 High St", "Town", "AB1"] gives "Town, AB1"; with one
     * part or none it gives "".
     */
    val displaySecondLine: String
        get() = getAddressParts(getAddress(), editedAddress).let {
            if (it.size > 1) {
                it.drop(1).joinToString(", ")
            } else {
                ""
            }
        }

    /**
     * This field and the next two are null unless the address counts as a favourite.
     */
    val favouriteCategory: FavouriteAddress.Category?
        get() = if (isFavourite) favourite?.category else null

    val favouriteId: Long?
        get() = if (isFavourite) favourite?.favouriteId else null

    val favouriteName: String?
        get() = if (isFavourite) favourite?.name else null

    val firstLine: String
        get() = getAddressParts(getAddress(), editedAddress).let {
            it.firstOrNull() ?: ""
        }

    val flightDetails: FlightDetails?
        get() = enhancedAddress as? FlightDetails

    /**
     * An autocomplete source always yields null here, even though its Address may carry
     * coordinates.
     */
    val latLng: LatLng? get() = when {
        autocompleteAddress != null -> null
        enhancedAddress != null -> enhancedAddress?.latLng
        else -> emptyAddress?.latLng
    }

    /**
     * Passes null for the edit, so this always reads the source's first line and ignores user
     * changes.
     */
    val originalFirstLine: String
        get() = getAddressParts(getAddress(), null).let {
            it.firstOrNull() ?: ""
        }

    val placeId: String?
        get() = enhancedAddress?.placeId

    val pointOfInterestId: String?
        get() = enhancedAddress?.pointOfInterestId

    val secondLine: String
        get() = getAddressParts(getAddress(), editedAddress).let {
            if (it.size > 1) {
                it.drop(1).joinToString(", ")
            } else {
                ""
            }
        }

    /**
     * Meeting points count only if the enhanced source lists at least one, and selected addresses
     * and flights are always excluded.
     */
    fun hasMeetingPoints(): Boolean {
        return isSelectedAddress.not() && isFlight.not() && !enhancedAddress?.enhancedPopular?.meetingPoints.isNullOrEmpty()
    }

    override fun hashCode() = Objects.hash(emptyAddress, autocompleteAddress, enhancedAddress, editedAddress)

    /**
     * Either source can mark an airport: the enhanced address's popular category or the
     * autocomplete category.
     */
    val isAirport: Boolean
        get() = enhancedAddress?.enhancedPopular?.locationCategory == LocationCategory.AIRPORT ||
                autocompleteAddress?.locationCategory == LocationCategory.AIRPORT

    val isAutoCompleteAddress: Boolean
        get() = autocompleteAddress != null

    /**
     * Whitespace-only text counts as not edited, matching how getAddressParts ignores blank edits.
     */
    val isEdited
        get() = editedAddress.isNullOrBlank().not()

    val isEmpty: Boolean
        get() = emptyAddress != null

    val isEmptyFavourite: Boolean
        get() = (enhancedAddress as? FavouriteAddress)?.isEmpty == true

    val isFavourite: Boolean
        get() = favourite != null

    val isFlight: Boolean
        get() = enhancedAddress is FlightDetails

    val isGeocode: Boolean
        get() = enhancedAddress is GeocodeAddress

    val isRecent: Boolean
        get() = (enhancedAddress as? PopularAddress)?.isRecent == true

    val isSelectedAddress
        get() = enhancedAddress is SelectedAddress

    /**
     * Passing null or blank text makes every display getter go back to the source lines.
     */
    fun setEditedAddressLines(editedAddress: String?) {
        this.editedAddress = editedAddress
    }
}
