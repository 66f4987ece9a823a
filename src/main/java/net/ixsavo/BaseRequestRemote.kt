/*
 * Runs a Retrofit RxJava2 call on the IO scheduler and delivers its BaseResponse to a
 * ResultListener on the Android main thread, routing each outcome to onSucess, onFilter or
 * onError. request first tries to pull the OkHttp Request out of the Observable by reflection. If
 * that works, the call goes through RequestExecutor with that request; otherwise the Observable is
 * subscribed directly. Both paths end in result, which applies the optional custom and version
 * response filters, taken from ApiClientFactory when the two-argument request is used.
 */
package net.ixsavo

import com.google.gson.Gson
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.arch.lib.http.response.ResultListener
import com.ph.arch.lib.logan.LogUtils

import net.http.client.core.api.factory.ApiClientFactory
import net.http.client.core.api.factory.ErrorMsgHolder
import net.http.client.core.api.error.ErrorCode
import net.http.client.core.api.filter.CustomResponseFilter
import net.http.client.core.api.filter.VersionResponseFilter
import net.http.client.core.api.executor.RequestExecutor

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.Request

import retrofit2.Call

/***
 * 网络请求基类,使用此类进行网络请求
 */
open class BaseRequestRemote {


    /***
     * 通过反射从 retrofit 的调用中获取请求request
     */
    private fun <T> getRequest(observable: Observable<BaseResponse<T>>): Request? {
        var request: Request?
        return try {
            // Reads private fields of Retrofit's RxJava2 adapter: BodyObservable wraps an upstream
            // CallExecuteObservable, whose originalCall holds the Call. A renamed class or field,
            // or an upstream of another type, throws, and the catch turns that into a null
            // request.
            val field1 = Class.forName("retrofit2.adapter.rxjava2.BodyObservable").getDeclaredField("upstream")
            field1.isAccessible = true
            val upstream = field1.get(observable)

            val field2 = Class.forName("retrofit2.adapter.rxjava2.CallExecuteObservable").getDeclaredField("originalCall")
            field2.isAccessible = true
            val originalCall = field2.get(upstream) as Call<*>
            request = originalCall.request()
            request
        } catch (e: Exception) {
            // Failure is only logged; a null result makes request subscribe the Observable
            // directly instead of going through RequestExecutor.
            LogUtils.log("BaseRequestRemote", "getRequest:" + e.message)
            null
        }

    }

    private fun setRequest(request: Request?) {
    }

    private fun <T> setApiData(request: Request?, baseResponse: BaseResponse<T>) {
    }


    private fun <T> result(observable: Observable<BaseResponse<T>>, listener: ResultListener<T>, request: Request?, customResponseFilter: CustomResponseFilter?, versionResponseFilter: VersionResponseFilter?) {
        // Network work and disposal run on IO threads while callbacks run on the main thread, so
        // listener methods may touch UI. onSubscribe keeps no Disposable, so nothing here can
        // cancel the call.
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResponse<T>> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(tBaseResponse: BaseResponse<T>) {
                setApiData(request, tBaseResponse)

                // A successful response still stores its errorMsg in ErrorMsgHolder before the
                // listener runs, replacing whatever an earlier response left there.
                if (tBaseResponse.isSucess) {

                    ErrorMsgHolder.setErrorMsg(tBaseResponse.errorMsg)

                    listener.onSucess(tBaseResponse)
                    try {
                        LogUtils.log("BaseRequestRemote", Gson().toJson(tBaseResponse))
                    } catch (e: Exception) {
                        LogUtils.log("BaseRequestRemote", Gson().toJson(tBaseResponse))
                    }

                    // The version filter sees a success only after the listener has handled it.
                    versionResponseFilter?.onResponse(tBaseResponse.code, tBaseResponse.message)
                } else {
                    // Comparing with true routes to onFilter only when filter returns an explicit
                    // true; in that branch the version filter is not notified.
                    if (customResponseFilter != null && true == customResponseFilter.filter(tBaseResponse.errorCode, tBaseResponse.errorMsg)) {
                        listener.onFilter(tBaseResponse)
                    } else {
                        listener.onError(tBaseResponse)
                        versionResponseFilter?.onResponse(tBaseResponse.code, tBaseResponse.message)
                    }
                }
            }

            // Transport or parsing failures become a BaseResponse built from
            // ErrorCode.fromThrowable, so listeners get the same type as for server-side errors.
            override fun onError(e: Throwable) {
                val handle = ErrorCode.fromThrowable(e)
                val tBaseResponse = BaseResponse<T>()
                tBaseResponse.setCode(handle.errorCode)
                tBaseResponse.setMessage(handle.errorMessage)

                setApiData(request, tBaseResponse)
                LogUtils.log("BaseRequestRemote", "onError：" + tBaseResponse.code + "--->" + tBaseResponse.message)

                if (customResponseFilter != null && true == customResponseFilter.filter(tBaseResponse.errorCode, tBaseResponse.errorMsg)) {
                    listener.onFilter(tBaseResponse)

                    versionResponseFilter?.onResponse(tBaseResponse.errorCode, tBaseResponse.errorMsg)
                } else {
                    listener.onError(tBaseResponse)

                    // For a CUSTOMER_ERROR code the handling stops after onError, so the version
                    // filter is skipped.
                    if (tBaseResponse.code == ErrorCode.CUSTOMER_ERROR.errorCode) {
                        return
                    }
                    versionResponseFilter?.onResponse(tBaseResponse.errorCode, tBaseResponse.errorMsg)
                }
            }

            override fun onComplete() {

            }
        })
    }

    fun <T> request(method: Observable<BaseResponse<T>>, resultCallBack: ResultListener<T>) {
        // Uses the filters currently held by ApiClientFactory; either may be null, and result
        // checks both before use.
        request(method, resultCallBack, ApiClientFactory.getCustomResponseFilter(), ApiClientFactory.getVersionResponseFilter())
    }


    fun <T> request(observable: Observable<BaseResponse<T>>, resultListener: ResultListener<T>,
                    customResponseFilter: CustomResponseFilter?, versionResponseFilter: VersionResponseFilter?) {
        // getRequest catches its own exceptions, so request is settled before the try. If
        // RequestExecutor.execute or result throws, the catch subscribes the Observable directly
        // with the same listener and filters.
        var request: Request? = getRequest(observable)
        try {
            if (request == null) {
                result(observable, resultListener, request, customResponseFilter, versionResponseFilter)
            } else {
                setRequest(request)

                // The lambda casts whatever Observable the executor hands back and passes it to
                // result together with the request extracted above.
                RequestExecutor.execute<T>(request, observable) { o -> result(o as Observable<BaseResponse<T>>, resultListener, request, customResponseFilter, versionResponseFilter) }
            }
        } catch (e: Exception) {
            result(observable, resultListener, request, customResponseFilter, versionResponseFilter)
            LogUtils.log("BaseRequestRemote", "反射获取request请求异常：" + e.message)
        }

    }

}
