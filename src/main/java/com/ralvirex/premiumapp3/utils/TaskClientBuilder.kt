package com.ralvirex.premiumapp3.utils

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Builds the OkHttp clients used by [Tasks] (one per [TIMEOUT]) and by Picasso. When the system
 * property "backend.url" is set, every request goes to its scheme, host and port with the path and
 * query unchanged.
 */
object TaskClientBuilder {

    enum class TIMEOUT(val seconds: Long) {
        SHORT(15),
        NORMAL(30),
        LONG(60)
    }

    private val backendInterceptor = Interceptor { chain ->
        val request = chain.request()
        val backend = System.getProperty("backend.url")?.toHttpUrlOrNull()
        if (backend == null) {
            chain.proceed(request)
        } else {
            val url = request.url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }

    private val clients = HashMap<TIMEOUT, OkHttpClient>()

    @Synchronized
    fun getClient(timeout: TIMEOUT): OkHttpClient = clients.getOrPut(timeout) {
        OkHttpClient.Builder()
            .connectTimeout(timeout.seconds, TimeUnit.SECONDS)
            .readTimeout(timeout.seconds, TimeUnit.SECONDS)
            .writeTimeout(timeout.seconds, TimeUnit.SECONDS)
            .addInterceptor(backendInterceptor)
            .build()
    }

    /** Picasso's client: adds the session token, as the passenger image URL names no user. */
    val picassoClient: OkHttpClient by lazy {
        getClient(TIMEOUT.NORMAL).newBuilder()
            .addInterceptor { chain ->
                val token = Tasks.sessionToken
                val request = chain.request()
                chain.proceed(if (token.isNullOrEmpty()) request else request.newBuilder().header("Authorization", "Bearer $token").build())
            }
            .build()
    }
}
