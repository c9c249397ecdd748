/*
 * Caches successful GetGoogleRoute responses for five minutes per request. A matching request gets
 * a new GetGoogleRoute flagged isFromCache, holding the cached routes and status. Otherwise
 * GetGoogleRoute.perform is called, and handle stores the success when it arrives on the bus.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.services.data.GetGoogleRouteRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetGoogleRouteCache : BaseCheckCache<GetGoogleRouteRequest, GetGoogleRoute>() {

    /**
     * 300000 ms is five minutes, so a route cached at t is reused until t + 299,999 ms.
     */
    private const val TIMEOUT = 300000

    public override fun doCall(request: GetGoogleRouteRequest): Tasks.Deferred {
        return GetGoogleRoute.perform(request)
    }

    /**
     * Builds a fresh successful response flagged as a cache hit; a null response gives null.
     */
    public override fun copy(response: GetGoogleRoute?, request: GetGoogleRouteRequest): GetGoogleRoute? {
        return if (response == null) {
            null
        } else {
            GetGoogleRoute().apply {
                state = Tasks.State.SUCCESS
                isFromCache = true
                parameters["request"] = request
                // Routes and status are the only fields this copy takes over; any other field
                // keeps its default.
                routes = response.routes
                status = response.status
            }
        }
    }

    override fun isSame(one: GetGoogleRoute, two: GetGoogleRouteRequest): Boolean {
        return isSame(one.request, two)
    }

    override fun isSame(one: GetGoogleRoute, two: GetGoogleRoute): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetGoogleRouteRequest, two: GetGoogleRouteRequest): Boolean {
        return one.isSame(two)
    }

    override fun getTimeout(one: GetGoogleRoute, two: GetGoogleRouteRequest): Int {
        return TIMEOUT
    }

    @Subscribe
    fun handle(response: GetGoogleRoute) {
        addToCache(response)
    }
}
