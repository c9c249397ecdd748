/*
 * Caches successful GetCapVehicleSpecifications responses with no expiry, per request as judged by
 * the request's own isSame. A matching request gets a copy flagged isFromCache; any other goes to
 * the network. handle stores each fresh success from the bus, replacing an older one for the same
 * request.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetCapVehicleSpecifications
import com.ralvirex.premiumapp3.services.data.GetCapVehicleSpecificationsRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetCapVehicleSpecificationsCache : BaseCheckCache<GetCapVehicleSpecificationsRequest, GetCapVehicleSpecifications>() {

    public override fun doCall(request: GetCapVehicleSpecificationsRequest): Tasks.Deferred {
        return GetCapVehicleSpecifications.perform(request)
    }

    /**
     * Builds a fresh successful response flagged as a cache hit; a null response gives null.
     */
    public override fun copy(response: GetCapVehicleSpecifications?, request: GetCapVehicleSpecificationsRequest): GetCapVehicleSpecifications? {
        return if (response == null) {
            null
        } else {
            GetCapVehicleSpecifications().apply {
                state = Tasks.State.SUCCESS
                isFromCache = true
                parameters["request"] = request
                // Only payload is carried over from the cached response.
                payload = response.payload
            }
        }
    }

    override fun isSame(one: GetCapVehicleSpecifications, two: GetCapVehicleSpecificationsRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetCapVehicleSpecifications, two: GetCapVehicleSpecifications): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetCapVehicleSpecificationsRequest, two: GetCapVehicleSpecificationsRequest): Boolean {
        return one.isSame(two)
    }

    // No timeout: an account's names are kept until the cache is cleared
    override fun getTimeout(one: GetCapVehicleSpecifications, two: GetCapVehicleSpecificationsRequest): Int? {
        // Null passes the base's age check at any age, so a hit never expires. An entry goes away
        // only on clear(), or when a newer success for the same request replaces it.
        return null
    }

    @Subscribe
    fun handle(response: GetCapVehicleSpecifications) {
        addToCache(response)
    }
}
