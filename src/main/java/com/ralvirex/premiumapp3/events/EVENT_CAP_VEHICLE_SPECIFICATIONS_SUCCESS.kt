/*
 * Posts itself on Bus when constructed, carrying a non-null list of CapVehicleSpecifications
 * nested in CapVehicleSpecificationsResult.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult.CapVehicleSpecifications
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS(val vehicleSpecifications: List<CapVehicleSpecifications>) {
    init {
        Bus.postEvent(this)
    }
}
