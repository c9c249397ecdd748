/*
 * Drives a bad-network panel whose visibility follows whether ServiceController.state is
 * BAD_NETWORK. While the panel is visible and the device is connected, it rotates through nine
 * strings every five seconds using a timer task that reschedules itself. When connectivity is
 * lost, it shows a no-internet message and stops rotating. Two event-bus handlers record the last
 * seen UI state and connectivity and call updateState only when one of them changes.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE
import com.ralvirex.premiumapp3.services.NetworkChangeController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.utils.Timer
import org.greenrobot.eventbus.Subscribe
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class BadNetworkViewModel : BaseViewModel(), LifecycleObserver {
    val isVisible = MutableLiveData<Boolean>()
    val updateMessage = MutableLiveData<String>()
    /**
     * 5 seconds, or 5000 ms, between message changes.
     */
    private val TEXT_UPDATE_TIME = TimeUnit.SECONDS.toMillis(5)
    private var uiState = ServiceController.UIState.STARTING
    private var hasNetworkConnection = true
    /**
     * Starts at 1, so the second string is the first one shown unless the timer has already
     * advanced it.
     */
    private var currentMessageIndex = 1
    private var displayMessages = listOf(
        ApplicationInstance.context.getString(R.string.bad_network_message_1),
        ApplicationInstance.context.getString(R.string.bad_network_message_2),
        ApplicationInstance.context.getString(R.string.bad_network_message_3),
        ApplicationInstance.context.getString(R.string.bad_network_message_4),
        ApplicationInstance.context.getString(R.string.bad_network_message_5),
        ApplicationInstance.context.getString(R.string.bad_network_message_6),
        ApplicationInstance.context.getString(R.string.bad_network_message_7),
        ApplicationInstance.context.getString(R.string.bad_network_message_8),
        ApplicationInstance.context.getString(R.string.bad_network_message_9)
    )

    private var timer: TimerTask? = null

    private fun incrementCurrentMessageIndex() {
        // Wraps with modulo, so with nine messages index 8 becomes 0.
        currentMessageIndex = (currentMessageIndex + 1) % displayMessages.size
    }

    /**
     * stopTimer runs first so at most one task is pending. Each firing advances the message, posts
     * it and calls startTimer again, forming a chain that continues until stopTimer cancels the
     * stored task.
     */
    private fun startTimer() {
        stopTimer()
        timer = Timer.schedule(TEXT_UPDATE_TIME) {
            incrementCurrentMessageIndex()
            post(updateMessage, displayMessages[currentMessageIndex])
            startTimer()
        }
    }

    private fun stopTimer() {
        timer?.cancel()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        post(isVisible, isBadNetworkVisible())
    }

    override fun onCleared() {
        // Cancels the pending task so the chain stops posting after the view model is cleared.
        stopTimer()
        super.onCleared()
    }

    private fun isBadNetworkVisible(): Boolean =
        ServiceController.state == ServiceController.UIState.BAD_NETWORK

    /**
     * Branch order matters: a hidden panel always stops the timer, and a lost connection overrides
     * rotation. A just-regained connection shows the current message at once. Otherwise, the timer
     * is only restarted and the text waits for the next tick.
     */
    private fun updateState(hasNetworkConnectionChanged: Boolean) {
        when {
            !isBadNetworkVisible() -> {
                stopTimer()
            }

            !hasNetworkConnection -> {
                post(updateMessage, getString(R.string.no_internet_connection))
                stopTimer()
            }

            hasNetworkConnectionChanged -> {
                post(updateMessage, displayMessages[currentMessageIndex])
                startTimer()
            }

            else -> {
                startTimer()
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_UI_STATE_RESPONSE) {
        // Responses are ignored while the service is not running, and repeated identical states
        // return early so the timer is not restarted.
        if (!ServiceController.isRunning)
            return

        if (uiState == ServiceController.state)
            return

        uiState = ServiceController.state
        post(isVisible,  isBadNetworkVisible())
        updateState(false)
    }

    @Subscribe
    fun handle(event: EVENT_CONNECTIVITY_CHECK) {
        // Only a change in connectivity triggers work, and in that case updateState receives true.
        if (hasNetworkConnection == NetworkChangeController.isConnected)
            return

        hasNetworkConnection = NetworkChangeController.isConnected
        updateState(true)
    }
}
