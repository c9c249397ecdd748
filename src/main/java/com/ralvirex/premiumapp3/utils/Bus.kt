package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.EventBusIndex
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

/**
 * The app's event bus, built with the generated subscriber index.
 */
object Bus {
    private val bus: EventBus = EventBus.builder().addIndex(EventBusIndex()).build()

    fun registerSubscriber(subscriber: Any) {
        // Every fragment and dialog registers through its base class; EventBus refuses the ones
        // that have no handlers, and those simply stay unregistered.
        try {
            bus.register(subscriber)
        } catch (e: EventBusException) {
        }
    }

    fun unregisterSubscriber(subscriber: Any) {
        bus.unregister(subscriber)
    }

    fun isRegisteredSubscriber(subscriber: Any): Boolean = bus.isRegistered(subscriber)

    fun postEvent(event: Any) {
        bus.post(event)
    }
}
