/*
 * Answers vehicle-marker lookups through BaseCheckCache. doCall starts a live GetVehicleMarkers
 * call, and handle passes each response the event bus delivers to addToCache. copy rebuilds a
 * stored response as a cached SUCCESS result. Entries match only by request. getTimeout depends on
 * BookingController at the moment it is called, not on the entry itself.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetVehicleMarkers
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.data.GetVehicleMarkersRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetVehicleMarkersCache : BaseCheckCache<GetVehicleMarkersRequest, GetVehicleMarkers>() {

    /**
     * LONG_DELAY is twice SHORT_DELAY.
     */
    private const val LONG_DELAY = 60000
    private const val SHORT_DELAY = 30000

    public override fun doCall(request: GetVehicleMarkersRequest): Tasks.Deferred {
        return GetVehicleMarkers.perform(request)
    }

    /**
     * A null stored response gives null. Otherwise the copy stores the request under
     * "GetVehicleMarkersRequest" and takes the stored payload.
     */
    public override fun copy(response: GetVehicleMarkers?, request: GetVehicleMarkersRequest): GetVehicleMarkers? {
        if (response == null) return null else {
            return GetVehicleMarkers().apply {
                state = Tasks.State.SUCCESS
                isFromCache = true
                parameters.put("GetVehicleMarkersRequest", request)
                payload = response.payload
            }
        }
    }

    override fun isSame(one: GetVehicleMarkers, two: GetVehicleMarkersRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetVehicleMarkers, two: GetVehicleMarkers): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetVehicleMarkersRequest, two: GetVehicleMarkersRequest): Boolean {
        return one.isSame(two)
    }

    // Refresh less often while a booking is active
    override fun getTimeout(one: GetVehicleMarkers, two: GetVehicleMarkersRequest): Int {
        // hasBooking is read on every call, so an entry's timeout can change when a booking starts
        // or ends. With a booking this returns 60000, without one it returns 30000.
        return if (BookingController.hasBooking()) LONG_DELAY else SHORT_DELAY
    }

    @Subscribe
    fun handle(response: GetVehicleMarkers) {
        addToCache(response)
    }
}
