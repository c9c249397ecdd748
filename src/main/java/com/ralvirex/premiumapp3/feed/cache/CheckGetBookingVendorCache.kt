/*
 * Caches successful GetBookingVendor responses for 60 seconds per request. perform, from the base
 * class, answers a matching request with a copy or calls doCall. handle runs for responses on the
 * bus and stores each fresh success. The copies perform posts come back to handle too, but they
 * are skipped as cache hits.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetBookingVendor
import com.ralvirex.premiumapp3.services.data.GetBookingVendorRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetBookingVendorCache : BaseCheckCache<GetBookingVendorRequest, GetBookingVendor>() {

    /**
     * Milliseconds. An entry stored at t answers requests up to t + 59,999 ms. At t + 60,000 the
     * base's strict < check misses, and a new call is made.
     */
    private const val TIMEOUT = 60000

    public override fun doCall(request: GetBookingVendorRequest): Tasks.Deferred {
        return GetBookingVendor.perform(request)
    }

    /**
     * Builds a fresh successful response flagged as a cache hit; a null response gives null.
     */
    public override fun copy(response: GetBookingVendor?, request: GetBookingVendorRequest): GetBookingVendor? {
        return if (response == null) {
            null
        } else {
            GetBookingVendor().apply {
                state = Tasks.State.SUCCESS
                isFromCache = true
                // The copy carries the caller's request, not the fetching one.
                parameters["request"] = request
                payload = response.payload
            }
        }
    }

    override fun isSame(one: GetBookingVendor, two: GetBookingVendorRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetBookingVendor, two: GetBookingVendor): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetBookingVendorRequest, two: GetBookingVendorRequest): Boolean {
        return one.isSame(two)
    }

    override fun getTimeout(one: GetBookingVendor, two: GetBookingVendorRequest): Int {
        return TIMEOUT
    }

    @Subscribe
    fun handle(response: GetBookingVendor) {
        addToCache(response)
    }
}
