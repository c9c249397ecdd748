/*
 * A saved favourite address with its id, name and category. While it has no id it counts as empty
 * and favourite returns null. Once it has an id, favourite returns the object itself.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class FavouriteAddress(category: Category) : EnhancedAddress() {

    enum class Category { Home, Work, Custom }

    @SerializedName("FavouriteId")
    var favouriteId: Long? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Category")
    var category: Category = category

    /** A placeholder for a Home or Work favourite not saved yet. */
    val isEmpty: Boolean
        get() = favouriteId == null

    override val favourite: FavouriteAddress?
        get() = if (isEmpty) null else this
}
