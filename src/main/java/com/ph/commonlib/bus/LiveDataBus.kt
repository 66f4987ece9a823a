/*
 * Hands out MutableLiveData channels from LiveBus by key; get returns this object for Java-style
 * callers.
 */
package com.ph.commonlib.bus

import androidx.lifecycle.MutableLiveData

/**
 * Typed access to the shared [LiveBus] channels: one MutableLiveData per key.
 */
object LiveDataBus {
    @JvmStatic
    fun get(): LiveDataBus = this

    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> = LiveBus.with(key)
}
