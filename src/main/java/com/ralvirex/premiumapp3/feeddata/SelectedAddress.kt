package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.google.android.gms.maps.model.LatLng

/**
 * An address with the meeting point the user chose there: its position is the meeting point's,
 * the rest comes from the wrapped address.
 */
class SelectedAddress : EnhancedAddress() {

    lateinit var selected: EnhancedPopular.MeetingPoint

    lateinit var enhancedAddress: EnhancedAddress

    override val address: Address?
        get() = enhancedAddress.address

    // The pickup is the chosen meeting point, not the place it belongs to.
    override var latLng: LatLng?
        get() = selected.latLng
        set(value) {
            enhancedAddress.latLng = value
        }

    override var placeId: String?
        get() = enhancedAddress.placeId
        set(value) {
            enhancedAddress.placeId = value
        }

    override var pointOfInterestId: String?
        get() = enhancedAddress.pointOfInterestId
        set(value) {
            enhancedAddress.pointOfInterestId = value
        }

    override var enhancedPopular: EnhancedPopular?
        get() = enhancedAddress.enhancedPopular
        set(value) {
            enhancedAddress.enhancedPopular = value
        }

    override val favourite: FavouriteAddress?
        get() = enhancedAddress.favourite
}
