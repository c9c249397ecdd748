/*
 * Sends HTTP requests and turns each answer into a feed object posted on the Bus. A Builder
 * collects the URL, query, body, method, token and retry settings, and build turns them into a
 * Task that holds an OkHttp Request. execute starts that Task on the IO dispatcher. The Task
 * retries on I/O failure, falls back to an empty feed instance, sets the state and parameters on
 * it and posts it from the main thread.
 */
package com.ralvirex.premiumapp3.utils

import android.graphics.Bitmap
import com.ralvirex.premiumapp3.feed.BaseClass
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InterruptedIOException
import kotlin.reflect.KClass

/**
 * Runs the feed requests: builds the HTTP call, parses the answer with Gson into the feed class
 * and posts it on the [Bus] with its [State].
 */
object Tasks {

    enum class State { WORKING, SUCCESS, FAILED, TIMEOUT }

    enum class Method { GET, POST }

    /**
     * Extra attempts after the first. With retry on, a failing request is tried up to three times,
     * because attempt++ >= 2 is false for attempts 0 and 1.
     */
    private const val RETRIES = 2

    /**
     * serializeNulls writes null map values into JSON bodies as explicit nulls instead of dropping
     * the keys.
     */
    internal val gson: Gson = GsonBuilder().serializeNulls().create()

    @Volatile
    internal var sessionToken: String? = null

    fun setToken(token: String?) {
        sessionToken = token
    }

    fun clearToken() {
        sessionToken = null
    }

    fun hasToken() = !sessionToken.isNullOrEmpty()

    class Builder {
        private var url = ""
        private var method: Method? = null
        private var body: RequestBody? = null
        private var query: Map<String, Any?> = emptyMap()
        private var parameters: Map<String, Any?> = emptyMap()
        private var retry = true
        private var timeout = TaskClientBuilder.TIMEOUT.NORMAL
        private var delay = 0L
        // This is read when the Builder is created, so a later setToken or clearToken on Tasks
        // does not reach an existing builder.
        private var token: String? = sessionToken

        fun setUrl(url: String) = apply { this.url = url }

        fun setBody(body: Map<String, Any?>) = apply {
            this.body = gson.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType())
        }

        fun setBody(bitmap: Bitmap) = apply {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            body = stream.toByteArray().toRequestBody("image/jpeg".toMediaType())
        }

        fun setQuery(query: Map<String, Any?>) = apply { this.query = query }

        fun setMethod(method: Method) = apply { this.method = method }

        fun setParameters(parameters: Map<String, Any?>) = apply { this.parameters = parameters }

        fun setRetry(retry: Boolean) = apply { this.retry = retry }

        fun setTimeout(timeout: TaskClientBuilder.TIMEOUT) = apply { this.timeout = timeout }

        fun setDelay(delay: Long) = apply { this.delay = delay }

        /** Sends this token instead of the session one (auto-login, payment providers). */
        fun setToken(token: String?) = apply { this.token = token }

        // Null query values are left out and the others go through toString. The request is a GET
        // when that method was set, or when neither a method nor a body was given. Otherwise it is
        // a POST, with an empty body if none was set. An invalid or unset URL makes toHttpUrl
        // throw IllegalArgumentException.
        fun <T : BaseClass> build(type: KClass<T>): Task<T> {
            val httpUrl = url.toHttpUrl().newBuilder().apply {
                query.forEach { (key, value) -> if (value != null) addQueryParameter(key, value.toString()) }
            }.build()
            val request = Request.Builder().url(httpUrl).apply {
                token?.let { header("Authorization", "Bearer $it") }
                if (method == Method.GET || (method == null && body == null)) get()
                else post(body ?: ByteArray(0).toRequestBody(null))
            }.build()
            return Task(type, request, HashMap(parameters), retry, timeout, delay)
        }

        // Each call starts a coroutine in a fresh scope, so it is not tied to any lifecycle. The
        // result reaches callers only through the Bus, and the returned handle is the only way to
        // stop it.
        inline fun <reified T : BaseClass> execute(): Deferred {
            val task = build(T::class)
            return Deferred(task, CoroutineScope(Dispatchers.IO).async { task.execute() })
        }
    }

    class Task<T : BaseClass>(
        private val type: KClass<T>,
        private val request: Request,
        private val parameters: MutableMap<String, Any?>,
        private val retry: Boolean,
        private val timeout: TaskClientBuilder.TIMEOUT,
        private val delay: Long
    ) {
        @Volatile
        private var cancelled = false
        @Volatile
        private var call: Call? = null

        /**
         * The flag is set first, so the IOException that an in-flight call then throws ends the
         * loop instead of starting a retry.
         */
        fun cancel() {
            cancelled = true
            call?.cancel()
        }

        /** Runs the request and posts the result on the bus, unless cancelled. */
        suspend fun execute(): T? {
            var result: T? = null
            var state = State.FAILED
            var attempt = 0
            while (!cancelled) {
                // The delay comes before every attempt, retries included.
                if (delay > 0) delay(delay)
                try {
                    val newCall = TaskClientBuilder.getClient(timeout).newCall(request)
                    call = newCall
                    newCall.execute().use { response ->
                        if (response.isSuccessful) {
                            result = gson.fromJson(response.body?.charStream(), type.java)
                        }
                    }
                    // Any HTTP response ends the loop. A non-2xx response leaves result null, so
                    // the state stays FAILED.
                    state = State.FAILED
                    break
                } catch (e: InterruptedIOException) {
                    // This catch must come before the IOException one: InterruptedIOException,
                    // which timeouts throw, is a subclass and would otherwise be reported as
                    // FAILED.
                    state = State.TIMEOUT
                } catch (e: IOException) {
                    state = State.FAILED
                } catch (e: RuntimeException) {
                    // The body did not parse
                    state = State.FAILED
                    break
                }
                if (!retry || attempt++ >= RETRIES) break
            }
            // A cancelled task returns null and posts nothing, even if a response arrived.
            if (cancelled) return null
            // Without a parsed body the feed class is built through its no-argument constructor,
            // so each T needs one. Handlers then still get an object carrying the state and
            // parameters.
            val output = result ?: type.java.getDeclaredConstructor().newInstance()
            output.parameters = parameters
            // SUCCESS needs both a parsed body and the object's own isSuccess. For example, a 200
            // response whose body reports failure is posted as FAILED.
            output.state = if (result != null && output.isSuccess()) State.SUCCESS else state
            // Handlers update the UI state and views: deliver on the main thread.
            withContext(Dispatchers.Main) { if (!cancelled) Bus.postEvent(output) }
            return output
        }
    }

    /** Handle on a running task; callers keep it only to cancel it. */
    class Deferred(private val task: Task<*>, private val deferred: kotlinx.coroutines.Deferred<*>) {
        /**
         * Stops both the HTTP call and the coroutine running it.
         */
        fun cancel() {
            task.cancel()
            deferred.cancel()
        }
    }
}
