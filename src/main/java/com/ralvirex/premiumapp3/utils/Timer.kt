package com.ralvirex.premiumapp3.utils

import android.os.Handler
import android.os.Looper
import java.util.TimerTask

/**
 * Schedules work on one shared background timer. By default the work itself runs on the main
 * thread; cancelling the returned task stops any run that has not started yet.
 */
object Timer {

    private val timer = java.util.Timer("Timer", true)

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs action once after delay ms.
     */
    fun schedule(delay: Long, action: () -> Unit): TimerTask = schedule(delay, 0, true, action)

    /**
     * Runs action after delay ms and then every period ms; a period of 0 runs it once. With
     * onMainThread false the action runs on the timer's own thread.
     */
    fun schedule(delay: Long, period: Long, onMainThread: Boolean = true, action: () -> Unit): TimerTask {
        val task = object : TimerTask() {
            override fun run() {
                if (onMainThread) {
                    mainHandler.post { if (!cancelled) invokeCallback(action) }
                } else {
                    invokeCallback(action)
                }
            }

            @Volatile
            var cancelled = false

            override fun cancel(): Boolean {
                cancelled = true
                return super.cancel()
            }
        }
        if (period > 0) timer.schedule(task, delay, period) else timer.schedule(task, delay)
        return task
    }

    @JvmStatic
    fun invokeCallback(action: () -> Unit) = action()
}
