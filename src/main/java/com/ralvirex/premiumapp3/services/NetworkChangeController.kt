/*
 * Reports connectivity changes by posting EVENT_CONNECTIVITY_CHECK from a default-network callback
 * that start registers and stop removes. The started flag stops the callback from being registered
 * or removed twice. isConnected reads the current state when asked.
 */
package com.ralvirex.premiumapp3.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK

/**
 * Watches the default network between start and stop and posts EVENT_CONNECTIVITY_CHECK when it
 * comes or goes.
 */
object NetworkChangeController {

    private var started = false

    /**
     * Looked up from the application context on each use rather than held.
     */
    private val connectivityManager: ConnectivityManager
        get() = ApplicationInstance.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            EVENT_CONNECTIVITY_CHECK()
        }

        override fun onLost(network: Network) {
            EVENT_CONNECTIVITY_CHECK()
        }
    }

    @Suppress("DEPRECATION")
    val isConnected: Boolean
        get() = connectivityManager.activeNetworkInfo?.isConnected == true

    fun start() {
        if (!started) {
            started = true
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            // Posts once at start, so listeners check the state without waiting for a change.
            EVENT_CONNECTIVITY_CHECK()
        }
    }

    fun stop() {
        if (started) {
            started = false
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }
}
