package com.ralvirex.premiumapp3.viewmodels

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Sets the value at once on the main thread, so consecutive values all reach the observers, and
 * posts it to the main thread from any other thread.
 */
fun <T> MutableLiveData<T>.post(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
}

fun MutableLiveData<Unit>.post() = post(Unit)

@JvmName("postTo")
fun <T> post(liveData: MutableLiveData<T>, value: T) = liveData.post(value)

@JvmName("postTo")
fun post(liveData: MutableLiveData<Unit>) = liveData.post()
