/*
 * Turns NetStateResponse updates from LiveData into loading-dialog and callback handling for
 * toolbar activities. An observer from loadObserver maps each status to a step. START shows the
 * loading view. SUCCESS, ERROR and FILTER go to the open onSuccess, onError and onFilter, and each
 * of these first dismisses the loading view. Null responses and other statuses are ignored, and
 * subclasses change the outcome by overriding the three hooks rather than the observers.
 */
package com.ph.arch.lib.common.business.activity.pda

import androidx.lifecycle.Observer
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import net.http.client.core.api.error.ErrorCode

abstract class BasePDALoadingActivity : BasePDAToolBarActivity() {
    /**
     * ************************************************
     *    加载网络数据，带loading
     * ************************************************
     */

    fun <T> loadObserver(
        unit: (T) -> Unit, isDetectableLoadView: Boolean = true
    ): Observer<NetStateResponse<T>> {
        // Kotlin resolves a one-argument call to the overload below, which has no default
        // parameter, so this one runs only when isDetectableLoadView is passed explicitly. Passing
        // false skips showLoading on START, while later statuses still call dismissLoading.
        return object : Observer<NetStateResponse<T>> {
            override fun onChanged(stateResponse: NetStateResponse<T>?) {
                when (stateResponse?.state?.status) {
                    NetState.Status.START -> {
                        if (isDetectableLoadView)
                            showLoading()
                    }
                    NetState.Status.SUCCESS -> {
                        onSuccess(unit, stateResponse.data)
                    }
                    NetState.Status.ERROR -> {
                        onError(stateResponse?.state?.code, stateResponse?.state?.msg)
                    }
                    NetState.Status.FILTER -> {
                        onFilter(stateResponse?.state?.code, stateResponse?.state?.msg)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Dismisses loading before handing data to unit. The unchecked cast only satisfies the type,
     * so a null data reaches unit as null.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T> onSuccess(unit: (T) -> Unit, data: T?) {
        dismissLoading()
        unit(data as T)
    }

    open fun onFilter(code: String?, msg: String?) {
        dismissLoading()
    }

    open fun onError(code: String?, msg: String?) {
        dismissLoading()
        // A CUSTOMER_ERROR code shows no toast; every other code, including null, shows msg as a
        // toast.
        if (code == ErrorCode.CUSTOMER_ERROR.errorCode) {
            val message = "onError：$code--->$msg"
        } else {
            showToast(msg)
        }
    }

    /**
     * ************************************************
     *    加载网络数据，始终带loading
     * ************************************************
     */
    fun <T> loadObserver(
        unit: (T) -> Unit
    ): Observer<NetStateResponse<T>> {
        return object : Observer<NetStateResponse<T>> {
            override fun onChanged(stateResponse: NetStateResponse<T>?) {
                when (stateResponse?.state?.status) {
                    NetState.Status.START -> {
                        showLoading()
                    }
                    NetState.Status.SUCCESS -> {
                        onSuccess(unit, stateResponse.data)
                    }
                    NetState.Status.ERROR -> {
                        onError(stateResponse?.state?.code, stateResponse?.state?.msg)
                    }
                    NetState.Status.FILTER -> {
                        onFilter(stateResponse?.state?.code, stateResponse?.state?.msg)
                    }
                    else -> {}
                }
            }
        }
    }
}
