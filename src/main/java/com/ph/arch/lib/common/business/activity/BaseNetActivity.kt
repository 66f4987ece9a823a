/*
 * Converts each NetStateResponse update into loading-view calls and success or error callbacks,
 * packaged as an androidx lifecycle Observer. loadObserver delegates to createObserver with an
 * error callback that does nothing, so for its callers an error only dismisses the loading view.
 */
package com.ph.arch.lib.common.business.activity

import androidx.lifecycle.Observer
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import net.http.client.core.api.error.ErrorCode

abstract class BaseNetActivity : BaseActivity() {

    fun <T> loadObserver(unit: (data: T?) -> Unit, withLoading: Boolean = true): Observer<NetStateResponse<T>> {
        return createObserver(unit, { _, _ -> }, withLoading)
    }

    fun <T> createObserver(
        successUnit: (data: T?) -> Unit,
        errorUnit: (code: String, msg: String) -> Unit,
        withLoading: Boolean = true
    ): Observer<NetStateResponse<T>> {
        return object : Observer<NetStateResponse<T>> {
            override fun onChanged(it: NetStateResponse<T>?) {
                // A null response or a response with a null state is ignored. Otherwise the branch
                // is chosen from the state's status.
                it?.state?.apply {
                    when (status) {
                        NetState.Status.START -> {
                            // Only START depends on withLoading. SUCCESS, EMPTY and ERROR call
                            // dismissLoading whether or not the loading view was shown.
                            if (withLoading) {
                                showLoading()
                            }
                        }
                        NetState.Status.SUCCESS -> {
                            dismissLoading()
                            successUnit.invoke(it.data)
                        }
                        // EMPTY dismisses loading without calling successUnit, so callers get no
                        // callback for an empty result.
                        NetState.Status.EMPTY -> {
                            dismissLoading()
                        }
                        NetState.Status.ERROR -> {
                            dismissLoading()
                            // An error whose code equals CUSTOMER_ERROR's errorCode is swallowed.
                            // Every other code reaches errorUnit with its code and message.
                            if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                                errorUnit.invoke(it.state.code, it.state.msg)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
