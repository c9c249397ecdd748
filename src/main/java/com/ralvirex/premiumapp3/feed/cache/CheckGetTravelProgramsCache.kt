/*
 * Answers travel-program lookups through BaseCheckCache. doCall starts a live GetTravelPrograms
 * call, and handle passes each response the event bus delivers to addToCache. copy turns a stored
 * response into a new one marked as coming from cache. Matching depends only on the request's
 * isSame, and getTimeout returns null for every entry.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetTravelPrograms
import com.ralvirex.premiumapp3.services.data.GetTravelProgramsRequest
import com.ralvirex.premiumapp3.utils.Tasks
import org.greenrobot.eventbus.Subscribe

object CheckGetTravelProgramsCache : BaseCheckCache<GetTravelProgramsRequest, GetTravelPrograms>() {

    public override fun doCall(request: GetTravelProgramsRequest): Tasks.Deferred {
        return GetTravelPrograms.perform(request)
    }

    /**
     * A null stored response gives null. Otherwise a new SUCCESS instance flagged isFromCache
     * holds the caller's request under "request" and the stored payload.
     */
    public override fun copy(response: GetTravelPrograms?, request: GetTravelProgramsRequest): GetTravelPrograms? {
        if (response == null) {
            return null
        } else {
            return GetTravelPrograms().apply {
                state = Tasks.State.SUCCESS
                isFromCache = true
                parameters["request"] = request
                payload = response.payload
            }
        }
    }

    override fun isSame(one: GetTravelPrograms, two: GetTravelProgramsRequest): Boolean {
        return isSame(one.request, two)
    }

    /**
     * Two responses are compared by their requests alone; payloads play no part.
     */
    override fun isSame(one: GetTravelPrograms, two: GetTravelPrograms): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetTravelProgramsRequest, two: GetTravelProgramsRequest): Boolean {
        return one.isSame(two)
    }

    // No timeout: cached entries never expire
    override fun getTimeout(one: GetTravelPrograms, two: GetTravelProgramsRequest): Int? {
        return null
    }

    @Subscribe
    fun handle(response: GetTravelPrograms) {
        addToCache(response)
    }
}
