/*
 * Pairs a NetState with the request's data, which the loading factory leaves null. It also holds
 * optional refresh and retry actions that callers set and later read back to reload.
 */
package com.ph.arch.lib.base.repository

/** A request's state with its data, and the actions that reload it. */
class NetStateResponse<T>(val state: NetState, val data: T?) {
    private var refreshAction: (() -> Unit)? = null
    private var retryAction: (() -> Unit)? = null

    val refresh get() = refreshAction
    val retry get() = retryAction

    fun setRefresh(action: () -> Unit) {
        refreshAction = action
    }

    fun setRetry(action: () -> Unit) {
        retryAction = action
    }

    companion object {
        @JvmStatic
        fun <T> loading() = NetStateResponse<T>(NetState.loading(), null)
    }
}
