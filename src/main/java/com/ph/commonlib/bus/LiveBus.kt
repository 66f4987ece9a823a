/*
 * Hands out one shared MutableLiveData per key, created on first request and cast unchecked to T.
 */
package com.ph.commonlib.bus

import androidx.lifecycle.MutableLiveData

object LiveBus {
    private val map  = HashMap<String ,MutableLiveData<Any>>();

    fun <T> with(key:String):MutableLiveData<T>{
        if (!map.containsKey(key)){
            map.put(key,MutableLiveData())
        }
        return map.get(key)!! as MutableLiveData<T>
    }
}
