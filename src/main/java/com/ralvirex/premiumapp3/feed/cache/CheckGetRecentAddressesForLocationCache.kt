/*
 * Answers recent-address lookups for a location through BaseCheckCache. doCall starts a live
 * GetRecentAddressesForLocation call, and handle passes each response the event bus delivers to
 * addToCache. copy rebuilds a stored response so it can be handed out again. getTimeout returns
 * null for every entry.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetRecentAddressesForLocation
import com.ralvirex.premiumapp3.services.data.GetRecentAddressesForLocationRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetRecentAddressesForLocationCache : BaseCheckCache<GetRecentAddressesForLocationRequest, GetRecentAddressesForLocation>() {

    /**
     * Both overloads that take a response compare only its request, so two responses count as the
     * same when the request isSame says so.
     */
    override fun isSame(one: GetRecentAddressesForLocation, two: GetRecentAddressesForLocationRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetRecentAddressesForLocation, two: GetRecentAddressesForLocation): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetRecentAddressesForLocationRequest, two: GetRecentAddressesForLocationRequest): Boolean {
        return one.isSame(two)
    }

    public override fun doCall(request: GetRecentAddressesForLocationRequest): Tasks.Deferred {
        return GetRecentAddressesForLocation.perform(request)
    }

    /**
     * A null stored response gives null. Otherwise a new instance is marked SUCCESS and from
     * cache, holds the caller's request under "REQUEST", and takes the stored payload.
     */
    public override fun copy(response: GetRecentAddressesForLocation?, request: GetRecentAddressesForLocationRequest): GetRecentAddressesForLocation? {
        return if (response == null) {
            null
        } else {
            GetRecentAddressesForLocation().apply {
                state = Tasks.State.SUCCESS
                isFromCache = true
                parameters.put("REQUEST", request)
                payload = response.payload
            }
        }
    }

    // No timeout: cached entries never expire
    override fun getTimeout(one: GetRecentAddressesForLocation, two: GetRecentAddressesForLocationRequest): Nothing? {
        return null
    }

    /**
     * Runs only while this object is registered on an EventBus, for every
     * GetRecentAddressesForLocation posted there.
     */
    @Subscribe
    fun handle(response: GetRecentAddressesForLocation) {
        addToCache(response)
    }
}
