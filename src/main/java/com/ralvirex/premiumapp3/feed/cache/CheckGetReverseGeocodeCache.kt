/*
 * Answers reverse-geocode lookups through BaseCheckCache. doCall starts a live GetReverseGeocode
 * call, and handle passes each response the event bus delivers to addToCache. copy rebuilds a
 * stored response for reuse. Entries match only by request through the request's isSame, and
 * getTimeout returns null for every entry.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetReverseGeocode
import com.ralvirex.premiumapp3.services.data.GetReverseGeocodeRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetReverseGeocodeCache : BaseCheckCache<GetReverseGeocodeRequest, GetReverseGeocode>() {

    override fun isSame(one: GetReverseGeocode, two: GetReverseGeocodeRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetReverseGeocode, two: GetReverseGeocode): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetReverseGeocodeRequest, two: GetReverseGeocodeRequest): Boolean {
        return one.isSame(two)
    }

    public override fun doCall(request: GetReverseGeocodeRequest): Tasks.Deferred {
        return GetReverseGeocode.perform(request)
    }

    /**
     * A null stored response gives null. Otherwise the result is marked SUCCESS and from cache,
     * and holds the caller's request under "REQUEST".
     */
    public override fun copy(response: GetReverseGeocode?, request: GetReverseGeocodeRequest): GetReverseGeocode? {
        return if (response == null) {
            null
        } else {
            GetReverseGeocode().apply {
                state = Tasks.State.SUCCESS
                isFromCache = true
                parameters.put("REQUEST", request)
                payload = response.payload
                // Unlike the other copy methods here, status is carried over along with the
                // payload.
                status = response.status
            }
        }
    }

    // No timeout: cached entries never expire
    override fun getTimeout(one: GetReverseGeocode, two: GetReverseGeocodeRequest): Nothing? {
        return null
    }

    @Subscribe
    fun handle(response: GetReverseGeocode) {
        addToCache(response)
    }
}
