package com.ralvirex.premiumapp3.feed.cache

import android.os.Handler
import android.os.Looper
import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Keeps successful responses and answers a matching request with a copy of one still within its
 * timeout; otherwise the request is sent, and the subclass' handle() adds the answer.
 */
abstract class BaseCheckCache<Req, Resp : BaseClass> {

    private class Entry<Resp>(val response: Resp, val time: Long)

    private val entries = ArrayList<Entry<Resp>>()

    init {
        Bus.registerSubscriber(this)
    }

    fun perform(request: Req) {
        val now = System.currentTimeMillis()
        val cached = synchronized(entries) {
            entries.firstOrNull {
                isSame(it.response, request) && getTimeout(it.response, request).let { timeout -> timeout == null || now - it.time < timeout }
            }?.response
        }
        val copy = cached?.let { copy(it, request) }
        if (copy != null) {
            // Delivered on the main thread once the caller has returned, as a network answer is, so
            // a screen that asks before it registers for the answer still gets it.
            Handler(Looper.getMainLooper()).post { Bus.postEvent(copy) }
        } else {
            doCall(request)
        }
    }

    fun clear() {
        synchronized(entries) { entries.clear() }
    }

    protected fun addToCache(response: Resp) {
        if (response.isFromCache || response.state != Tasks.State.SUCCESS) {
            return
        }
        synchronized(entries) {
            entries.removeAll { isSame(it.response, response) }
            entries.add(Entry(response, System.currentTimeMillis()))
        }
    }

    protected abstract fun doCall(request: Req): Tasks.Deferred

    protected abstract fun copy(response: Resp?, request: Req): Resp?

    abstract fun isSame(one: Resp, two: Req): Boolean

    abstract fun isSame(one: Resp, two: Resp): Boolean

    abstract fun isSame(one: Req, two: Req): Boolean

    abstract fun getTimeout(one: Resp, two: Req): Int?
}
