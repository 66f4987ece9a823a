/*
 * Builds ResponseCallback objects that a repository hands to a request, each bound to one
 * LiveData. Every builder ends in post: wrap passes the response data through unchanged, and
 * listCallback unwraps PHArrayListRespBean to its list. All the other functions are just other
 * names for these two, so a change to post reaches all of them.
 */
package com.ph.arch.lib.common.business.http

import androidx.lifecycle.MutableLiveData
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.arch.lib.http.response.ResponseCallback

/**
 * Turns a request's listener calls into states of the LiveData a screen observes; the reload
 * actions of the state already posted (DataRepository.dataConvertResponse) are kept.
 */
object ResponseCallbacks {
    /**
     * R is the type the request returns and T the type the screen sees; convert maps one to the
     * other and runs only on success. Each call returns a new callback tied to this liveData
     * alone.
     */
    private fun <T, R> post(liveData: MutableLiveData<NetStateResponse<T>>, convert: (R?) -> T?) = object : ResponseCallback<R> {
        private fun emit(state: NetState, data: T?) {
            // value is the last value the LiveData has dispatched, so a postValue that is still
            // pending is not seen. Copying refresh and retry from it lets reload actions set
            // earlier survive later success and error states.
            val previous = liveData.value
            liveData.postValue(NetStateResponse(state, data).apply {
                previous?.refresh?.let { setRefresh(it) }
                previous?.retry?.let { setRetry(it) }
            })
        }

        override fun onSucess(result: BaseResponse<R>) = emit(NetState.success(), convert(result.data))
        // Error and filter states always carry null data; the code and message travel in NetState
        // instead.
        override fun onError(error: BaseResponse<R>) = emit(NetState.error(error.errorCode, error.errorMsg), null)
        override fun onFilter(filter: BaseResponse<R>) = emit(NetState.filter(filter.errorCode, filter.errorMsg), null)
    }

    /**
     * Identity convert: R and T are the same type, so the LiveData gets result.data exactly as it
     * came, null included.
     */
    fun <T> wrap(liveData: MutableLiveData<NetStateResponse<T>>): ResponseCallback<T> = post(liveData) { it }

    fun <T> callback(liveData: MutableLiveData<NetStateResponse<T>>): ResponseCallback<T> = wrap(liveData)

    /** For list envelopes: the screen gets the envelope's list. */
    fun <T> listCallback(liveData: MutableLiveData<NetStateResponse<ArrayList<T>>>): ResponseCallback<PHArrayListRespBean<T>> =
        post(liveData) { it?.list }

    fun <T> responseCallback(liveData: MutableLiveData<NetStateResponse<T>>): ResponseCallback<T> = wrap(liveData)

    /**
     * Example for every list builder: an envelope with list [a, b] posts success with [a, b]; a
     * null envelope or a null list posts success with null data.
     */
    fun <T> listResponseCallback(liveData: MutableLiveData<NetStateResponse<ArrayList<T>>>): ResponseCallback<PHArrayListRespBean<T>> =
        listCallback(liveData)

    /** The Companion.createCallback / createListCallback spellings. */
    object Companion {
        // Companion is a nested object, not a companion object, so Kotlin callers must write
        // ResponseCallbacks.Companion.createCallback in full.
        fun <T> createCallback(liveData: MutableLiveData<NetStateResponse<T>>): ResponseCallback<T> = wrap(liveData)

        fun <T> createListCallback(liveData: MutableLiveData<NetStateResponse<ArrayList<T>>>): ResponseCallback<PHArrayListRespBean<T>> =
            listCallback(liveData)
    }

    // The same two callbacks under the other names the repositories call them by.
    fun <T> objectCallback(liveData: MutableLiveData<NetStateResponse<T>>) = wrap(liveData)
    fun <T> callbackOf(liveData: MutableLiveData<NetStateResponse<T>>) = wrap(liveData)
    fun <T> createCallback(liveData: MutableLiveData<NetStateResponse<T>>) = wrap(liveData)
    fun <T> single(liveData: MutableLiveData<NetStateResponse<T>>) = wrap(liveData)
    fun <T> beanListCallback(liveData: MutableLiveData<NetStateResponse<ArrayList<T>>>) = listCallback(liveData)
    fun <T> listCallbackOf(liveData: MutableLiveData<NetStateResponse<ArrayList<T>>>) = listCallback(liveData)
    fun <T> createListCallback(liveData: MutableLiveData<NetStateResponse<ArrayList<T>>>) = listCallback(liveData)
    fun <T> list(liveData: MutableLiveData<NetStateResponse<ArrayList<T>>>) = listCallback(liveData)

    object Converter {
        fun <T> toCallback(liveData: MutableLiveData<NetStateResponse<T>>) = wrap(liveData)
        fun <T> toListCallback(liveData: MutableLiveData<NetStateResponse<ArrayList<T>>>) = listCallback(liveData)
    }
}
