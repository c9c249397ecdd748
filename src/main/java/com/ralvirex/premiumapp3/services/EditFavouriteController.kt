package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.events.EVENT_FAVOURITE_ADDRESS
import com.ralvirex.premiumapp3.events.EVENT_FAVOURITE_ADDRESS_CONFIRMED
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe

/**
 * Holds the favourite being added or edited while its screens hand over to each other.
 */
object EditFavouriteController {

    var favouriteId: Long? = null
    var category: FavouriteAddress.Category = FavouriteAddress.Category.Custom
    var address: AppAddress? = null

    /**
     * The stored favourite being edited; null while a new one is added.
     */
    val favourite: FavouriteAddress?
        get() = favouriteId?.let { AddressController.getFavourite(it) }

    init {
        Bus.registerSubscriber(this)
    }

    fun clear() {
        favouriteId = null
        category = FavouriteAddress.Category.Custom
        address = null
    }

    @Subscribe
    fun handle(event: EVENT_FAVOURITE_ADDRESS_CONFIRMED) {
        address = event.address
        // Tells the address screen that the picked address is here.
        EVENT_FAVOURITE_ADDRESS()
    }
}
