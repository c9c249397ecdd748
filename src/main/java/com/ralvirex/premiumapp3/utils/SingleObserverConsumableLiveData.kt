package com.ralvirex.premiumapp3.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData for one-off events: each posted value is delivered once, to a single observer, so it is
 * not replayed when the view is recreated.
 */
class SingleObserverConsumableLiveData<T> : LiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) observer.onChanged(value)
        }
    }

    internal fun consumable(value: T) {
        pending.set(true)
        postValue(value)
    }
}

/**
 * Posts a value to be consumed once; a null value posts nothing.
 */
fun <T> SingleObserverConsumableLiveData<T>.post(value: T?) {
    consumable(value ?: return)
}

fun SingleObserverConsumableLiveData<Unit>.post() = post(Unit)
